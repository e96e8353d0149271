/*
 * Feeds a ListView with coupon rows, each showing a checkbox, time, amount, name, an extra text
 * line and a detail panel that opens and closes. Two per-position structures sit beside the list:
 * isSelected, filled once from each item's flag at construction, and true_false, which records
 * whether each row's detail panel is open. getView takes the checkbox state from the item's own
 * getIsSelect, not from isSelected. A tap on the detail label flips that row's true_false entry
 * and redraws the list, which rebinds the panel and arrow.
 */
package com.ixdatec.friends.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.friends.bean.CouponsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表Adapter
 */
public class CouponsAdapter extends BaseAdapter {
    /**
     * Keyed by position and written only by initData, or replaced whole through the setter;
     * getView never reads it.
     */
    public ArrayMap<Integer, Boolean> isSelected = new ArrayMap<Integer, Boolean>();
    /**
     * One entry per position, true meaning the detail panel is open. Its size must be at least
     * mList.size(), or true_false.get(position) in getView throws.
     */
    private List<Boolean> true_false;
    private Context context;
    private ArrayList<CouponsInfo> mList;

    /**
     * couponList must be non-null, since initData walks it at once; the caller's list object is
     * held, not copied into a new one.
     */
    public CouponsAdapter(Context mcontext, ArrayList<CouponsInfo> couponList) {
        super();
        this.context = mcontext;
        this.mList = couponList;
        // 初始化数据
        initData();
    }

    public ArrayMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(ArrayMap<Integer, Boolean> isSelected) {
        // Replacing the map does not redraw the list.
        this.isSelected = isSelected;
    }

    /**
     * Swaps in a new list and redraws. isSelected is left as it is; true_false keeps its entries and
     * gains collapsed ones for new positions. Both stay indexed by position.
     */
    public void selectItem(ArrayList<CouponsInfo> couponList) {
        this.mList = couponList;
        // Only grows: going from 3 to 5 coupons appends false at indices 3 and 4, while indices 0
        // to 2 keep their open state.
        while (true_false.size() < mList.size()) {
            true_false.add(false);
        }
        notifyDataSetChanged();
    }

    // 初始化 isSelected的数据
    private void initData() {
        // Runs only from the constructor, so every panel starts closed.
        true_false = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            true_false.add(false);
            // A null flag is treated like any value other than "1": flags "1", null, "0" give {0:
            // true, 1: false, 2: false}.
            if (mList.get(i).getFlag() != null) {
                if (mList.get(i).getFlag().equals("1")) {
                    isSelected.put(i, true);
                } else {
                    isSelected.put(i, false);
                }
            } else {
                isSelected.put(i, false);
            }
        }
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int arg0) {
        return mList.get(arg0);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.coupons_item, null);
            holder.youhuijuan_time = (TextView) convertView.findViewById(R.id.youhuijuan_time);
            holder.youhuijuan_money = (TextView) convertView.findViewById(R.id.youhuijuan_money);
            holder.youhuijuan_type = (TextView) convertView.findViewById(R.id.youhuijuan_type);
            holder.wen_context = (TextView) convertView.findViewById(R.id.wen_context);
            holder.tv_detil = (TextView) convertView.findViewById(R.id.tv_detil);
            holder.iv_arrows = (ImageView) convertView.findViewById(R.id.iv_arrows);
            holder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        //判断是否已选中
        if (mList.get(position).getIsSelect()) {
            holder.cb_select.setChecked(true);
        } else {
            holder.cb_select.setChecked(false);
        }

        // An empty start time clears the line instead of leaving a bare bullet.
        if (!"".equals(mList.get(position).getStart_time())) {
            holder.youhuijuan_time.setText("• " + mList.get(position).getStart_time());
        } else
            holder.youhuijuan_time.setText("");
        holder.youhuijuan_money.setText(mList.get(position).getMoney());
        holder.youhuijuan_type.setText(mList.get(position).getName());
        if (mList.get(position).getCoupons_description() != null) {
            // Turns the two-character sequence backslash-n in the stored text into a real line
            // break, so "a\nb" shows on two lines.
            holder.tv_content.setText(mList.get(position).getCoupons_description().replace("\\n", "\n"));
        } else {
            holder.tv_content.setText("");
        }
        if (mList.get(position).getWenContent() != null) {
            holder.wen_context.setText("• " + mList.get(position).getWenContent());
        } else {
            holder.wen_context.setText("");
        }
        // Captured at bind time; the click listener toggles from this value, and the redraw that
        // follows rebinds with the new one.
        final boolean flag_view = true_false.get(position);
        if (flag_view == false) {
            holder.ll_detail.setVisibility(View.GONE);
            holder.iv_arrows.setImageResource(R.drawable.dao);
        } else {
            holder.ll_detail.setVisibility(View.VISIBLE);
            holder.iv_arrows.setImageResource(R.drawable.xiangxia_x);
        }
        // A new listener on every bind replaces the old one, so a recycled view always acts on its
        // current position.
        holder.tv_detil.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (flag_view == true) {
                    true_false.set(position, false);
                } else {
                    true_false.set(position, true);
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    private static class ViewHolder {

        private TextView youhuijuan_time, youhuijuan_money, youhuijuan_type, wen_context, tv_detil, tv_content;

        private LinearLayout ll_detail;

        private ImageView iv_arrows;

        private CheckBox cb_select;
    }
}
