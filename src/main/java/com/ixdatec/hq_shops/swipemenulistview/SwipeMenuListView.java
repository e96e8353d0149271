package com.ixdatec.hq_shops.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Swipe-menu list whose rows get this package's {@link SwipeMenu}; swiping can be switched off.
 */
public class SwipeMenuListView extends com.baoyz.swipemenulistview.SwipeMenuListView {

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenu newMenu(Context context) {
        return new SwipeMenu(context);
    }

    public void setIsSwipe(boolean isSwipe) {
        setSwipeDirection(isSwipe ? DIRECTION_LEFT : 0);
    }

    public interface OnMenuItemClickListener extends com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener {

        boolean onMenuItemClick(int position, SwipeMenu menu, int index);

        @Override
        default boolean onMenuItemClick(int position, com.baoyz.swipemenulistview.SwipeMenu menu, int index) {
            return onMenuItemClick(position, (SwipeMenu) menu, index);
        }
    }

    public interface OnSwipeListener extends com.baoyz.swipemenulistview.SwipeMenuListView.OnSwipeListener {
    }
}
