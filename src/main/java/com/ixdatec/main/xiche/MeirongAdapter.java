/*
 * Adapts a list of beauty services to checkable rows showing name, current price, description and,
 * when present, a struck-through original price. Selection flags live in a static map that each
 * construction replaces with a false flag per position, and Meirong_Fragment reads it directly.
 * updateCheckbox toggles one flag and change clears them all. updateListView swaps the list and
 * adds false flags only for positions that have no key yet. getView sets each row's checkbox from
 * its flag.
 */
package com.ixdatec.main.xiche;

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
import com.ixdatec.entity.ListService_meirong;

import java.util.List;

public class MeirongAdapter extends BaseAdapter {
    private Context context;
    private List<ListService_meirong> services;
    /**
     * Static, so the most recently built adapter's flags are what getIsSelected returns
     * everywhere.
     */
    private static ArrayMap<Integer, Boolean> isSelected;

    public static ArrayMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(ArrayMap<Integer, Boolean> isSelected) {
        MeirongAdapter.isSelected = isSelected;
    }

    public MeirongAdapter(List<ListService_meirong> services, Context context) {
        this.services = services;
        this.context = context;
        isSelected = new ArrayMap<Integer, Boolean>();
        // 初始化数据
        initData();
    }

    private void initData() {
        for (int i =0; i < services.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    /**
     * Sets every flag to false and redraws once per item. An empty list gets no redraw at all.
     */
    public void change() {
        for (int i = 0; i < services.size(); i++) {
            getIsSelected().put(i, false);
            notifyDataSetChanged();
        }
    }


    /**
     * Existing flags are kept by position, and keys past the new size stay with their old values.
     * For example, going from 5 to 3 services leaves keys 3 and 4 in the map.
     */
    public void updateListView(List<ListService_meirong> services) {
        this.services = services;
        for (int i = 0; i < services.size(); i++) {
            if (!getIsSelected().containsKey(i)) {
                getIsSelected().put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Flips the flag at p. A p outside the list matches no index, but the redraw still runs.
     */
    public void updateCheckbox(int p) {
        for (int i = 0; i < services.size(); i++) {
            if (i == p) {
                if (getIsSelected().get(i)) {
                    getIsSelected().put(i, false);
                } else {
                    getIsSelected().put(i, true);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int i) {
        return services.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.xiche_service_item, null);
            holder.xiche_content = (TextView) view
                    .findViewById(R.id.xiche_content);
            holder.service_money = (TextView) view
                    .findViewById(R.id.service_money);
            holder.xiche_checkbox = (CheckBox) view
                    .findViewById(R.id.xiche_checkbox);
            holder.miaoshu = (TextView) view.findViewById(R.id.miaoshu);
            holder.service_money_old = (TextView) view.findViewById(R.id.service_money_old);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.xiche_content.setText(services.get(i).getService_name());
        holder.service_money.setText(services.get(i).getCurrent_price());
        holder.miaoshu.setText(services.get(i).getDescription());
        // getTitle_price must be non-null, since equals is called on it. An empty value blanks the
        // old-price text.
        if (services.get(i).getTitle_price().equals("")) {
            holder.service_money_old.setText("");
        } else {
            // Strike-through is added to the paint's own flags. A recycled row keeps it after being
            // blanked.
            holder.service_money_old.getPaint().setFlags(holder.service_money_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.service_money_old.setText("原价:￥" + services.get(i).getTitle_price());
        }

        // Unboxing needs a key for i. Keys exist for positions present at construction or update.
        holder.xiche_checkbox.setChecked(getIsSelected().get(i));

        return view;


    }

    /**
     * Static nested holder, stored as the row's tag so findViewById runs only when a row is first
     * inflated.
     */
    private static class ViewHolder {
        private TextView xiche_content;
        private TextView service_money;
        private CheckBox xiche_checkbox;
        private TextView miaoshu;
        private TextView service_money_old;
    }

}
