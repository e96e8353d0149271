/*
 * Binds a list of ClassifyInfo names into fixed-size tiles in a RecyclerView and highlights the
 * tile that was tapped. The shared field count holds the highlighted position. A click stores the
 * tapped position there and calls notifyDataSetChanged, so every visible tile is rebound: the old
 * tile falls back to the normal style and the new one gets the larger blue style. Font size
 * shrinks in steps as names get longer. Clicks are reported through OnItemClickLitener, which must
 * be set before rows are bound.
 */
package com.ixdatec.hq_shops;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ClassifyInfo> list;
    /**
     * Starts at Integer.MAX_VALUE, a position no row can have, so nothing is highlighted until the
     * first click.
     */
    private int count = Integer.MAX_VALUE;

    public ClassifyAdapter(Context context, ArrayList<ClassifyInfo> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public ClassifyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.store_item_hui, null);
        ViewHolder myViewHolder = new ViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final ClassifyAdapter.ViewHolder holder, final int position) {

        String name = list.get(position).getClassifyName();
        int len = name.length();

        //定义LinearLayout的参数
        holder.ll.setLayoutParams(new LinearLayout.LayoutParams(
                DensityUtil.dip2px(160), DensityUtil.dip2px(45)));

        // Every bind first resets size, background and colour to the normal style, because a
        // recycled holder may still carry the highlighted style.
        holder.ll.setBackgroundResource(R.drawable.pic_hui);
        holder.tv_price.setTextColor(Color.parseColor("#000000"));
        // Steps by name length: a 27-character name falls in the 26–30 band and gets size 10 (sp,
        // the TextView default unit), while 18 characters or fewer get 14.
        if (len>30){
            holder.tv_price.setTextSize(8);
        }else if (len>25&&len<=30){
            holder.tv_price.setTextSize(10);
        }else if (len>18&&len<=25){
            holder.tv_price.setTextSize(12);
        }else {
            holder.tv_price.setTextSize(14);
        }
        //当holder对应的view被点击之后，改变LinearLayout参数
        if (count == holder.getLayoutPosition()) {
            holder.ll.setLayoutParams(new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(170), DensityUtil.dip2px(50)));
            holder.ll.setBackgroundResource(R.drawable.pic_lan);
            holder.tv_price.setTextColor(Color.parseColor("#ffffff"));
            if (len>30){
                holder.tv_price.setTextSize(9);
            }else if (len>25&&len<=30){
                holder.tv_price.setTextSize(10.5f);
            }else if (len>18&&len<=25){
                holder.tv_price.setTextSize(12.5f);
            }else {
                holder.tv_price.setTextSize(15);
            }
        }
        // Listeners are attached only if a listener was registered before this bind, and they
        // capture this bind's position.
        if (null != mOnItemClickLitener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                    count = position;
                    notifyDataSetChanged();
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickLitener.onItemLongClick(holder.itemView, position);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
        holder.tv_price.setText(name);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_price;
        private LinearLayout ll;

        public ViewHolder(View view) {
            super(view);
            ll = (LinearLayout) view.findViewById(R.id.ll);
            tv_price = (TextView) view.findViewById(R.id.tv_price);

        }

    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);
    }

}
