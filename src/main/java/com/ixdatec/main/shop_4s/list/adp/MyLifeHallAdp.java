/*
 * Binds LifeHall items into rows of a BaseQuickAdapter list: convert writes the name, a price text
 * and an optional struck-through old price, then loads the item's picture. Two caller-chosen
 * settings steer the price display: policy selects the pricing mode, and isMenber decides whether
 * member prices are offered in mode "4". Both are plain fields read on every bind, so a change
 * shows only after rows are rebound, for example through notifyDataSetChanged.
 */
package com.ixdatec.main.shop_4s.list.adp;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdatec.R;
import com.ixdatec.entity.LifeHall;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.List;

public class MyLifeHallAdp extends BaseQuickAdapter<LifeHall, BaseViewHolder> {
    private String policy = "4";

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public boolean isMenber() {
        return isMenber;
    }

    public void setMenber(boolean menber) {
        isMenber = menber;
    }

    /**
     * Only read when policy is "4"; under "5" the minimum sell price is always shown alone.
     */
    private boolean isMenber = false;//判断是否是会员价格还是原价格

    public MyLifeHallAdp(int layoutResId, @Nullable List<LifeHall> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LifeHall item) {

        if (null != item) {
            String price2 = "";
            // Policy values other than "4" and "5" set neither name nor price, so those texts keep
            // whatever the row last showed; only the picture is loaded.
            if ("4".equals(policy)) {
                if (isMenber) {
                    helper.setText(R.id.tv_name, "" + item.getName());
                    // A member price of zero means there is none, and the minimum sell price is
                    // shown alone; otherwise the sell price becomes the struck-through old price
                    // and the member price becomes the main price.
                    if (item.getMembPrice() == 0) {
                        price2 = Tools.rvZeroAndDot(String.valueOf(item.getSellPriceMin()));
                        helper.setText(R.id.tv_price, "￥" + price2);
                        helper.getView(R.id.tv_old_price).setVisibility(View.GONE);
                    } else {
                        price2 = Tools.rvZeroAndDot(String.valueOf(item.getSellPriceMin()));
                        helper.setText(R.id.tv_old_price, "￥" + price2);
                        TextView tvOldPrice = helper.getView(R.id.tv_old_price);
                        // setFlags replaces the paint's flags with exactly these two, so any other
                        // flags on this TextView's paint are dropped.
                        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        helper.getView(R.id.tv_old_price).setVisibility(View.VISIBLE);
                        price2 = Tools.rvZeroAndDot(String.valueOf(item.getMembPrice()));
                        helper.setText(R.id.tv_price, "￥" + price2);
                    }

                } else {
                    helper.setText(R.id.tv_name, "" + item.getName());
                    price2 = Tools.rvZeroAndDot(String.valueOf(item.getSellPriceMin()));
                    helper.setText(R.id.tv_price, "￥" + price2);
                    helper.getView(R.id.tv_old_price).setVisibility(View.GONE);
                }
            } else if ("5".equals(policy)) {
                helper.setText(R.id.tv_name, "" + item.getName());
                price2 = Tools.rvZeroAndDot(String.valueOf(item.getSellPriceMin()));
                helper.setText(R.id.tv_price, "￥" + price2);
                helper.getView(R.id.tv_old_price).setVisibility(View.GONE);
            }
            String url = item.getPic1();
            // A value containing http anywhere is used as a full address; anything else, an empty
            // value included, is appended to the fixed host.
            if (!TextUtils.isEmpty(url) && url.contains("http")) {
                ImageLoaderUtils.setImageLoader(mContext, url, (ImageView) helper.getView(R.id.iv_snapProductName), R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
            } else {
                // relative picture paths are served from the API host
                ImageLoaderUtils.setImageLoader(mContext, "http://api.shop.example/" + url, (ImageView) helper.getView(R.id.iv_snapProductName), R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
            }
        }
    }
}
