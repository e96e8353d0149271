/*
 * Feeds a ListView with shop rows showing an image, name, description and one or two prices, and
 * opens CardShopActivity with the shop's id and type when a row is tapped. getView recycles rows
 * through a ViewHolder kept on the view tag. It sets every field, including visibility, on each
 * bind so a reused row does not keep the previous shop's state. updateListView swaps the backing
 * list and redraws.
 */
package com.ixdatec.hq_shop2.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.hq_shop2.bean.ShopListInfo;
import com.ixdatec.hq_shops.CardShopActivity;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ShopListAdapter extends BaseAdapter {

    private List<ShopListInfo> shops;
    private Context context;
    /**
     * Every shown price passes through this pattern, so 12.5 shows as "12.50" and 3 as "3.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    public ShopListAdapter(List<ShopListInfo> shops, Context context) {
        this.shops = shops;
        this.context = context;
    }

    public void updateListView(List<ShopListInfo> shops) {
        this.shops = shops;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int i) {
        return shops.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (null == view) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_shops, null);
            viewHolder.shops_img = view.findViewById(R.id.shops_img);
            viewHolder.shop_base_price = view.findViewById(R.id.shop_base_price);
            viewHolder.shop_price = view.findViewById(R.id.shop_price);
            viewHolder.shop_detail = view.findViewById(R.id.shop_detail);
            viewHolder.shops_name = view.findViewById(R.id.shops_name);
            viewHolder.tv_goshopping = view.findViewById(R.id.tv_goshopping);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        // A path that is non-empty and contains "http" is loaded as is. Any other path, empty ones
        // included, is appended to a fixed base address.
        if (!Tools.isEmpty(shops.get(position).getImg_url()) && shops.get(position).getImg_url().contains("http")) {
            ImageLoaderUtils.setNetWorkImageView(context,shops.get(position).getImg_url(),viewHolder.shops_img,R.drawable.no_photo_xiao,R.drawable.no_photo_xiao);
        }else {
            ImageLoaderUtils.setNetWorkImageView(context,"http://api.shop.example/"+shops.get(position).getImg_url(),viewHolder.shops_img,R.drawable.no_photo_xiao,R.drawable.no_photo_xiao);
        }
        viewHolder.shops_name.setText(shops.get(position).getShop_name());
        // With a new price, it becomes the main price after "¥ ", and the base price, if present,
        // is shown struck through behind a store-price label. For new "12.5" and base "20" this
        // gives "¥ 12.50" and the label plus "¥ 20.00". Prices are strings parsed by
        // Double.parseDouble, so a non-numeric value throws NumberFormatException.
        if (!TextUtils.isEmpty(shops.get(position).getNew_price())) {
            viewHolder.shop_price.setVisibility(View.VISIBLE);
            viewHolder.shop_price.setText("¥ " + df.format(Double.parseDouble("" + shops.get(position).getNew_price())));
            if (!TextUtils.isEmpty(shops.get(position).getBase_price())) {
                viewHolder.shop_base_price.setVisibility(View.VISIBLE);
                viewHolder.shop_base_price.getPaint().setFlags(viewHolder.shop_base_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                viewHolder.shop_base_price.setText("门市价：¥ " + df.format(Double.parseDouble("" + shops.get(position).getBase_price())));
            } else {
                viewHolder.shop_base_price.setVisibility(View.GONE);
            }
        }else {
            // Without a new price, the struck-through line is hidden and the base price moves into
            // the main slot, with no space after "¥". If both prices are empty, neither shows.
            viewHolder.shop_price.setVisibility(View.VISIBLE);
            viewHolder.shop_base_price.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(shops.get(position).getBase_price())) {
                viewHolder.shop_price.setText("¥" + df.format(Double.parseDouble("" + shops.get(position).getBase_price())));
            } else {
                viewHolder.shop_price.setVisibility(View.GONE);
            }
        }
        viewHolder.shop_detail.setText(shops.get(position).getDescription());

        // The listener is replaced on each bind so it uses the current position. The size check
        // skips the launch when the list is empty.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shops.size() > 0) {
                    Intent intent = new Intent(context, CardShopActivity.class);
                    intent.putExtra("shopId", shops.get(position).getShop_id());
                    intent.putExtra("shopType",shops.get(position).getShop_type());
                    context.startActivity(intent);
                }
            }
        });

        return view;
    }

    private class ViewHolder {
        private TextView shop_base_price, shop_price;
        private TextView shops_name, tv_goshopping;
        private TextView shop_detail;
        private ImageView shops_img;
    }
}
