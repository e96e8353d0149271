package com.ixdatec.mine.oilcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.mine.oilcard.bean.RechargeDetailInfo;
import com.ixdatec.utils.FloatUtils;

import java.util.ArrayList;

/**
 * 到账明细 of an instalment package: each period, its date and the monthly amount.
 */
public class RechargeDetailAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RechargeDetailInfo> list;
    private String amount;

    public RechargeDetailAdapter(Context context, ArrayList<RechargeDetailInfo> list, String amount) {
        this.context = context;
        this.list = list;
        this.amount = amount;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge_detail, parent, false);
            holder = new ViewHolder();
            holder.tv_periods = (TextView) convertView.findViewById(R.id.tv_periods);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RechargeDetailInfo info = list.get(position);
        holder.tv_periods.setText("第" + info.getPeriods() + "期");
        holder.tv_date.setText(info.getDate());
        holder.tv_amount.setText("¥" + FloatUtils.toZeroFloat(amount));
        return convertView;
    }

    class ViewHolder {
        TextView tv_periods, tv_date, tv_amount;
    }
}
