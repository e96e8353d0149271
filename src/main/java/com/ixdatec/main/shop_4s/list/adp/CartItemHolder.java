/*
 * Holds the views of one cart item row for a RecyclerView adapter. It looks each view up once by
 * id when the holder is made, so binding code can set the name, the two images and the nested list
 * directly. findViewById returns null for an id that the row's layout lacks.
 */
package com.ixdatec.main.shop_4s.list.adp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;

public class CartItemHolder extends RecyclerView.ViewHolder {
    public TextView tv_name;
    public RecyclerView myRecyle;
    public ImageView ck_protect,iv_name;

    public CartItemHolder(View itemView) {
        super(itemView);
        tv_name = itemView.findViewById(R.id.tv_name);
        ck_protect = itemView.findViewById(R.id.ck_protect);
        myRecyle = itemView.findViewById(R.id.myRecyle);
        iv_name = itemView.findViewById(R.id.iv_name);
    }
}
