/*
 * Binds a store's time slots to rows that show the time range, a price and a booking button. A
 * slot with no bookings left shows a greyed "已满" button; otherwise the button reads "预约". Button
 * taps go to YuYueInfoBack with two values: the parent store position, set through setYueInfoBack,
 * and the slot position. One callback can therefore serve the slot lists of every store row.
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
import com.ixdatec.entity.ProtectDetailtList;
import com.ixdatec.utils.MyDateUtil;

import java.util.List;

public class ProtectChildAdapter extends BaseAdapter {

    private List<ProtectDetailtList.By4sListBean> services;
    private Context context;
    private YuYueInfoBack yueInfoBack;
    /**
     * Stays -1 until setYueInfoBack is called; after that it is the index of the store row that
     * owns these slots.
     */
    private int parentPos = -1;

    public ProtectChildAdapter(List<ProtectDetailtList.By4sListBean> services, Context context) {
        this.services = services;
        this.context = context;
    }

    public void updateListView(List<ProtectDetailtList.By4sListBean> services) {
        this.services = services;
        notifyDataSetChanged();
    }

    public void setYueInfoBack(YuYueInfoBack yueInfoBack, int parentPos) {
        this.parentPos = parentPos;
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
     * Context.getDrawable(int) needs API 21, which is what the annotation declares.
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
                convertView.setTag(views);
            }

        } else {
            views = (ViewHolder) convertView.getTag();

        }
        if (services != null && services.size() != 0) {

            // A count of zero or below means full, so 0 and any negative value both get the grey
            // style.
            if (services.get(position).getBookNum() <= 0) {
                views.tv_yuyue.setText("已满");
                views.tv_yuyue.setBackground(context.getDrawable(R.drawable.shape_yu_noyue));
                views.tv_yuyue.setTextColor(Color.parseColor("#686868"));
            } else {
                views.tv_yuyue.setBackground(context.getDrawable(R.drawable.shape_yu_yue));
                views.tv_yuyue.setTextColor(Color.parseColor("#2797FF"));
                views.tv_yuyue.setText("预约");
            }

            // Rebinding the listener each time keeps the reported slot position correct on
            // recycled rows.
            views.tv_yuyue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (yueInfoBack != null) {
                        yueInfoBack.toYuyue(parentPos, position);
                    }

                }
            });

            // Start and end are each passed to MyDateUtil with the pattern "HH:mm" and joined with
            // a dash.
            views.tv_duringtime.setText(MyDateUtil.getFormatDate(services.get(position).getStartTime(), "HH:mm")
                    + "-" + MyDateUtil.getFormatDate(services.get(position).getEndTime(), "HH:mm") + "");
            views.tv_price.setText(services.get(position).getMaintainPrice() + "");
        }


        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_yuyue, tv_duringtime, tv_price;
    }

    /**
     * One callback for every slot list: parentPos picks the store row and childPos the slot inside
     * it.
     */
    public interface YuYueInfoBack {
        void toYuyue(int parentPos, int childPos);

    }


}
