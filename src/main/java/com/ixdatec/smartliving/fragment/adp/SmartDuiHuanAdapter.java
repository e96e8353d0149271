/*
 * Shows the brand entries of the home index in item_duihuan_home rows, each with a brand picture
 * and a brand name. A tap on a row's ll_items container passes the bound position to the listener
 * given through setOnItemClickListener. setmDatas replaces the list and refreshes the rows in one
 * step.
 */
package com.ixdatec.smartliving.fragment.adp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdatec.R;
import com.ixdatec.entity.SmartIndexBean;
import com.ixdatec.smartliving.fragment.holder.SmartItemsHolder;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活首页的商品列表
 */
public class SmartDuiHuanAdapter extends RecyclerView.Adapter<SmartItemsHolder> {

    private List<SmartIndexBean.DataBean.LiveBrandListBean> mDatas = new ArrayList<>();
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public SmartDuiHuanAdapter(Context mContext, List<SmartIndexBean.DataBean.LiveBrandListBean> mDatas) {
        this.mDatas = mDatas;
        this.mContext = mContext;
    }

    /**
     * Unlike SmartHomeAdapter.setmDatas, this refreshes the rows itself, so callers need no
     * separate notify call.
     */
    public void setmDatas(List<SmartIndexBean.DataBean.LiveBrandListBean> mDatas) {
        this.mDatas = mDatas;
        SmartDuiHuanAdapter.this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SmartItemsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_duihuan_home, parent, false);
        return new SmartItemsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SmartItemsHolder holder, final int position) {
        String brandPicture = mDatas.get(position).getBrandPicture();

        // Relative paths get the fixed host prefix, so "img/a.png" becomes that prefix followed by
        // "img/a.png"; a value already containing "http" is kept, and a null or empty value goes
        // to the image loader unchanged.
        if(!TextUtils.isEmpty(brandPicture)){
            if(!brandPicture.contains("http")){
                brandPicture = "http://api.shop.example/" + brandPicture;
            }
        }

        ImageLoaderUtils.setImageLoader(mContext, brandPicture, holder.iv_itemImg, R.drawable.no_photo_da, R.drawable.no_photo_da);
        // Appending "" turns a null brand name into the text "null" instead of throwing.
        holder.tv_itemName.setText(mDatas.get(position).getBrandName() + "");
        holder.ll_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound, an index into the list
                // held at that time.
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
     * Receives an index into the adapter's current list.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

}
