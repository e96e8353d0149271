/*
 * Binds the main category entries of the home index to item_smart_home rows, each showing a
 * category image and a category name. A tap on a row's ll_items container passes its position to
 * the OnRecyclerViewItemClickListener set through setOnItemClickListener. setmDatas only swaps the
 * list, so a caller must notify the adapter itself after calling it.
 */
package com.ixdatec.smartliving.fragment.adp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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
public class SmartHomeAdapter extends RecyclerView.Adapter<SmartItemsHolder> {

    private List<SmartIndexBean.DataBean.MainClassListBean> mDatas = new ArrayList<>();
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public SmartHomeAdapter(Context mContext, List<SmartIndexBean.DataBean.MainClassListBean> mDatas) {
        this.mDatas = mDatas;
        this.mContext = mContext;
    }

    public void setmDatas(List<SmartIndexBean.DataBean.MainClassListBean> mDatas) {
        // No notify call here; without one the RecyclerView keeps drawing the old rows and count.
        this.mDatas = mDatas;
    }

    @NonNull
    @Override
    public SmartItemsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_smart_home, parent, false);
        return new SmartItemsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SmartItemsHolder holder, final int position) {
        // The image address is passed on exactly as stored, with no host prefix added to relative
        // paths.
        ImageLoaderUtils.setImageLoader(mContext, mDatas.get(position).getClassifyImg(), holder.iv_itemImg, R.drawable.no_photo_da, R.drawable.no_photo_da);
        // A null category name is shown as the text "null".
        holder.tv_itemName.setText(mDatas.get(position).getClassifyName() + "");
        holder.ll_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * RecyShopAdp, SmartOrderAdp and ZhuanShuAdp also use this interface as the type of their
     * listener fields.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

}
