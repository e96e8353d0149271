package com.ixdatec.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价图片九宫格：已选的图片，未满 maxImgCount 张时最后一格是添加按钮（path 为 "default_add"）。
 * 点击回调的 position 是添加按钮的 "default_add" 或图片的序号
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    public static final String IMAGE_ITEM_ADD = "default_add";

    private int maxImgCount;
    private Context mContext;
    private List<ImageItem> mData;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String position);
    }

    public ImagePickerAdapter(Context mContext, List<ImageItem> data, int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        this.mData = data;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /** 重新排好添加按钮：去掉旧的，未满时放在最后 */
    public void refresh() {
        ArrayList<ImageItem> real = getRealSelImage();
        mData.clear();
        mData.addAll(real);
        if (mData.size() < maxImgCount) {
            ImageItem add = new ImageItem();
            add.path = IMAGE_ITEM_ADD;
            mData.add(add);
        }
        notifyDataSetChanged();
    }

    /** 已选的图片（不含添加按钮） */
    public ArrayList<ImageItem> getRealSelImage() {
        ArrayList<ImageItem> real = new ArrayList<>();
        for (ImageItem item : mData) {
            if (!IMAGE_ITEM_ADD.equals(item.path)) {
                real.add(item);
            }
        }
        return real;
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        final ImageItem item = mData.get(position);
        final String clickPosition = IMAGE_ITEM_ADD.equals(item.path) ? IMAGE_ITEM_ADD : String.valueOf(position);
        if (IMAGE_ITEM_ADD.equals(item.path)) {
            holder.iv_img.setImageResource(R.drawable.no_photo_xiao);
        } else {
            Glide.with(mContext).load(new File(item.path)).into(holder.iv_img);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, clickPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class SelectedPicViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;

        SelectedPicViewHolder(View view) {
            super(view);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
        }
    }
}
