/*
 * Shows a grid of selectable ProductChoose items and keeps a payment total in the host activity in
 * step with what is selected. getView colours each item by its select flag and gives it a click
 * handler. The handler flips the flag and calls setBanPenMoney, which adds up the selected unit
 * prices into tv_pay_money and redraws the grid. Clicks change the entries of the shared list in
 * place.
 */
package com.ixdatec.main.xiche;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.ProductChoose;

import java.util.List;

public class ProductGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProductChoose> banpenList;
    /**
     * Total label from the host activity's own layout, not from an item view; only setBanPenMoney
     * writes it.
     */
    private  TextView tv_pay_money;
    public ProductGridAdapter(Context mContext , List<ProductChoose> banpenList) {
        this.mContext = mContext;
        this.banpenList = banpenList;
        // mContext must be an Activity whose content holds R.id.tv_pay_money; any other Context
        // fails this cast.
        tv_pay_money = (TextView) ((Activity)mContext).findViewById(R.id.tv_pay_money);
    }
    public List<ProductChoose> getBanpenList() {
        return banpenList;
    }

    public void setBanpenList(List<ProductChoose> banpenList) {
        // This redraws the grid, but the shown total stays as it was until setBanPenMoney runs.
        this.banpenList = banpenList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banpenList.size();
    }

    @Override
    public Object getItem(int i) {
        return banpenList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Context.getDrawable(int), used below, exists only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null ;
        if (view ==null) {
            holder = new ViewHolder() ;
            if (mContext != null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_banpen ,null);
                holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(holder);
            }
        }else {
            holder = (ViewHolder) view.getTag();
        }
        ProductChoose bangpenEntity = banpenList.get(position);
        if (bangpenEntity != null ) {
            holder.tv_content.setText(""+bangpenEntity.getService_name());
            // Both branches set both the text colour and the background, so a recycled view never
            // keeps the other state's look.
            if (bangpenEntity.isSelect()) {
                holder.tv_content.setTextColor(Color.parseColor("#FFFFFF"));
                holder.tv_content.setBackgroundDrawable(mContext.getDrawable(R.drawable.yuanjiao));
            }else {
                holder.tv_content.setTextColor(Color.parseColor("#444444"));
                holder.tv_content.setBackgroundDrawable(mContext.getDrawable(R.drawable.yuanjiao_hui));

            }

        }
        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click toggles the entry at the position captured when this view was last
                // bound.
                if (banpenList.get(position).isSelect()) {
                    banpenList.get(position).setSelect(false);
                }else {
                    banpenList.get(position).setSelect(true);
                }
                setBanPenMoney();
            }
        });
        return view;
    }

    public void setBanPenMoney() {
        double money = 0 ;
        for (ProductChoose choose : banpenList) {
            if (choose.isSelect()) {
                // The price is turned into text and parsed back, so it works whether
                // getPart_unit_price returns a number or a String; non-numeric text throws
                // NumberFormatException. Example: selected prices 30 and 15.5 give 45.5, shown as
                // "45.5".
                money = money + Double.valueOf(choose.getPart_unit_price()+"");
            }
        }
        tv_pay_money.setText(money+"");
        // The redraw lets the toggled item show its new colours.
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        private TextView tv_content ;
    }
}
