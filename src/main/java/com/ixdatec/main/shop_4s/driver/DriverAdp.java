/*
 * Fills one list row per DriverList activity: title, time range, address, price, optional VIP
 * price, remaining places and cover image. The count from mAvailable decides whether the sign-up
 * button or the sold-out label shows. Tapping sign-up opens ActiveDetailActivity with the item as
 * a serialized extra and its id as a string. Tapping the address opens DriverMapActivity with
 * start and end coordinates parsed from the item.
 */
package com.ixdatec.main.shop_4s.driver;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdatec.R;
import com.ixdatec.entity.DriverList;
import com.ixdatec.main.shop_4s.ActiveDetailActivity;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.List;

public class DriverAdp extends BaseQuickAdapter<DriverList, BaseViewHolder> {
    public DriverAdp(@LayoutRes int layoutResId, @Nullable List<DriverList> datas) {
        super(layoutResId, datas);
    }
    public DriverAdp(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DriverList item) {
        helper.setText(R.id.tv_name, item.getTitle() + "");
        // 活动时间
        if (item.getCreateTime().contains("-")) {
            String sa = item.getCreateTime() + "/" + item.getEndTime();
            helper.setText(R.id.tv_time, sa);
        } else {
            String sa = Tools.parseDate9(Long.valueOf(item.getCreateTime())) + "/" + Tools.parseDate9(Long.valueOf(item.getEndTime()));
            helper.setText(R.id.tv_time, sa);
        }
        //vip show
        String vip_price = item.getVipPrice();
        // The VIP block hides when the price is empty or exactly the string "0"; any other text is
        // shown after a yen sign.
        if (!TextUtils.isEmpty(vip_price) && !"0".equals(vip_price)) {
            helper.getView(R.id.lin_vip).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_vip_price, "￥" + vip_price);
        } else {
            helper.getView(R.id.lin_vip).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_adress, item.getActAddrName() + "");
        helper.setText(R.id.tv_price, "￥" + item.getPrice());
        int available = mAvailable(item);
        helper.setText(R.id.tv_minger, available + "个");
        // 已销完标识
        if (available == 0) {
            helper.getView(R.id.tv_jiesu).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_baoming).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_jiesu).setVisibility(View.GONE);
            helper.getView(R.id.tv_baoming).setVisibility(View.VISIBLE);
        }
        /**本网点车主活动详情报名*/
        helper.getView(R.id.tv_baoming).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActiveDetailActivity.class);
                String id = item.getId() + "";
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", item);
                intent.putExtra("id", id);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        /**点击活动地址 纬度，经度，名称*/
        helper.getView(R.id.tv_adress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gatAddr = item.getGatAddr();
                String actAddr = item.getActAddr();
                String gatAddrName = item.getGatAddrName();
                String actAddrName = item.getActAddrName();
                double slat = 0;
                double slng = 0;
                double elat = 0;
                double elng = 0;
                // Addresses are read as "longitude,latitude": for "116.4,39.9", index 0 gives slng
                // 116.4 and index 1 gives slat 39.9. An empty address leaves both at 0.
                if (!TextUtils.isEmpty(gatAddr)) {
                    slat = Double.valueOf(gatAddr.split(",")[1]);
                    slng = Double.valueOf(gatAddr.split(",")[0]);
                }
                if (!TextUtils.isEmpty(actAddr)) {
                    elat = Double.valueOf(actAddr.split(",")[1]);
                    elng = Double.valueOf(actAddr.split(",")[0]);
                }
                // Coordinates travel as strings, so a missing address reaches the map screen as
                // "0.0".
                Intent intent_newLocaDetail = new Intent(mContext, DriverMapActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("slat", slat + "");
                bundle.putString("slng", slng + "");
                bundle.putString("elat", elat + "");
                bundle.putString("elng", elng + "");
                bundle.putString("actAddrName", actAddrName + "");//终点名称
                bundle.putString("gatAddrName", gatAddrName + "");
                intent_newLocaDetail.putExtras(bundle);
                mContext.startActivity(intent_newLocaDetail);
            }
        });

        /**活动图片*/

        String url = item.getTitleImgUrl();
        // Relative image paths get the API host prepended. A null or empty url, or one already
        // containing http, is passed to the loader unchanged.
        if (!TextUtils.isEmpty(url) && !url.contains("http")) {
            url = "http://api.autoservice.example/" + url;
        }
        ImageView iv_title = helper.getView(R.id.iv_snapProductName);
        ImageLoaderUtils.setImageLoader(mContext, url, iv_title, R.drawable.no_photo_da, R.drawable.no_photo_da);

    }


    /**
     * 计算可预约剩余人数
     */
    private int mAvailable(DriverList item) {
        // Remaining places are peopleLimit minus buyNum, with an empty string counting as 0. For
        // example, limit "30" and bought "30" give 0, which shows the sold-out label.
        int max = 0;// 最大人数
        int buyNum = 0;// 已购买的人数
        if (!TextUtils.isEmpty(item.getPeopleLimit())) {
            max = Integer.valueOf(item.getPeopleLimit());
        }
        if (!TextUtils.isEmpty(item.getBuyNum())) {
            buyNum = Integer.valueOf(item.getBuyNum());
        }
        return max - buyNum;
    }

}
