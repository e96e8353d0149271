/*
 * Adapts a list of SmartItem entries to a RecyclerView, inflating one item_home_digital row per
 * entry through SmartItemsHolder, and reports a row count equal to the list size.
 */
package com.ixdatec.smartliving.fragment.adp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdatec.R;
import com.ixdatec.smartliving.fragment.entity.SmartItem;
import com.ixdatec.smartliving.fragment.holder.SmartItemsHolder;

import java.util.ArrayList;
import java.util.List;

public class RecyShopAdp extends RecyclerView.Adapter<SmartItemsHolder> {

    /**
     * The list is kept by reference, so later changes by the caller appear on the next layout
     * pass; a null list makes getItemCount throw.
     */
    private List<SmartItem> mDatas = new ArrayList<>();
    private Context mContext;
    private SmartHomeAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public RecyShopAdp(Context mContext, List<SmartItem> mDatas) {
        this.mDatas = mDatas;
        this.mContext = mContext;
    }

    /**
     * Only swaps the reference, so the caller must notify the adapter afterwards for the rows to
     * redraw.
     */
    public void setmDatas(List<SmartItem> mDatas) {
        this.mDatas = mDatas;
    }

    @NonNull
    @Override
    public SmartItemsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving it to RecyclerView to add the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_digital, parent, false);
        return new SmartItemsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SmartItemsHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
