/*
 * Feeds a list view with plain strings, one per row, each shown in the tv_title view of
 * item_plan_child. ProtectPlanAdapter builds one of these for each plan row from that plan's item
 * list, so the rows here are the items inside a single plan.
 */
package com.ixdatec.main.protect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.R;

import java.util.ArrayList;
import java.util.List;

public class PlanChildAdapter extends BaseAdapter {

    private List<String> planList = new ArrayList<>();
    private Context mContext;

    public PlanChildAdapter(List<String> planList, Context mContext) {
        this.planList = planList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return planList.size();
    }

    @Override
    public Object getItem(int position) {
        return planList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder views;
        if (convertView == null) {
            views = new ViewHolder();
            // The holder is tagged onto each freshly inflated row so that a recycled row skips the
            // findViewById lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_plan_child, null);
            views.tv_title = convertView.findViewById(R.id.tv_title);

            convertView.setTag(views);
        } else {
            views = (ViewHolder) convertView.getTag();
        }
        // Appending "" makes a null entry show as the text "null" instead of failing.
        views.tv_title.setText(planList.get(position) + "");

        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_title;

    }


}
