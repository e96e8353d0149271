/*
 * Backs a ListView with a list of ShopInfo items: getCount, getItem and getItemId follow the list.
 * Each row is built from one inflated layout whose checkbox and three text views are cached in a
 * ViewHolder, so recycled rows skip the lookups. updateListView swaps the list and triggers a
 * redraw.
 */
package com.ixdatec.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.ShopInfo;

import java.util.List;

public class ServiceInfoAdapter extends BaseAdapter{
    private List<ShopInfo> serviceinfo;
    private Context context;

    public ServiceInfoAdapter(List<ShopInfo> serviceinfo, Context context) {
        this.serviceinfo = serviceinfo;
        this.context = context;
    }

    /**
     * Replaces the list reference rather than copying it, then asks the list view to redraw so
     * that getCount reflects the new size.
     */
    public void updateListView(List<ShopInfo> serviceinfo){
        this.serviceinfo = serviceinfo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return serviceinfo.size();
    }

    @Override
    public Object getItem(int position) {
        return serviceinfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as its id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated, and its views are cached in a ViewHolder tag, only when no
        // recycled view is offered; recycled rows reuse the cached views.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.xiche_service_item, null);

            viewHolder.xiche_checkbox = (CheckBox) convertView.findViewById(R.id.xiche_checkbox);
            viewHolder.service_money = (TextView) convertView.findViewById(R.id.service_money);
            viewHolder.service_youhui = (TextView) convertView.findViewById(R.id.service_youhui);
            viewHolder.xiche_content = (TextView) convertView.findViewById(R.id.xiche_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each row gets the same checked state and fixed texts; neither the position nor its
        // ShopInfo is read.
        viewHolder.xiche_checkbox.setChecked(true);
        viewHolder.service_money.setText("200");
        viewHolder.service_youhui.setText("10");
        viewHolder.xiche_content.setText("标准洗车—5座");
        return convertView;
    }

    private static class ViewHolder {
        private CheckBox xiche_checkbox;
        private TextView service_money;
        private TextView service_youhui;
        private TextView xiche_content;
    }
}
