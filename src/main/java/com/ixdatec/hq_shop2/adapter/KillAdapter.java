/*
 * Shows discounted products in a RecyclerView, each row with an image, name, bargain price and
 * struck-through old price. onCreateViewHolder inflates a row and looks up its views once.
 * onBindViewHolder then fills them from the item at the given position. Clicks and long clicks go
 * to an optional OnItemClickLitener, which must be set before rows are bound because binding is
 * where the listeners are attached.
 */
package com.ixdatec.hq_shop2.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.hq_shop2.bean.KillBean;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.List;

public class KillAdapter extends RecyclerView.Adapter<KillAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Held by reference as passed in, so the item count and every bound row read straight from the
     * caller's list.
     */
    private List<KillBean> mDatas;
    private Context context;

    public KillAdapter(Context context, List<KillBean> data) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        mDatas = data;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take the parent's layout params
        // while the RecyclerView attaches it itself.
        View view = mInflater.inflate(R.layout.shop_kill_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.iv_classify_img = view.findViewById(R.id.iv_classify_img);
        holder.tv_new_price = view.findViewById(R.id.tv_new_price);
        holder.tv_old_price = view.findViewById(R.id.tv_old_price);
        holder.tv_name = view.findViewById(R.id.tv_name);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Listeners are attached only when a callback exists at bind time, so rows bound earlier
        // have none until they are bound again.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickLitener.onItemLongClick(viewHolder.itemView, position);
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }
        // A path containing "http" anywhere is loaded as is. Any other path is treated as relative
        // and appended to a fixed base address, so "img/a.jpg" becomes that base plus "img/a.jpg".
        // The same placeholder serves for loading and for failure.
        if (mDatas.get(position).getClassify_img().contains("http")){
            ImageLoaderUtils.setNetWorkImageView(context,mDatas.get(position).getClassify_img(),viewHolder.iv_classify_img,R.drawable.no_photo_xiao,R.drawable.no_photo_xiao);
        }else {
            ImageLoaderUtils.setNetWorkImageView(context,"http://api.shop.example/"+mDatas.get(position).getClassify_img(),viewHolder.iv_classify_img,R.drawable.no_photo_xiao,R.drawable.no_photo_xiao);
        }
        viewHolder.tv_name.setText(mDatas.get(position).getProduct_name());
        viewHolder.tv_new_price.setText("¥"+mDatas.get(position).getBargain_price());
        // Strike-through is added to the paint's own flags.
        viewHolder.tv_old_price.getPaint().setFlags(viewHolder.tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.tv_old_price.setText("¥"+mDatas.get(position).getOld_price());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_classify_img;
        TextView tv_new_price;
        TextView tv_old_price;
        TextView tv_name;
        public ViewHolder(View arg0) {
            super(arg0);
        }
    }

    /**
     * Stays null until setOnItemClickLitener is called, and onBindViewHolder checks it before
     * wiring clicks.
     */
    private OnItemClickLitener mOnItemClickLitener;
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
