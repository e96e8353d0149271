/*
 * Lists MiaoShaItem entries in item_miaochild rows through MiaoShaItemsHolder, showing an image, a
 * current price and an old price for each. A tap on a row's ll_items container passes its position
 * to the listener set through setOnItemClickListener. setmDatas swaps the list without refreshing,
 * so the caller must notify the adapter.
 */
package com.ixdatec.smartliving.fragment.adp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdatec.R;
import com.ixdatec.smartliving.fragment.entity.MiaoShaItem;
import com.ixdatec.smartliving.fragment.holder.MiaoShaItemsHolder;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活首页的商品列表
 */
public class SmartMiaoShaAdapter extends RecyclerView.Adapter<MiaoShaItemsHolder> {

    private List<MiaoShaItem> mDatas = new ArrayList<>();
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public SmartMiaoShaAdapter(Context mContext, List<MiaoShaItem> mDatas) {
        this.mDatas = mDatas;
        this.mContext = mContext;
    }

    public void setmDatas(List<MiaoShaItem> mDatas) {
        // The RecyclerView keeps the old rows until notifyDataSetChanged or a similar call is
        // made.
        this.mDatas = mDatas;
    }

    @NonNull
    @Override
    public MiaoShaItemsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_miaochild, parent, false);
        return new MiaoShaItemsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MiaoShaItemsHolder holder, final int position) {
        // The image address is used as stored; no host prefix is added here.
        ImageLoaderUtils.setImageLoader(mContext, mDatas.get(position).getImg_url(), holder.iv_itemImg, R.drawable.no_photo_da, R.drawable.no_photo_da);
        // Both prices become text through string concatenation, so the getter's value is shown as
        // is, without rounding or formatting.
        holder.tv_itemCurrentprice.setText(mDatas.get(position).getCurrentPrice() + "");
        holder.tv_itemOldprice.setText(mDatas.get(position).getOldPrice() + "");
        holder.ll_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time.
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * This interface is separate from SmartHomeAdapter's, so a listener written for one cannot be
     * passed to the other.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

}
