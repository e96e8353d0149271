/*
 * Backs a ListView of FittingsInfo rows, each showing name, current price, description, an
 * optional struck-through original price and a checkbox. Selection lives in a static ArrayMap from
 * row position to Boolean, so every instance and outside callers share it through getIsSelected.
 * Each constructor call replaces it with a fresh all-false map. updateCheckbox flips one position,
 * change clears them all, and getView draws each checkbox from the map.
 */
package com.ixdatec.main;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.FittingsInfo;

import java.util.List;

public class FittingsAdapter extends BaseAdapter {
    private List<FittingsInfo> services;
    private Context context;
    /**
     * Static, so the map from the most recently built adapter is the one every caller sees; its
     * keys are positions 0 to size-1.
     */
    private static ArrayMap<Integer,Boolean> isSelected;

    public static ArrayMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(ArrayMap<Integer, Boolean> isSelected) {
        FittingsAdapter.isSelected = isSelected;
    }

    public FittingsAdapter(List<FittingsInfo> services, Context context) {
        this.services = services;
        this.context = context;
        // A new map is assigned rather than the old one cleared, so an earlier adapter instance
        // also reads this map from now on.
        isSelected =new ArrayMap<Integer,Boolean>();

        initData();
    }
    //初始化boolean集合
    private void initData() {
        // Seeds one false entry per position so the unboxing get(position) in getView finds a
        // value for each row.
        for (int i = 0; i < services.size(); i++) {
            getIsSelected().put(i,false);
        }
    }
    public void change()
    {
        // Sets each position to false and calls notifyDataSetChanged once per item; an empty list
        // does nothing.
        for (int i = 0; i < services.size(); i++) {
            getIsSelected().put(i,false);
            notifyDataSetChanged();
        }
    }
    public void updateListView(List<FittingsInfo> services)
    {
        // Swaps the backing list only; the selection map is not rebuilt, so its keys still follow
        // the list size given to the constructor.
        this.services = services;
        notifyDataSetChanged();
    }
    public void updateCheckbox(int position)
    {
        // Scans every position but acts only where j equals position, flipping its flag: position
        // 2 goes from false to true, and a second tap sets it back to false.
        for(int j = 0;j < services.size();j++)
        {
            if(j == position)
            {
                if(getIsSelected().get(j))
                {
                    getIsSelected().put(j,false);
                }
                else
                {
                    getIsSelected().put(j,true);
                }
            }
        }
        // Refreshes even when position matched nothing, so the rows redraw from the map either
        // way.
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are inflated once and their views cached in a ViewHolder stored as the tag, and
        // recycled rows reuse that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.xiche_service_item, null);
            viewHolder.xiche_content = (TextView)convertView.findViewById(R.id.xiche_content);
            viewHolder.service_money = (TextView)convertView.findViewById(R.id.service_money);
            viewHolder.xiche_checkbox = (CheckBox)convertView.findViewById(R.id.xiche_checkbox);
            viewHolder.miaoshu = (TextView)convertView.findViewById(R.id.miaoshu);
            viewHolder.service_money_old = (TextView)convertView.findViewById(R.id.service_money_old);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.xiche_content.setText(services.get(position).getProjectName());  //  项目名称
        viewHolder.service_money.setText(services.get(position).getNewPrice());  //  现价
        viewHolder.miaoshu.setText(services.get(position).getNtext());  //  描述
        // An empty original price blanks the field; otherwise the strike-through flag is ORed into
        // the paint, keeping its other flags, and a prefix is added.
        if (services.get(position).getOldPrice().equals("")){
            viewHolder.service_money_old.setText("");
        } else {
            viewHolder.service_money_old.getPaint().setFlags(viewHolder.service_money_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.service_money_old.setText("原价:￥"+services.get(position).getOldPrice());   //  原价
        }
        // Redraws the checkbox from the shared map, so the map rather than the view holds the true
        // selection.
        viewHolder.xiche_checkbox.setChecked(getIsSelected().get(position));
        return convertView;
    }
    private static class ViewHolder {
        private TextView xiche_content;
        private TextView service_money;
        private CheckBox xiche_checkbox;
        private TextView miaoshu;

        private TextView service_money_old;
    }
}
