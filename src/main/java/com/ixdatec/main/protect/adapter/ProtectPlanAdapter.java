/*
 * Shows maintenance plans as single-choice rows. Each row gives the plan kind, its interval, a
 * discounted price, an optional struck-through guide price, a check box mirroring the plan's
 * select flag, and a nested list of the items the plan covers. Tapping a row first tells
 * SelectProtectPlan the position; setSelectPos then clears every flag, sets the tapped one and
 * redraws, so after a tap exactly one box is ticked. Nested lists use a fresh PlanChildAdapter per
 * row and take heights from heightList when one is stored for that position.
 */
package com.ixdatec.main.protect.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.ProtectPlan;
import com.ixdatec.main.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ProtectPlanAdapter extends BaseAdapter {

    private List<ProtectPlan> services;
    private Context context;
    /**
     * Replaced on every bind that has items, so it holds the adapter of the last such row.
     */
    private PlanChildAdapter mAdapter;
    private SelectProtectPlan mSelectProtectPlan;
    /**
     * Pixel heights for nested item lists, indexed by plan position.
     */
    private List<Integer> heightList = new ArrayList<>();

    public void setmSelectProtectPlan(SelectProtectPlan mSelectProtectPlan) {
        this.mSelectProtectPlan = mSelectProtectPlan;
    }

    public List<ProtectPlan> getServices() {
        return services;
    }

    /**
     * Unlike updateListView and itemadpter, this does not redraw; rows change only after
     * notifyDataSetChanged.
     */
    public void setServices(List<ProtectPlan> services) {
        this.services = services;
    }

    public void setHeightList(List<Integer> heightList) {
        this.heightList = heightList;
    }

    public ProtectPlanAdapter(List<ProtectPlan> services, Context context) {
        this.services = services;
        this.context = context;
    }

    public void updateListView(List<ProtectPlan> services) {
        this.services = services;
        notifyDataSetChanged();
    }

    /**
     * 刷新数据
     */
    public void itemadpter(List<ProtectPlan> services) {
        this.services = services;
        notifyDataSetChanged();//数据改变后刷新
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder views;
        if (convertView == null) {
            views = new ViewHolder();
            if (context != null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_protect_plan, null);
                views.tv_content = convertView.findViewById(R.id.tv_content);
                views.service_money = convertView.findViewById(R.id.service_money);
                views.ck_protect = convertView.findViewById(R.id.ck_protect);
                views.tv_describe = convertView.findViewById(R.id.tv_describe);
                views.service_money_old = convertView.findViewById(R.id.service_money_old);
                views.myListView_child = convertView.findViewById(R.id.myListView_child);
                views.lin_item = convertView.findViewById(R.id.lin_item);
                convertView.setTag(views);
            }

        } else {
            views = (ViewHolder) convertView.getTag();

        }
        if (services != null && services.size() != 0) {

            // Type 2 maps to "精致保养" with the 10000km or 12-month interval; any other value falls
            // to "常规保养" with 5000km or 6 months.
            if (services.get(position).getType() == 2) {
                views.tv_content.setText("精致保养");
                views.tv_describe.setText("10000km或12个月/次");
            } else {
                views.tv_describe.setText("5000km或6个月/次");
                views.tv_content.setText("常规保养");
            }
            views.service_money.setText(services.get(position).getPreferentialPrice() + "");

            // A guide price of 0 leaves the old-price text empty; any other value is shown with a
            // "￥" prefix and a strike-through.
            if (services.get(position).getGuidePrice() == 0) {
                views.service_money_old.setText("");
            } else {
                views.service_money_old.getPaint().setFlags(views.service_money_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//删除线
                views.service_money_old.setText("￥" + services.get(position).getGuidePrice());
            }

            // The check box is set on both branches because recycled rows keep the previous plan's
            // state.
            if (services.get(position).isSelect) {
                views.ck_protect.setChecked(true);
            } else {
                views.ck_protect.setChecked(false);
            }

            // The callback runs before setSelectPos, so the host sees the position while the old
            // selection flags are still in place.
            views.lin_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectProtectPlan != null) {
                        mSelectProtectPlan.seletPos(position);
                    }
                    setSelectPos(position);
                }
            });

            // Rows without items hide the nested list; a null item list counts as empty.
            if (services.get(position).getItemList() != null && services.get(position).getItemList().size() != 0) {
                mAdapter = new PlanChildAdapter(services.get(position).getItemList(), context);
                views.myListView_child.setVisibility(View.VISIBLE);
                views.myListView_child.setAdapter(mAdapter);
                // Without a stored height for this position, the nested list keeps whatever height
                // its layout params already carry.
                if (heightList.size() != 0 && position < heightList.size()) {
                    setListViewHeight(views.myListView_child, heightList.get(position));
                }
            } else {
                views.myListView_child.setVisibility(View.GONE);
            }


        }


        return convertView;
    }

    /**
     * Clears the flag on every plan, then sets it on one and redraws, giving single selection;
     * position must lie inside services or get throws.
     */
    public void setSelectPos(int position) {
        for (ProtectPlan p : services) {
            p.setSelect(false);
        }
        services.get(position).setSelect(true);
        notifyDataSetChanged();
    }

    /**
     * Overwrites just the height of the list's current layout params and reapplies them so the
     * change triggers a layout.
     */
    public void setListViewHeight(ListView listView, int height) {
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = height;
        listView.setLayoutParams(layoutParams);
    }

    private static class ViewHolder {
        private TextView tv_content;
        private MyListView myListView_child;
        private TextView service_money;
        private CheckBox ck_protect;
        private TextView tv_describe;
        private TextView service_money_old;
        private LinearLayout lin_item;
    }

    /**
     * Receives the tapped plan position before the adapter updates selection.
     */
    public interface SelectProtectPlan {
        void seletPos(int position);

    }


}
