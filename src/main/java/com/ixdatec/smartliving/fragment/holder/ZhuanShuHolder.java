/*
 * Caches the container, product image, sales-count text and price text of one item row. The
 * lookups run once in the constructor.
 */
package com.ixdatec.smartliving.fragment.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;

public class ZhuanShuHolder extends RecyclerView.ViewHolder {

    public LinearLayout ll_items;
    public ImageView iv_snapProductName;
    public TextView tv_sells;
    public TextView tv_price;


    /**
     * The layout must contain ll_items, iv_snapProductName, tv_sells and tv_price. Any id that is
     * absent leaves its field null.
     */
    public ZhuanShuHolder(View itemView) {
        super(itemView);
        ll_items= (LinearLayout) itemView.findViewById(R.id.ll_items);

        iv_snapProductName= (ImageView)itemView.findViewById(R.id.iv_snapProductName);
        tv_sells= (TextView)itemView.findViewById(R.id.tv_sells);
        tv_price= (TextView)itemView.findViewById(R.id.tv_price);
    }
}
