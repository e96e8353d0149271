/*
 * Lists SmbyInfo products in a RecyclerView, each with an image, its full name and its member
 * price. Taps on a row's tv_shop view go to a caller-supplied OnItemClickLitener along with the
 * row position. upData swaps in a new list and redraws every row.
 */
package com.ixdatec.main.smby.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.main.smby.SmbyInfo;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;

public class SmbyAdapter extends RecyclerView.Adapter<SmbyAdapter.ViewHolder> {

    /**
     * Raw ArrayList from the constructor or upData, held without copying. Every element must be a
     * SmbyInfo, since binding calls its getters.
     */
    private ArrayList<SmbyInfo> list;
    private Context context;
    /**
     * 自定义的回调接口
     */
    private SmbyAdapter.OnItemClickLitener mOnItemClickLitener;

    public SmbyAdapter(Context context, ArrayList list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 刷新数据
     *
     * @param list
     */
    public void upData(ArrayList list) {
        // notifyDataSetChanged rebinds all rows, since no per-item changes are reported.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = View.inflate(context, R.layout.smby_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The image path from SmbyInfo is appended to a fixed host before loading.
        ImageLoaderUtils.setImageRequest(context, "http://api.autoservice.example/" + list.get(position).getListImgUrl(), holder.iv);
        holder.tv_title.setText(list.get(position).getProductFullName());
        holder.tv_price.setText("¥" + list.get(position).getMemberPrice());

        // The click handler is attached only if a listener exists at bind time; rows bound before
        // setOnItemClickLitener get one only after they are rebound. The position passed is the
        // one captured at that bind.
        if (mOnItemClickLitener != null) {
            holder.tv_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mOnItemClickLitener.onItemClick(holder.itemView, position);

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv_title;
        private TextView tv_price;
        private TextView tv_shop;

        public ViewHolder(View v) {
            super(v);
            iv = (ImageView) v.findViewById(R.id.iv);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            tv_price = (TextView) v.findViewById(R.id.tv_price);
            tv_shop = (TextView) v.findViewById(R.id.tv_shop);
        }
    }

    /**
     * 自定义的接口
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    //设置 点击和长点击
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
