package com.ixdatec.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * The swipe-menu list the fuel-card screens lay out (my cards, with a delete item per row).
 */
public class BaseSwipeMenuListView extends SwipeMenuListView {
    public BaseSwipeMenuListView(Context context) {
        super(context);
    }

    public BaseSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
