/*
 * Binds ShopGoods items to rows of a BaseQuickAdapter list, showing each item's name, lowest sell
 * price and first picture. convert runs for each row being shown and fills its text views and
 * image.
 */
package com.ixdatec.main.shop_4s.list.adp;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdatec.R;
import com.ixdatec.entity.ShopGoods;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.List;

public class ShopGoodAdp extends BaseQuickAdapter<ShopGoods,BaseViewHolder> {
    public ShopGoodAdp( int layoutResId, @Nullable List<ShopGoods> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopGoods item) {
        helper.setText(R.id.tv_name,""+item.getName());
        helper.setText(R.id.tv_discount,""+item.getSellPriceMin());

        // A picture without "http" is treated as a relative path on the API host. An empty or null
        // value is passed to the loader unchanged, together with the placeholder drawables.
        String icon = item.getPic1();
        if (!TextUtils.isEmpty(icon)) {
            if (!icon.contains("http"))
                icon = "http://api.shop.example/" + icon;
        }

        Object iv_snapProductName = helper.getView(R.id.iv_snapProductName);

        ImageLoaderUtils.setImageLoader(mContext,icon,(ImageView) iv_snapProductName,R.drawable.no_photo_da,R.drawable.no_photo_da);

    }
}
