package com.ixdatec.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.WeiZhangEntity;

import java.util.List;

/**
 * 违章查询结果列表：时间、地点、内容、罚款和扣分
 */
public class SearchResultAdapter extends BaseAdapter {

    private List<WeiZhangEntity.DataBean.ListBean> details;
    private Context context;

    public SearchResultAdapter(List<WeiZhangEntity.DataBean.ListBean> details, Context context) {
        this.details = details;
        this.context = context;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int i) {
        return details.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_weizhang_detail_item, viewGroup, false);
        }
        WeiZhangEntity.DataBean.ListBean item = details.get(i);
        ((TextView) convertView.findViewById(R.id.time)).setText(item.getTime());
        ((TextView) convertView.findViewById(R.id.address)).setText(item.getAddress());
        ((TextView) convertView.findViewById(R.id.detail)).setText(item.getContent());
        ((TextView) convertView.findViewById(R.id.item_money)).setText("¥ " + item.getPrice());
        ((TextView) convertView.findViewById(R.id.item_jifen)).setText(item.getScore() + " 分");
        return convertView;
    }
}
