/*
 * Feeds a ListView with order lines, each showing an image, full name, description, price and
 * quantity. getView reuses recycled rows through a ViewHolder kept on the view tag and refills
 * every field from the item at that position. The list is fixed at construction, and this class
 * has no method to replace it.
 */
package com.ixdatec.hq_shop2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.hq_shop2.ShopOrderInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;

public class ShopOrderAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ShopOrderInfo> list;

    public ShopOrderAdapter(Context context, ArrayList<ShopOrderInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no row to recycle, so one is inflated and its views cached in a holder
        // on the tag.
        if (view == null){
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.shop_order_item,null);
            holder.iv_icon = view.findViewById(R.id.iv_icon);
            holder.tv_title = view.findViewById(R.id.tv_title);
            holder.tv_content = view.findViewById(R.id.tv_content);
            holder.tv_new = view.findViewById(R.id.tv_new);
            holder.tv_count = view.findViewById(R.id.tv_count);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // A path containing "http" is used whole, and any other path is appended to
        // MyApplication.urlAPI. The error drawable shows while loading and on failure.
        String s = list.get(position).getClassifyImg();
        String url = null;
        if(s.contains("http")){
            url = s;
        }else{
            url = MyApplication.urlAPI+s;
        }
        ImageLoaderUtils.setImageLoader(context,url,holder.iv_icon, R.drawable.error,R.drawable.error);
        holder.tv_title.setText(list.get(position).getFullName());
        holder.tv_content.setText(list.get(position).getDescription());
        holder.tv_new.setText("¥ "+list.get(position).getPrice());
        // A quantity of 3 shows as "✕3".
        holder.tv_count.setText("✕"+list.get(position).getQuantity());
        return view;
    }

    class ViewHolder{
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_content;
        TextView tv_new;
        TextView tv_count;
    }
}
