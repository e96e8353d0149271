/*
 * Exposes a plain list of objects to a list view, one row per element, each row inflated from
 * item_dui_xiang. Rows are recycled: a new row gets a ViewHolder stored as its tag, and a reused
 * row gets its holder back from that tag. updateList replaces the list and asks the view to
 * redraw.
 */
package com.ixdatec.main.shop_4s.list.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdatec.R;

import java.util.List;

public class MyCouponAdp extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; getCount and getItem read it directly, so it must be non-null before the
     * list view asks for rows.
     */
    private List<Object> agreeEntityList;

    public MyCouponAdp(Context context, List<Object> agreeEntityList) {
        this.context = context;
        this.agreeEntityList = agreeEntityList;
    }

    @Override
    public int getCount() {
        return agreeEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return agreeEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an element across updateList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dui_xiang, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    public void updateList(List<Object> orderBeanList) {
        this.agreeEntityList = orderBeanList;
        notifyDataSetChanged();
    }


    static class ViewHolder {
        @BindView(R.id.iv_desc)
        TextView ivDesc;
        @BindView(R.id.tv_jifen)
        TextView tvJifen;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_buzu)
        TextView tvBuzu;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
