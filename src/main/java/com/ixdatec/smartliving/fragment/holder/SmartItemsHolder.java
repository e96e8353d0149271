/*
 * Caches the container, image and name views of one product tile, so binding needs no repeated
 * view searches.
 */
package com.ixdatec.smartliving.fragment.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;

public class SmartItemsHolder extends RecyclerView.ViewHolder {


    public LinearLayout ll_items;
    public ImageView iv_itemImg;
    public TextView tv_itemName;

    /**
     * The fields are assigned once here and never again, so each holder stays tied to the views of
     * the item it was created with.
     */
    public SmartItemsHolder(View itemView) {
        super(itemView);
        ll_items= (LinearLayout) itemView.findViewById(R.id.ll_items);
        iv_itemImg= (ImageView)itemView.findViewById(R.id.iv_itemImg);
        tv_itemName= (TextView)itemView.findViewById(R.id.tv_itemName);

    }
}
