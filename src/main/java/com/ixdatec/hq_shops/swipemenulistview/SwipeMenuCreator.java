package com.ixdatec.hq_shops.swipemenulistview;

/**
 * Fills the swipe menu of each row of a {@link SwipeMenuListView}.
 */
public interface SwipeMenuCreator extends com.baoyz.swipemenulistview.SwipeMenuCreator {

    void create(SwipeMenu menu);

    @Override
    default void create(com.baoyz.swipemenulistview.SwipeMenu menu) {
        create((SwipeMenu) menu);
    }
}
