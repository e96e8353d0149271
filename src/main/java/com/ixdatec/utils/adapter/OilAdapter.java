package com.ixdatec.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.entity.OilBill;

import java.util.List;

/**
 * Fuel-card bills: time and notes, then the balance before and after.
 */
public class OilAdapter extends BaseAdapter {

    private final List<OilBill> bills;
    private final Context context;

    public OilAdapter(List<OilBill> bills, Context context) {
        this.bills = bills;
        this.context = context;
    }

    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public Object getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        OilBill bill = bills.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(bill.getBillTime() + "  " + bill.getBillNotes());
        ((TextView) view.findViewById(android.R.id.text2)).setText("¥" + bill.getBeforPrice() + " → ¥" + bill.getAfterPrice());
        return view;
    }
}
