/*
 * Lists day entries from WeekBean objects, each showing a week string over a month string.
 * Selected entries get the bg_protect_detail drawable and the others a white background. Selection
 * comes from each bean's isSelect flag; the adapter only reads it.
 */
package com.ixdatec.main.protect.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.main.protect.WeekBean;

import java.util.ArrayList;
import java.util.List;

public class WeekAdapter extends BaseAdapter {

    private List<WeekBean> weekBeanList = new ArrayList<>();
    private Context mContext;

    public WeekAdapter(List<WeekBean> weekBeanList, Context mContext) {
        this.weekBeanList = weekBeanList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return weekBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return weekBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder views;
        if (convertView == null) {
            views = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_week, null);
            views.tv_weekstr = convertView.findViewById(R.id.tv_weekstr);
            views.tv_monthstr = convertView.findViewById(R.id.tv_monthstr);
            views.lin_week = convertView.findViewById(R.id.lin_week);
            // The holder is stored as the tag so that later binds reuse the views already looked
            // up.
            convertView.setTag(views);
        } else {
            views = (ViewHolder) convertView.getTag();

        }

        WeekBean weekBean = weekBeanList.get(position);
        // A null entry is skipped, so the row keeps whatever a recycled view last showed.
        if (weekBean != null) {
            // Appending "" turns a null string into the text "null".
            views.tv_weekstr.setText(weekBean.weekStr + "");
            views.tv_monthstr.setText(weekBean.monthStr + "");
            // Both branches set the background so that a recycled selected row is reset to white.
            if (weekBean.isSelect) {
                views.lin_week.setBackgroundResource(R.drawable.bg_protect_detail);
            } else {
                views.lin_week.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_weekstr, tv_monthstr;
        private LinearLayout lin_week;

    }
}
