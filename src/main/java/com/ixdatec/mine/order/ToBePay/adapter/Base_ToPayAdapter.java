/*
 * Base list adapter for to-pay order entries that decides in its constructor which entries become
 * rows and leaves building each row to the subclass's getItemView. getCount, getItem and getView
 * all read descList, so the filtering done at construction fixes the row count.
 */
package com.ixdatec.mine.order.ToBePay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.entity.OrderDesc;

import java.util.ArrayList;
import java.util.List;

public abstract class Base_ToPayAdapter extends BaseAdapter {
    protected List<OrderDesc> descList = new ArrayList<>();
    protected Context context;
    protected TextView tv_quantity;
    protected List<OrderDesc> daodian_descList;
    protected Boolean isRenBao;
    /**
     * Chooses rows by the first entry's service type. For 上门保养 without isRenBao every entry
     * becomes a row. For other 到店保养 or 上门保养 cases only entry 0 is a row, while daodian_descList
     * keeps the full list for the subclass. Any other type shares the caller's list directly. For
     * example, three 到店保养 entries give getCount() of 1. An empty list leaves descList as the new
     * empty list and daodian_descList null. isRenBao is unboxed here, so it must be non-null for
     * 上门保养 types.
     */
    public Base_ToPayAdapter(List<OrderDesc> descList, Context context, TextView tv_quantity, Boolean isRenBao) {
        if (descList.size()>0) {
            if (descList.get(0).getService_type().contains("到店保养") || descList.get(0).getService_type().contains("上门保养")) {
                if (descList.get(0).getService_type().contains("上门保养") && !isRenBao) {
                    System.out.println("ggggggggggggggggggggg:"+descList.size());
                    daodian_descList = descList;
                    this.descList.addAll(descList);
                } else {
                    daodian_descList = descList;
                    this.descList.add(descList.get(0));
                }
            } else
                this.descList = descList;
        }
        this.context = context;
        this.isRenBao = isRenBao;
        this.tv_quantity = tv_quantity;
    }

    @Override
    public int getCount() {
        return descList.size();
    }

    @Override
    public Object getItem(int i) {
        return descList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as its id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        return getItemView(i, view, viewGroup);
    }

    /**
     * getView delegates every row to this hook; being package-private, it can only be implemented
     * by subclasses in this package.
     */
    abstract View getItemView(int i, View view, ViewGroup viewGroup);

}
