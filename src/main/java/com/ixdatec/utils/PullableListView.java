package com.ixdatec.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that can be pulled down at its top (while isPull) and up at its last row (while isUP,
 * i.e. while the server has more pages).
 */
public class PullableListView extends ListView implements Pullable {

    public boolean isPull = true;
    public boolean isUP = true;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return isPull && (getCount() == 0
                || getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0));
    }

    @Override
    public boolean canPullUp() {
        return isUP && (getCount() == 0
                || getLastVisiblePosition() == getCount() - 1 && (getChildCount() == 0
                || getChildAt(getChildCount() - 1).getBottom() <= getMeasuredHeight()));
    }
}
