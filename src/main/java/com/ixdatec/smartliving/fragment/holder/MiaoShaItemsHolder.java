/*
 * Caches the container, image and current and original price views of one flash-sale row. The
 * lookups run once in the constructor.
 */
package com.ixdatec.smartliving.fragment.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;

public class MiaoShaItemsHolder extends RecyclerView.ViewHolder {

    public LinearLayout ll_items;
    public ImageView iv_itemImg;
    public TextView tv_itemCurrentprice;
    public TextView tv_itemOldprice;


    /**
     * The item layout must define all four ids. Otherwise the matching public field stays null,
     * and the adapter would fail when it first uses that field.
     */
    public MiaoShaItemsHolder(View itemView) {
        super(itemView);
        ll_items= (LinearLayout) itemView.findViewById(R.id.ll_items);
        iv_itemImg= (ImageView)itemView.findViewById(R.id.iv_itemImg);
        tv_itemCurrentprice= (TextView)itemView.findViewById(R.id.tv_itemCurrentprice);
        tv_itemOldprice= (TextView)itemView.findViewById(R.id.tv_itemOldprice);
    }
}
