package com.ixdatec.friends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.friends.bean.CouponsInfo;

import java.util.ArrayList;

/**
 * 红包里选中的优惠券
 */
public class SelectAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CouponsInfo> mList;

    public SelectAdapter(Context context, ArrayList<CouponsInfo> mList) {
        this.context = context;
        this.mList = mList;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_item, null);
        }
        CouponsInfo info = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(info.getName());
        ((TextView) convertView.findViewById(R.id.tv_money)).setText("¥" + info.getMoney());
        return convertView;
    }
}
