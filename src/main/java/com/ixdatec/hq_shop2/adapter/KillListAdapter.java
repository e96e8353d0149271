/*
 * Feeds a ListView with discounted product rows, each showing an image, a bracketed title, a
 * description, a struck-through old price and the bargain price. getView reuses recycled rows
 * through a ViewHolder stored as the view tag, then refills every field from the item at that
 * position. upData swaps in a new list and redraws. Tapping a row's shop area opens ShopActivity
 * for that product.
 */
package com.ixdatec.hq_shop2.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.hq_shop2.bean.KillBean;
import com.ixdatec.hq_shops.ShopActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;

public class KillListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<KillBean> list;

    public KillListAdapter(Context context, ArrayList<KillBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference rather than merging, then calls notifyDataSetChanged so getCount
     * and getView read the new data.
     */
    public void upData(ArrayList<KillBean> list){
        this.list=list;
        notifyDataSetChanged();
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
        // The position doubles as the id, so an item's id changes when upData shifts its place.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is nothing to recycle, so a row is inflated and its views cached
        // in a holder on the tag. Otherwise the holder is read back from the tag.
        if (view == null){
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.activity_kill_list,null);
            holder.iv_icon = view.findViewById(R.id.iv_icon);
            holder.tv_title = view.findViewById(R.id.tv_title);
            holder.tv_content = view.findViewById(R.id.tv_content);
            holder.tv_old = view.findViewById(R.id.tv_old);
            holder.tv_new = view.findViewById(R.id.tv_new);
            holder.ll_shop = view.findViewById(R.id.ll_shop);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        String s = list.get(position).getClassify_img();
        String url = null;
        // A path containing "http" is used whole, and any other path is appended to
        // MyApplication.urlAPI.
        if(s.contains("http")){
            url = s;
        }else{
            url = MyApplication.urlAPI+s;
        }
        ImageLoaderUtils.setImageLoader(context,url,holder.iv_icon, R.drawable.error,R.drawable.error);
        // For product name "Tea" and classify name "Drinks" this shows "【Tea】Drinks".
        holder.tv_title.setText("【"+list.get(position).getProduct_name()+"】"+list.get(position).getClassify_name());
        holder.tv_content.setText(list.get(position).getProduct_ntext());
        holder.tv_old.setText("¥ "+list.get(position).getOld_price());
        holder.tv_old.getPaint().setFlags(holder.tv_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder.tv_new.setText("¥ "+list.get(position).getBargain_price());
        // A new listener is set on each bind, replacing the one from the row's previous use. The
        // tap therefore opens ShopActivity with the product id of the item now shown, under the
        // "shopId" extra.
        holder.ll_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShopActivity.class);
                intent.putExtra("shopId",list.get(position).getProduct_id());
                context.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder{
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_content;
        TextView tv_old;
        TextView tv_new;
        LinearLayout ll_shop;
    }
}
