/*
 * Builds to-pay rows for wash and maintenance orders, with the layout chosen from the first
 * entry's service type. Door-to-door maintenance without isRenBao and parts orders show one name
 * and amount per entry. Other maintenance orders collapse into one row that lists checked items in
 * a regular section and extra items, with their summed cost, in an add-on section built from
 * daodian_descList. Any remaining type shows the service name, amount and an optional gift line.
 * Each call inflates a fresh row view and does not reuse the recycled one.
 */
package com.ixdatec.mine.order.ToBePay.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.OrderDesc;
import com.ixdatec.utils.FloatUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Xiche_ToPayAdapter extends Base_ToPayAdapter {
    /**
     * Shared two-decimal format for amounts, e.g. 12.5 shows as 12.50.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    private float textSize;
    /**
     * Taken from the layout's item-name view on each getItemView call, so the lines added in code
     * match its color.
     */
    private ColorStateList textColors;

    public Xiche_ToPayAdapter(List<OrderDesc> descList, Context context, TextView tv_quantity, Boolean isRenBao) {
        // The base always stores null for tv_quantity, whatever the caller passes.
        super(descList, context, null, isRenBao);

    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    View getItemView(int i, View view, ViewGroup viewGroup) {
        View convertview = LayoutInflater.from(context).inflate(R.layout.item_xiche_topay, null);

        TextView ser_txt = (TextView) convertview.findViewById(R.id.ser_txt);
        TextView amount = (TextView) convertview.findViewById(R.id.amount);
        TextView snap_merchandise_name = (TextView) convertview.findViewById(R.id.snap_merchandise_name);
        LinearLayout ll_changgui = (LinearLayout) convertview.findViewById(R.id.ll_changgui);
        textColors = snap_merchandise_name.getTextColors();
        // The branch is chosen from entry 0 for every row, the same test the base constructor used
        // to filter descList.
        String service_type = descList.get(0).getService_type();
        // This case is tested before the combined maintenance branch below; moving it after would
        // collapse these multi-row orders into a single row.
        if (service_type.contains("上门保养") && !isRenBao) {
            ser_txt.setText(descList.get(i).getSnap_service_name());
            // Amount strings must parse as doubles or this throws; df then fixes two decimals,
            // e.g. "88" shows as "¥ 88.00".
            amount.setText("¥ " + df.format(Double.parseDouble(descList.get(i).getSnap_merchandise_amount())));
            return convertview;

        } else if (service_type.contains("配件")) {
            ser_txt.setText(descList.get(i).getSnap_merchandise_name());
            amount.setText("¥ " + df.format(Double.parseDouble(descList.get(i).getSnap_merchandise_amount())));
            return convertview;

        }

        // Here descList holds only entry 0, so position 0 is the only row; any other position
        // returns null.
        if (service_type.contains("到店保养") || service_type.contains("上门保养")) {
            if (i > 0)
                return null;

            if (!TextUtils.isEmpty(daodian_descList.get(0).getOrderName())) {
                ser_txt.setText(daodian_descList.get(0).getOrderName());
            } else
                ser_txt.setText("常规保养");

            List<OrderDesc> all_quantity_list = new ArrayList();
            List<OrderDesc> quantity_1_list = new ArrayList();
            // Entries with is_checked "1" go to the regular section and "2" to the add-on section;
            // any other value appears in neither.
            for (OrderDesc orderDesc : daodian_descList) {
                if (orderDesc.getIs_checked().equals("1"))
                    all_quantity_list.add(orderDesc);
            }

            for (OrderDesc orderDesc : daodian_descList) {
                if (orderDesc.getIs_checked().equals("2"))
                    quantity_1_list.add(orderDesc);
            }
            try {
                // Each regular item that has service_price1 overwrites the amount text, so the
                // last such price is shown, not a sum. The first item fills the layout's own name
                // view, and later items append new TextViews. An exception ends the loop for all
                // remaining items.
                for (int jk = 0; jk < all_quantity_list.size(); jk++) {
                    OrderDesc orderDesc = all_quantity_list.get(jk);
                    //计算金额
                    if (!TextUtils.isEmpty(orderDesc.getService_price1())) {
                        amount.setText("¥ " + df.format(Double.parseDouble(orderDesc.getService_price1())));
                    }
                    if (jk == 0) {//第一个特殊处理
                        ll_changgui.setVisibility(View.VISIBLE);
                        snap_merchandise_name.setVisibility(View.VISIBLE);
                        snap_merchandise_name.setText(orderDesc.getSnap_merchandise_name());
                    } else {
                        TextView tv_changgui = new TextView(context);
                        tv_changgui.setTextColor(textColors);
                        tv_changgui.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        tv_changgui.setText(orderDesc.getSnap_merchandise_name());
                        ll_changgui.addView(tv_changgui);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // The add-on section stays hidden unless at least one "2" entry exists.
            if (quantity_1_list.size() > 0) {
                LinearLayout ll_fujia = (LinearLayout) convertview.findViewById(R.id.ll_fujia);
                ll_fujia.setVisibility(View.VISIBLE);
                TextView ser_txt_fujia = (TextView) ll_fujia.findViewById(R.id.ser_txt_fujia);
                TextView amount_fujia = (TextView) ll_fujia.findViewById(R.id.amount_fujia);
                // Running add-on total: each non-empty servicePrice other than "0.00", plus the
                // last entry's service_price as labor. Example: add-ons 20 and 30 with labor 15 on
                // the last entry give "¥ 65.00".
                Double price = 0.00;//附加项目金额
                ser_txt_fujia.setText("附加项目");
                for (int j = 0; j < quantity_1_list.size(); j++) {
                    OrderDesc orderDesc = quantity_1_list.get(j);
                    // The try wraps one entry at a time: an unparsable price skips the rest of
                    // that entry's views, but the loop moves on to the next entry.
                    try{
                    if (!TextUtils.isEmpty(orderDesc.getServicePrice()) && !"0.00".equals(orderDesc.getServicePrice())) {
                        price += Double.parseDouble(orderDesc.getServicePrice());
                    }

                    RelativeLayout rl_fujia_child = new RelativeLayout(context);
                    TextView name_fujia_child = new TextView(context);
                    name_fujia_child.setSingleLine(true);
                    name_fujia_child.setTextColor(textColors);
                    name_fujia_child.setText(orderDesc.getSnap_merchandise_name());
                    name_fujia_child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    rl_fujia_child.addView(name_fujia_child);

                    if (!TextUtils.isEmpty(orderDesc.getServicePrice())) {
                        TextView price_fujia_child = new TextView(context);
                        price_fujia_child.setTextColor(textColors);
                        price_fujia_child.setText("¥ " + FloatUtils.toFloat(orderDesc.getServicePrice()));
                        price_fujia_child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        price_fujia_child.setLayoutParams(layoutParams);
                        rl_fujia_child.addView(price_fujia_child);
                    }

                    ll_fujia.addView(rl_fujia_child);
                    // No labor line is added when the entry's type contains 上门 and isRenBao is
                    // set.
                    if (orderDesc.getService_type().contains("上门") && isRenBao) {

                    } else {
                        // Only the last add-on entry contributes its service_price, shown as its
                        // own "附加工时费" line under the items.
                        if (j == quantity_1_list.size() - 1) {//最后一个是工时费
                            if (!TextUtils.isEmpty(orderDesc.getService_price())) {
                                price += Double.parseDouble(orderDesc.getService_price());
                                RelativeLayout rl_workhour = new RelativeLayout(context);
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                TextView name_workhour = new TextView(context);
                                name_workhour.setTextColor(textColors);
                                name_workhour.setText("附加工时费");
                                name_workhour.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                rl_workhour.addView(name_workhour);
                                TextView Service_price = new TextView(context);
                                Service_price.setTextColor(textColors);
                                Service_price.setText("¥ " + df.format(Double.parseDouble(orderDesc.getService_price())));
                                Service_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

                                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                Service_price.setLayoutParams(layoutParams1);
                                rl_workhour.addView(Service_price);
                                ll_fujia.addView(rl_workhour);
                            }
                        }
                    }
                    }catch (Exception e){
                        System.out.println("加法报错，ServicePrice："+orderDesc.getServicePrice());
                        e.printStackTrace();
                    }
                }
                // Set after the loop, so it holds every amount that parsed.
                amount_fujia.setText("¥ " + df.format(price));
            }

            return convertview;
        } else {
            // Remaining types give one row per entry, with a gift line only when
            // snap_shop_items_content is non-empty.
            ser_txt.setText(descList.get(i).getSnap_service_name());
            amount.setText("¥ " + df.format(Double.parseDouble(descList.get(i).getSnap_merchandise_amount())));
            if (!TextUtils.isEmpty(descList.get(i).getSnap_shop_items_content())) {
                ll_changgui.setVisibility(View.VISIBLE);
                snap_merchandise_name.setVisibility(View.VISIBLE);
                snap_merchandise_name.setText("赠品：" + descList.get(i).getSnap_shop_items_content());
            }
            return convertview;
        }
    }
}
