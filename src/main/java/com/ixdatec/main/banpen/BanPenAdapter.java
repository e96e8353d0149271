package com.ixdatec.main.banpen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.ProductChoose;

import java.util.List;

/**
 * 钣喷预约 / 预约成功: the chosen parts, one row each with its name and price.
 */
public class BanPenAdapter extends BaseAdapter {
    private List<ProductChoose> chooseList;
    private Context mContext;

    public BanPenAdapter(List<ProductChoose> chooseList, Context mContext) {
        this.chooseList = chooseList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return chooseList.size();
    }

    @Override
    public Object getItem(int position) {
        return chooseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ban_pen_yue, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ProductChoose choose = chooseList.get(position);
        viewHolder.tv_name.setText(choose.getService_name());
        viewHolder.tv_price.setText("¥" + choose.getPart_unit_price());
        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_name;
        private TextView tv_price;
    }
}
