package com.ixdatec.mine.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.OrderDesc;

import java.util.List;

/**
 * 订单摘要：一行服务名和金额
 */
public class OrderDesAdapter1 extends BaseAdapter {

    private List<OrderDesc> list;
    private Context context;

    public OrderDesAdapter1(List<OrderDesc> list, Context context) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_desc1, parent, false);
        }
        OrderDesc desc = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_service_name)).setText(desc.getServiceName());
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText("￥" + desc.getAmount());
        return convertView;
    }
}
