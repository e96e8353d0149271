package com.ixdatec.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Instalment plan rows: row i has its time, price and instalment from the three lists.
 */
public class OilPriceAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> prices;
    private final List<String> times;
    private final List<String> fenqs;

    public OilPriceAdapter(Context context, List<String> prices, List<String> times, List<String> fenqs) {
        this.context = context;
        this.prices = prices;
        this.times = times;
        this.fenqs = fenqs;
    }

    @Override
    public int getCount() {
        return prices.size();
    }

    @Override
    public Object getItem(int position) {
        return prices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(position < times.size() ? times.get(position) : "");
        ((TextView) view.findViewById(android.R.id.text2)).setText("¥" + prices.get(position)
                + (position < fenqs.size() ? "  " + fenqs.get(position) : ""));
        return view;
    }
}
