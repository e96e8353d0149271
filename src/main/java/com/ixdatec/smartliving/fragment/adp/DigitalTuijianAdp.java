/*
 * RecyclerView adapter that inflates one item_digital_tuijian row into a SmartItemsHolder for each
 * SmartItem in the current list. Binding sets nothing, so the rows show the layout's defaults.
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

public class DigitalTuijianAdp extends RecyclerView.Adapter<SmartItemsHolder> {

    private List<SmartItem> mDatas = new ArrayList<>();

    private SmartHomeAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private Context mContext;


    /**
     * Replaces the empty default list with the caller's list, which is kept by reference.
     */
    public DigitalTuijianAdp(Context context, List<SmartItem>mDatas){
        this.mDatas=mDatas;
        this.mContext=context;
    }

    /**
     * Swaps the backing list without notifying the RecyclerView, so the caller has to trigger a
     * notify call before the new size and rows appear.
     */
    public void setmDatas(List<SmartItem> mDatas){
        this.mDatas=mDatas;
    }

    @NonNull
    @Override
    public SmartItemsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // but leaves adding the view to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_digital_tuijian, parent, false);

        return new SmartItemsHolder(view);

    }


    @Override
    public void onBindViewHolder(@NonNull SmartItemsHolder holder, int position) {





    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

}
