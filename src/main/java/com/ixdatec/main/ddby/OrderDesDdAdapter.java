/*
 * Binds one order-detail entry to each list row: service name, item name with quantity, and
 * amount, each price prefixed with the yuan sign. Only the last row shows two summary sections and
 * two divider lines, filled with the service price and order total from that last entry. Rows are
 * recycled through a ViewHolder kept as the view's tag. Visibility of the summary parts is
 * therefore set on every bind, not only when a row is first inflated.
 */
package com.ixdatec.main.ddby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.OrderDesc;

import java.util.List;

/**
 * @Description: 汽车业务订单详情
 */
public class OrderDesDdAdapter extends BaseAdapter {
    /**
     * Read on every adapter call and never copied; getCount returns its size, so a null list
     * throws at the first layout pass.
     */
    private List<OrderDesc> descList;
    private Context context;
    /**
     * Scratch reference reassigned at the start of every getView call; it only points at the
     * holder of the row currently being bound.
     */
    private ViewHolder holder;

    public OrderDesDdAdapter(List<OrderDesc> descList, Context context) {
        this.descList = descList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return descList.size();
    }

    @Override
    public Object getItem(int position) {
        return descList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so ids follow list order rather than entries.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Inflation and the findViewById lookups run only for a brand-new row; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shangser2, null);


            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            holder.service_name = (TextView) convertView.findViewById(R.id.service_name);
            holder.ser_txt = (TextView) convertView.findViewById(R.id.ser_txt);
            holder.service_price = (TextView) convertView.findViewById(R.id.service_price);
            holder.order_amt = (TextView) convertView.findViewById(R.id.order_amt);

            holder.la_gs = (LinearLayout) convertView.findViewById(R.id.la_gs);
            holder.la_zj = (LinearLayout) convertView.findViewById(R.id.la_zj);
            holder.line = convertView.findViewById(R.id.line);
            holder.line2 = convertView.findViewById(R.id.line2);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.service_name.setText(descList.get(position).getServiceName());
        // Name and quantity are joined by two spaces, so name "Wash" with quantity 2 shows "Wash
        // 2".
        holder.ser_txt.setText(descList.get(position).getName()+"  "+descList.get(position).getQuantity());
        holder.amount.setText("￥"+descList.get(position).getAmount());

        // Picks out the last row: with three entries only position 2 shows the summary and the
        // service price and order total.
        if (position == getCount() - 1) {
            holder.la_gs.setVisibility(View.VISIBLE);
            holder.la_zj.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);

            // These two texts are written only in the last-row branch; other rows keep them
            // hidden, so stale values there are never visible.
            holder.service_price.setText("￥"+descList.get(position).getServicePrice());
            holder.order_amt.setText("￥"+descList.get(position).getOrder_amt());
        } else {
            // Resetting to GONE is required because a recycled view may previously have been bound
            // as the last row and would otherwise keep its summary visible.
            holder.la_gs.setVisibility(View.GONE);
            holder.la_zj.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    private class ViewHolder{
        private TextView amount;
        private TextView service_name;
        private TextView ser_txt;
        private TextView service_price;
        private TextView order_amt;

        private LinearLayout la_gs;
        private LinearLayout la_zj;
        private View line;
        private View line2;
    }
}
