/*
 * Pull-to-refresh listener that keeps the list, adapter, context and group passed in at
 * construction, with page starting at 1. Each of its two callbacks records the PullToRefreshLayout
 * that fired it in a field.
 */
package com.ixdatec.mine.mydrivingtour;

import android.content.Context;
import android.view.ViewGroup;

import com.ixdatec.entity.SelfTour;
import com.ixdatec.utils.PullToRefreshLayout;

import java.util.List;

public class SelfTourListener implements PullToRefreshLayout.OnRefreshListener {
    private List<SelfTour> show_list;
    private SelfTourAdapter adapter;
    private PullToRefreshLayout pullToRefreshLayout;
    private int page = 1;
    private Context context;
    private ViewGroup group;
    public SelfTourListener(List<SelfTour> show_list, SelfTourAdapter adapter, Context context, ViewGroup group) {
        this.show_list = show_list;
        this.adapter = adapter;
        this.context = context;
        this.group = group;
    }


    /**
     * Overwrites any layout stored by an earlier callback.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
    }



    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
    }
}
