/*
 * Holds references to the views of one purchasable product row, including its brand, name, price,
 * quantity, add and plus buttons, and a protect icon. The constructor looks up every field once,
 * so the adapter can bind each row without further searches.
 */
package com.ixdatec.smartliving.fragment.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;

public class GouWuItemsHolder extends RecyclerView.ViewHolder {

    public LinearLayout ll_items;
    public TextView tv_brand;//品牌
    public ImageView iv_add;//加
    public ImageView iv_plus;
    public ImageView ck_protect;//保护
    public ImageView iv_snapProductName;
    public TextView tv_name;
    public TextView tv_price;
    public TextView tv_buy_number;

    /**
     * Each lookup depends on the inflated layout containing these ids. A missing id leaves its
     * field null, because a cast of null succeeds. ck_protect is an ImageView, not a CheckBox, so
     * its state has to be shown through the image.
     */
    public GouWuItemsHolder(View itemView) {
        super(itemView);
        ll_items= (LinearLayout) itemView.findViewById(R.id.ll_items);
        tv_brand= (TextView)itemView.findViewById(R.id.tv_brand);
        iv_add= (ImageView)itemView.findViewById(R.id.iv_add);
        iv_plus= (ImageView)itemView.findViewById(R.id.iv_plus);
        iv_snapProductName= (ImageView)itemView.findViewById(R.id.iv_snapProductName);
        tv_name= (TextView)itemView.findViewById(R.id.tv_name);
        tv_price= (TextView)itemView.findViewById(R.id.tv_price);
        tv_buy_number= (TextView)itemView.findViewById(R.id.tv_buy_number);
        ck_protect = (ImageView)itemView.findViewById(R.id.ck_protect);
    }
}
