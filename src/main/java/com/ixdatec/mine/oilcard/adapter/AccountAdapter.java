package com.ixdatec.mine.oilcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.mine.oilcard.bean.AccountInfo;
import com.ixdatec.utils.FloatUtils;
import com.ixdatec.utils.Tools;

import java.util.List;

/**
 * 账单明细 and 账户明细: one row per recharge of the card (time, note, amount).
 */
public class AccountAdapter extends BaseAdapter {

    private List<? extends AccountInfo> list;
    private Context context;

    public AccountAdapter(List<? extends AccountInfo> list, Context context) {
        this.list = list;
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_oil_bill, parent, false);
            holder = new ViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_mark = (TextView) convertView.findViewById(R.id.tv_mark);
            holder.tv_amt = (TextView) convertView.findViewById(R.id.tv_amt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AccountInfo info = list.get(position);
        holder.tv_time.setText(Tools.parseDate1(info.getOrder_time()));
        holder.tv_mark.setText(info.getMark());
        holder.tv_amt.setText("+" + FloatUtils.toZeroFloat(info.getT_amt()));
        return convertView;
    }

    class ViewHolder {
        TextView tv_time, tv_mark, tv_amt;
    }
}
