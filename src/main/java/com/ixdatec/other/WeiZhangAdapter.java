/*
 * Adapts a list of detail entries to a ListView, one row per entry showing time, address, content,
 * price and score. Rows are recycled through a ViewHolder stored in each row's tag, so lookups by
 * id happen only when a row is first inflated. updateListView swaps in a new list and redraws.
 */
package com.ixdatec.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.Weizhang_detail;

import java.util.List;

public class WeiZhangAdapter extends BaseAdapter {
    private List<Weizhang_detail> details;
    private Context context;

    public WeiZhangAdapter(List<Weizhang_detail> details, Context context) {
        this.details = details;
        this.context = context;
    }
    /**
     * Replaces the list reference without copying, then notifies so the ListView re-queries the
     * count and rows.
     */
    public void updateListView(List<Weizhang_detail> list) {
        this.details = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int i) {
        return details.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow an entry when the list changes.
        return i;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflated with no parent, so layout_* attributes on the row's root element are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_weizhang_detail_item, null);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.detail = (TextView) convertView.findViewById(R.id.detail);
            holder.item_money = (TextView) convertView.findViewById(R.id.item_money);
            holder.item_jifen = (TextView) convertView.findViewById(R.id.item_jifen);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, set when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.time.setText(details.get(i).getTime());
        holder.address.setText(details.get(i).getAddress());
        holder.detail.setText(details.get(i).getContent());
        // The price gets a "¥ " prefix and the score a " 分" suffix, joined as text.
        holder.item_money.setText("¥ " + details.get(i).getPrice());
        holder.item_jifen.setText(details.get(i).getScore() + " 分");
        return convertView;
    }

    private static class ViewHolder {
        private TextView time;
        private TextView address;
        private TextView detail;
        private TextView item_money;
        private TextView item_jifen;
    }
}
