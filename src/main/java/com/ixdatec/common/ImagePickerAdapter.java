package com.ixdatec.common;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdatec.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * 评价晒图：已选的图片加上末尾的添加格（path 为 "default_add"，未达到上限时才有）。
 * 点击添加格回调 "default_add"，点击图片回调它的位置。
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ViewHolder> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String position);
    }

    private final Activity activity;
    private final ArrayList<ImageItem> mData;
    private final int maxImgCount;
    private OnRecyclerViewItemClickListener listener;

    public ImagePickerAdapter(Activity activity, ArrayList<ImageItem> data, int maxImgCount) {
        this.activity = activity;
        this.mData = data;
        this.maxImgCount = maxImgCount;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /** 调用方改过列表之后：重新放好添加格再刷新 */
    public void refresh() {
        ArrayList<ImageItem> real = getRealSelImage();
        mData.clear();
        mData.addAll(real);
        if (real.size() < maxImgCount) {
            ImageItem add = new ImageItem();
            add.path = "default_add";
            mData.add(add);
        }
        notifyDataSetChanged();
    }

    /** 已选的图片，不含添加格 */
    public ArrayList<ImageItem> getRealSelImage() {
        ArrayList<ImageItem> real = new ArrayList<>();
        for (ImageItem item : mData) {
            if (!"default_add".equals(item.path)) {
                real.add(item);
            }
        }
        return real;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ImageItem item = mData.get(position);
        if ("default_add".equals(item.path)) {
            holder.iv_img.setImageResource(R.drawable.icon_jia);
        } else if (ImagePicker.getInstance().getImageLoader() != null) {
            ImagePicker.getInstance().getImageLoader().displayImage(activity, item.path, holder.iv_img, 0, 0);
        }
        holder.iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, "default_add".equals(item.path) ? "default_add" : String.valueOf(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;

        ViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }
}
