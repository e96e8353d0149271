package com.ixdatec.hq_shops.swipemenulistview;

import android.content.Context;

/**
 * A button of a row's swipe menu; its title may also be given as a string resource.
 */
public class SwipeMenuItem extends com.baoyz.swipemenulistview.SwipeMenuItem {

    public SwipeMenuItem(Context context) {
        super(context);
    }

    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }
}
