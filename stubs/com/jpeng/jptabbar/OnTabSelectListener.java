// Stand-in for com.jpeng.jptabbar (not served here): tab taps of a JPTabBar.
package com.jpeng.jptabbar;

public interface OnTabSelectListener {
    void onTabSelect(int index);

    /** Returning true keeps the current tab. */
    boolean onInterruptSelect(int index);
}
