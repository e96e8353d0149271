/*
 * Binds each row of a points-goods list from a JiFenDetailBean entry, showing the name, the member
 * price and a product image, with relative image paths prefixed by the API host. Unlike
 * BrandVipAdp, it has no buy-count label.
 */
package com.ixdatec.main.shop_4s.vip.adp;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdatec.R;
import com.ixdatec.entity.JiFenDetailBean;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.List;

public class JiFenDetailAdp extends BaseQuickAdapter<JiFenDetailBean.MemberGoodsListBean, BaseViewHolder> {
    public JiFenDetailAdp(int layoutResId, @Nullable List<JiFenDetailBean.MemberGoodsListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JiFenDetailBean.MemberGoodsListBean bean) {
        // Concatenating with an empty string turns each value into text for setText, whatever type
        // the getter returns.
        helper.setText(R.id.tv_name, "" + bean.getName());
        helper.setText(R.id.tv_curent_price, "" + bean.getMembPrice());

        // relative image paths are resolved against the API host
        String url = bean.getPic1();
        // Because the test is a substring check, any path containing http is used unchanged. An
        // empty or null path skips the prefix.
        if (!TextUtils.isEmpty(url) && !url.contains("http")) {
            url = "http://api.carservice.example/" + url;
        }

        ImageView imageView = helper.getView(R.id.iv_snapProductName);
        ImageLoaderUtils.setImageLoader(mContext, url, imageView, R.drawable.no_photo_da, R.drawable.no_photo_da);
    }
}
