/*
 * Adds a full-size inflated empty-coupon layout as the first child of the given container, once
 * per call.
 */
package com.ixdatec.mine.youhuijuan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixdatec.R;

public class YouhuiError {

    public static void showEmptyView(Context context, ViewGroup vp) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        vp.addView(LayoutInflater.from(context).inflate(R.layout.youhui_empty, null), 0, lp);
    }
}
