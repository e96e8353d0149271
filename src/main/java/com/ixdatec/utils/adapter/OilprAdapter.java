/*
 * Binds a list of OilPrice entries to oil_item1 rows that each show an offer label, a discount
 * figure and a checkbox for single selection. Selection lives in the static isSelected map keyed
 * by position, which every instance of this class shares. The constructor marks position 0
 * selected, updateCheckbox moves the single true entry and redraws, and getView copies each entry
 * into its row's checkbox.
 */
package com.ixdatec.utils.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.OilPrice;

import java.util.List;
import java.util.Map;

/**选油适配器1
 */
public class OilprAdapter extends BaseAdapter {
    private List<OilPrice> oil_list;
    private ViewHolder holder;
    private Context context;
    //用于保存Checkbox的状态
    public static Map<Integer, Boolean> isSelected = new ArrayMap<Integer, Boolean>();

    public OilprAdapter(Context context, List<OilPrice> oil_list) {
        this.context = context;
        this.oil_list = oil_list;
        //初始化数据
        initData();
    }

    /**
     * Writes keys 0 to size-1 only, so an empty list writes nothing, and keys above the current
     * size that were left by an earlier, longer list keep their old values.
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
     * Any locat outside 0 to size-1 leaves every row unselected; for example, with three rows
     * locat 1 gives {0:false, 1:true, 2:false}.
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

        if (convertView == null) {
            //若Adapter中每个条目的定制效果较复杂，可直接把findViewById的结果放在convertView.getTag()中事先保存，然后直接赋值，那样可能会提高一点效率；
            convertView = LayoutInflater.from(context).inflate(R.layout.oil_item1,null);
            holder = new ViewHolder();
            holder.oil_bn = (CheckBox) convertView.findViewById(R.id.put_bn2);
            holder.put_bn2_2 = (TextView)convertView.findViewById(R.id.put_bn2_2);
            holder.txt_zhe = (TextView)convertView.findViewById(R.id.txt_zhe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.put_bn2_2.setText(oil_list.get(position).getTaocStr());
        if (!"".equals(oil_list.get(position).getFont_color())) {
            holder.put_bn2_2.setTextColor(Color.parseColor(oil_list.get(position).getFont_color()));
        }
        // The discount string is scaled by ten for display: "1" takes the integer branch and shows
        // "10", while "0.5" takes the double branch and shows "5.0".
        if(oil_list.get(position).getOil_zhek()!=null){
            if(oil_list.get(position).getOil_zhek().equals("1")){
                holder.txt_zhe.setText(""+Integer.parseInt(oil_list.get(position).getOil_zhek())*10);
            }else{
                double a=Double.parseDouble(oil_list.get(position).getOil_zhek())*10;
                holder.txt_zhe.setText(""+a);
            }
        }
        // With no map entry for this position, the checkbox keeps whatever state the recycled row
        // last had.
        if(isSelected!=null&&isSelected.get(position)!=null){
            holder.oil_bn.setChecked(isSelected.get(position));
        }
        // The checkbox takes neither focus nor clicks, so taps reach the list row, and a row
        // becomes checked only through updateCheckbox.
        holder.oil_bn.setFocusable(false);
        holder.oil_bn.setClickable(false);
        // A non-empty font colour wins in both states; only rows without one switch between
        // new_title when checked and bn when unchecked.
        if(holder.oil_bn.isChecked()){
            if (!"".equals(oil_list.get(position).getFont_color())) {
                holder.put_bn2_2.setTextColor(Color.parseColor(oil_list.get(position).getFont_color()));
            } else {
                holder.put_bn2_2.setTextColor(holder.put_bn2_2.getResources().getColor(R.color.new_title));
            }
        }else{
            if (!"".equals(oil_list.get(position).getFont_color())) {
                holder.put_bn2_2.setTextColor(Color.parseColor(oil_list.get(position).getFont_color()));
            } else {
                holder.put_bn2_2.setTextColor(holder.put_bn2_2.getResources().getColor(R.color.bn));
            }
        }
        return convertView;
    }
    private static class ViewHolder {
        private CheckBox oil_bn;
        private TextView put_bn2_2;
        private TextView txt_zhe;
    }

}
