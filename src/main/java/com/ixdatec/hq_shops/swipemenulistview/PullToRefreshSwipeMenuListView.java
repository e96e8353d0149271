package com.ixdatec.hq_shops.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A {@link SwipeMenuListView} that refreshes on a pull down at its top and loads more on a pull up at its end.
 */
public class PullToRefreshSwipeMenuListView extends PullToRefreshBase<ListView> {

    public PullToRefreshSwipeMenuListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView listView = new SwipeMenuListView(context);
        listView.setId(android.R.id.list);
        // As the library's list: its pull header is the list's first row, not selectable, so item
        // positions count it (ShopConcernActivity reads position - 1).
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        return listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        int count = listView.getChildCount();
        return count == 0 || (listView.getLastVisiblePosition() == listView.getCount() - 1
                && listView.getChildAt(count - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /** Shows the given view (added beside the list when it has no parent) in place of an empty list. */
    public void setEmptyView(View emptyView) {
        View old = getRefreshableView().getEmptyView();
        if (old != null && old != emptyView && old.getParent() == this) {
            removeView(old);
        }
        if (emptyView.getParent() == null) {
            addView(emptyView, indexOfChild(getRefreshableView()) + 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        getRefreshableView().setEmptyView(emptyView);
    }
}
