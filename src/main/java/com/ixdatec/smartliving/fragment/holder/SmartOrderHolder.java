/*
 * Caches the brand, product image, name, price and purchase-count views of one order row. All
 * lookups happen once, at construction.
 */
package com.ixdatec.smartliving.fragment.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;

public class SmartOrderHolder extends RecyclerView.ViewHolder {


   public TextView tvBrand;
   public ImageView iv_snapProductName;
   public TextView tv_name;
   public TextView tv_price;
   public TextView tv_buy_number;


    /**
     * The tvBrand field is named in camel case but is looked up by R.id.tv_brand. Unlike the other
     * holders, this one binds no container layout.
     */
    public SmartOrderHolder(View itemView) {
        super(itemView);
        tv_name= (TextView)itemView.findViewById(R.id.tv_name);
        iv_snapProductName= (ImageView)itemView.findViewById(R.id.iv_snapProductName);
        tv_price= (TextView)itemView.findViewById(R.id.tv_price);
        tv_buy_number= (TextView)itemView.findViewById(R.id.tv_buy_number);
        tvBrand= (TextView)itemView.findViewById(R.id.tv_brand);
    }
}
