/*
 * Supplies one shop's goods to a horizontal strip, one cell per list element showing the name, a
 * deposit text and an image. getView reuses recycled cells through a ViewHolder kept in the view's
 * tag, so each cell inflates and looks up its child views only once. The list is held by
 * reference, and getCount reads its size on every call.
 */
package com.ixdatec.main.shop_4s;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.ShopSEntity;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.List;

public class ChildCareAdp extends BaseAdapter {
    private List<ShopSEntity.ShopGoodsListBean> selectList;
    private Context context;
    private String shopId = "";
    private String phone = "";

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public ChildCareAdp(Context context, List<ShopSEntity.ShopGoodsListBean> selectList, String shopId) {
        this.context = context;
        this.selectList = selectList;
        this.shopId = shopId;
    }

    @Override
    public int getCount() {
        return selectList.size();
    }

    @Override
    public Object getItem(int position) {
        return selectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A null convertView means nothing can be reused, so the layout is inflated and its
            // child views are cached in a new holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_shop, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_itemCurrentprice = (TextView) convertView.findViewById(R.id.tv_itemCurrentprice);
            holder.iv_itemImg = (ImageView) convertView.findViewById(R.id.iv_itemImg);
            holder.lin_goods=(LinearLayout)convertView.findViewById(R.id.lin_goods);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopSEntity.ShopGoodsListBean goods = selectList.get(position);
        holder.tv_name.setText("" + goods.getName());
        // The deposit goes through Tools.rvZeroAndDot and is wrapped in the 定金…元 label.
        holder.tv_itemCurrentprice.setText("定金" + Tools.rvZeroAndDot(goods.getDeposit()) + "元");

        String imageUrl = goods.getPic1();
        if (!TextUtils.isEmpty(imageUrl)) {
            // As in the fragment, a path without "http" gets the API host prepended; the same
            // placeholder drawable is passed for both the loading and the error image.
            if (!imageUrl.contains("http")) {
                imageUrl = "http://api.autoshop.example/" + imageUrl;
            }
        }
        ImageLoaderUtils.setNetWorkImageView(context, imageUrl, holder.iv_itemImg, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;//商品名
        TextView tv_itemCurrentprice;//定金
        ImageView iv_itemImg;
        LinearLayout lin_goods;
    }
}
