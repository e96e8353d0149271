package com.ixdatec.mine.oilcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.mine.oilcard.bean.OilInfo;

import java.util.ArrayList;

/**
 * 我的油卡: each card with its company and number; a card that can be recharged (card_status "1") is marked so.
 */
public class MyOilCardAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OilInfo> list;

    public MyOilCardAdapter(Context context, ArrayList<OilInfo> list) {
        this.context = context;
        this.list = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_oil_card, parent, false);
            holder = new ViewHolder();
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_card = (TextView) convertView.findViewById(R.id.tv_card);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OilInfo info = list.get(position);
        holder.iv_type.setImageResource("中国石油".equals(info.getCard_type())
                ? R.drawable.icon_zhongshiyou : R.drawable.icon_zhongshihua);
        holder.tv_type.setText(info.getCard_type());
        holder.tv_card.setText(info.getCard_number());
        holder.tv_status.setVisibility("1".equals(info.getCard_status()) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_type;
        TextView tv_type, tv_card, tv_status;
    }
}
