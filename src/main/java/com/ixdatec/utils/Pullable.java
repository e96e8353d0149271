package com.ixdatec.utils;

/**
 * A content view of PullToRefreshLayout tells whether it can be pulled now.
 */
public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
