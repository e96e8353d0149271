/*
 * Fills each row of a member-goods list from a BrandVip entry. A row shows the name, the member
 * price, a buy count that appears only when it is non-zero, and a product image loaded with one
 * shared placeholder.
 */
package com.ixdatec.main.shop_4s.vip.adp;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdatec.R;
import com.ixdatec.entity.BrandVip;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.List;

public class BrandVipAdp extends BaseQuickAdapter<BrandVip.DataBean.MemberGoodsListBean, BaseViewHolder> {
    public BrandVipAdp(int layoutResId, @Nullable List<BrandVip.DataBean.MemberGoodsListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandVip.DataBean.MemberGoodsListBean bean) {
        helper.setText(R.id.tv_name, "" + bean.getName());
        helper.setText(R.id.tv_curent_price, "" + bean.getMembPrice());
        // A zero count hides the label with GONE, not INVISIBLE, so it takes no space. For
        // example, a count of 3 shows 3 followed by the fixed suffix.
        if (bean.getBuyCount() != 0) {
            helper.getView(R.id.tv_buy_number).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_buy_number, bean.getBuyCount() + "人已付款");
        } else {
            helper.getView(R.id.tv_buy_number).setVisibility(View.GONE);
        }

        // relative image paths are resolved against the API host
        String url = bean.getPic1();
        // This is a substring test, so any path containing http is used as is, for example a full
        // https address. A relative path such as img/a.jpg gets the host prefix. An empty or null
        // path reaches the loader unchanged.
        if (!TextUtils.isEmpty(url) && !url.contains("http")) {
            url = "http://api.carservice.example/" + url;
        }

        ImageView imageView = helper.getView(R.id.iv_snapProductName);
        ImageLoaderUtils.setImageLoader(mContext, url, imageView, R.drawable.no_photo_da, R.drawable.no_photo_da);
    }
}
