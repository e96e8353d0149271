/*
 * Binds a flat list of bookable time slots to rows showing the time range, price and a booking
 * button, with a divider under every row except the last. Slots with no bookings left show a grey
 * "已满" button and the rest a "预约" button. A button tap reports only the slot position through
 * YuYueInfoBack; unlike ProtectChildAdapter, there is no parent row. updateListView and itemadpter
 * both swap the list and redraw.
 */
package com.ixdatec.main.protect.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.ProtectChoose;
import com.ixdatec.utils.MyDateUtil;

import java.util.List;

public class ProtectChooseAdapter extends BaseAdapter {

    private List<ProtectChoose> services;
    private Context context;
    private YuYueInfoBack yueInfoBack;


    public ProtectChooseAdapter(List<ProtectChoose> services, Context context) {
        this.services = services;
        this.context = context;
    }

    public void updateListView(List<ProtectChoose> services) {
        this.services = services;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so callers read the same objects the rows are drawn from.
     */
    public List<ProtectChoose> getServices() {

        return services;
    }

    public void setYueInfoBack(YuYueInfoBack yueInfoBack) {
        this.yueInfoBack = yueInfoBack;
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

    /**
     * Needed because Context.getDrawable(int) exists only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder views;
        if (convertView == null) {
            views = new ViewHolder();
            if (context != null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_protect_child, null);
                views.tv_duringtime = convertView.findViewById(R.id.tv_duringtime);
                views.tv_price = convertView.findViewById(R.id.tv_price);
                views.tv_yuyue = convertView.findViewById(R.id.tv_yuyue);
                // Divider between rows; it is shown or hidden on every bind.
                views.view = convertView.findViewById(R.id.view);
                convertView.setTag(views);
            }

        } else {
            views = (ViewHolder) convertView.getTag();

        }
        if (services != null && services.size() != 0) {
            // With three slots, positions 0 and 1 show the divider and position 2 hides it. The
            // visibility must be reset on each bind because a recycled last row can reappear
            // higher in the list.
            if (services.size() - 1 == position) {
                views.view.setVisibility(View.GONE);
            } else {
                views.view.setVisibility(View.VISIBLE);
            }

            // Zero or a negative count both mean fully booked.
            if (services.get(position).getBookNum() <= 0) {
                views.tv_yuyue.setText("已满");
                views.tv_yuyue.setBackground(context.getDrawable(R.drawable.shape_yu_noyue));
                views.tv_yuyue.setTextColor(Color.parseColor("#686868"));
            } else {
                views.tv_yuyue.setBackground(context.getDrawable(R.drawable.shape_yu_yue));
                views.tv_yuyue.setTextColor(Color.parseColor("#2797FF"));
                views.tv_yuyue.setText("预约");
            }

            // Each time is formatted by MyDateUtil with "HH:mm" and the two are joined by a dash.
            views.tv_duringtime.setText(MyDateUtil.getFormatDate(services.get(position).getStartTime(), "HH:mm")
                    + "-" + MyDateUtil.getFormatDate(services.get(position).getEndTime(), "HH:mm") + "");
            views.tv_price.setText(services.get(position).getMaintainPrice() + "");

            // Set on each bind so that a recycled row reports the slot it now shows.
            views.tv_yuyue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (yueInfoBack != null) {
                        yueInfoBack.toYuyue(position);
                    }

                }
            });
        }


        return convertView;
    }

    /**
     * 刷新数据
     */
    public void itemadpter(List<ProtectChoose> services) {
        this.services = services;
        notifyDataSetChanged();//数据改变后刷新
    }


    private static class ViewHolder {
        private TextView tv_yuyue, tv_duringtime, tv_price;
        private View view;
    }

    /**
     * Carries only the slot index into services.
     */
    public interface YuYueInfoBack {
        void toYuyue(int childPos);

    }


}
