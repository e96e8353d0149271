package com.ixdatec.hq_shops.swipemenulistview;

import android.content.Context;

/**
 * The swipe menu of a row (the swipe menu list's own menu type).
 */
public class SwipeMenu extends com.baoyz.swipemenulistview.SwipeMenu {

    public SwipeMenu(Context context) {
        super(context);
    }
}
