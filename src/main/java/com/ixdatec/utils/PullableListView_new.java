package com.ixdatec.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PullableListView whose pull-down can be switched off.
 */
public class PullableListView_new extends PullableListView {

    public PullableListView_new(Context context) {
        super(context);
    }

    public PullableListView_new(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanPullDown(boolean canPullDown) {
        isPull = canPullDown;
    }
}
