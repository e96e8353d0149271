// Stand-in for com.scwang.smartrefresh.layout 1.x (not served here): what a refresh listener may tell the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);
}
