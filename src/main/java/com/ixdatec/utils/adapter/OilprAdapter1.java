/*
 * Binds a list of OilPrice entries to oil_item rows whose only view is a checkbox carrying the
 * offer label, with one row selected at a time. Selection sits in this class's own static
 * isSelected map, which is separate from OilprAdapter's and shared by every instance of this
 * class. The constructor selects position 0, and updateCheckbox moves the selection and redraws.
 */
package com.ixdatec.utils.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.ixdatec.R;
import com.ixdatec.entity.OilPrice;

import java.util.List;

public class OilprAdapter1 extends BaseAdapter {
    private List<OilPrice> oil_list;
    private ViewHolder holder;
    private Context context;
    //用于保存Checkbox的状态
    public static ArrayMap<Integer, Boolean> isSelected = new ArrayMap<Integer, Boolean>();

    public OilprAdapter1(Context context, List<OilPrice> oil_list) {
        this.context = context;
        this.oil_list = oil_list;
        //初始化数据
        initData();
    }

    /**
     * Only keys 0 to size-1 are written, so keys above the size of a shorter new list keep their
     * earlier values.
     */
    private void initData() {
        for (int i = 0; i < oil_list.size(); i++) {
            if(i==0){
                isSelected.put(i, true);
            }else{
                isSelected.put(i, false);
            }
        }
    }

    /**
     * For three rows, locat 2 yields {0:false, 1:false, 2:true}; a locat outside the range clears
     * every row.
     */
    public void updateCheckbox(int locat){
        for (int i = 0; i < oil_list.size(); i++) {
            if(i==locat){
                isSelected.put(i, true);
            }else {
                isSelected.put(i, false);
            }
        }
        notifyDataSetChanged();//刷新，会调用getView
    }

    @Override
    public int getCount() {
        return oil_list.size();
    }

    @Override
    public Object getItem(int i) {
        return oil_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while binding is printed and swallowed, and the view is returned as it
        // stands, possibly only partly filled.
        try {

            if (convertView == null) {
                //若Adapter中每个条目的定制效果较复杂，可直接把findViewById的结果放在convertView.getTag()中事先保存，然后直接赋值，那样可能会提高一点效率；
                convertView = LayoutInflater.from(context).inflate(R.layout.oil_item,null);
                holder = new ViewHolder();
                holder.oil_bn = (CheckBox) convertView.findViewById(R.id.put_bn2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.oil_bn.setText(oil_list.get(position).getTaocStr());
            // A position with no entry leaves the recycled checkbox's earlier state in place.
            if(isSelected!=null&&isSelected.get(position)!=null){
                holder.oil_bn.setChecked(isSelected.get(position));
            }
//setClickable设为false时，使checkbox不可点击，点击事件穿透给listview，listview的点击事件起作用；
            holder.oil_bn.setFocusable(false);
            holder.oil_bn.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    private static class ViewHolder {
        private CheckBox oil_bn;
    }
}
