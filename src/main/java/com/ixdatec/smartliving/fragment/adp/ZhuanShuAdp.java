/*
 * Shows exclusive commodities in item_zhuan_shu rows: two prices formatted by getPrice, a picture
 * with a host prefix for relative paths, and a tap that opens SmartDetailActivity. The tap reads
 * the commodity uuid from the bound entry and passes it in a Bundle under the key
 * "commodityInfoUuid". setmDatas replaces the list and refreshes at once. The class's listener
 * field is not used by any code shown here.
 */
package com.ixdatec.smartliving.fragment.adp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdatec.R;
import com.ixdatec.smartliving.SmartDetailActivity;
import com.ixdatec.smartliving.fragment.entity.ZhuanShuBean;
import com.ixdatec.smartliving.fragment.holder.ZhuanShuHolder;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *  专属商品列表
 */
public class ZhuanShuAdp extends RecyclerView.Adapter<ZhuanShuHolder> {

    private List<ZhuanShuBean.DataBean.AaDataBean> mDatas = new ArrayList<>();
    private Context mContext;
    private SmartHomeAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public ZhuanShuAdp(Context mContext, List<ZhuanShuBean.DataBean.AaDataBean> mDatas) {
        this.mDatas = mDatas;
        this.mContext = mContext;
    }

    public void setmDatas(List<ZhuanShuBean.DataBean.AaDataBean> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ZhuanShuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_zhuan_shu, parent, false);
        return new ZhuanShuHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ZhuanShuHolder holder, final int position) {
        // Declared final so the click listener below can read this entry when the user taps.
        final ZhuanShuBean.DataBean.AaDataBean aaDataBean = mDatas.get(position);

        // The spec price goes to tv_sells and the spike price to tv_price.
        Double commodityPriceS = aaDataBean.getSpecPrice();
        Double spikePriceS = aaDataBean.getSpikePrice();

        // A non-null price is formatted by getPrice; a null one shows the text "null".
        if (commodityPriceS != null) {
            holder.tv_sells.setText(getPrice(commodityPriceS) + "");
        } else {
            holder.tv_sells.setText(commodityPriceS + "");
        }

        if (spikePriceS != null) {
            holder.tv_price.setText(getPrice(spikePriceS) + "");
        } else {
            holder.tv_price.setText(spikePriceS + "");
        }

        String countiy = aaDataBean.getPictureUrl();
        // Only non-empty addresses without "http" get the prefix; null or empty values reach the
        // image loader unchanged.
        if(!TextUtils.isEmpty(countiy)){
            if(!countiy.contains("http")){
                countiy = "http://api.shop.example/" + countiy;
            }
        }

        holder.ll_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uuid is read when the tap happens, not when the row is bound.
                String commodityInfoUuid = aaDataBean.getCommodityUuid();
                Intent intent = new Intent(mContext, SmartDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("commodityInfoUuid",commodityInfoUuid);
                intent.putExtras(bundle);
                // mContext should be an Activity, because starting an activity from another kind
                // of Context without FLAG_ACTIVITY_NEW_TASK throws.
                mContext.startActivity(intent);
            }
        });

        ImageLoaderUtils.setImageLoader(mContext, countiy, holder.iv_snapProductName, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
    }

    /**
     * The pattern has no grouping and up to eleven optional fraction digits, so trailing zeros are
     * dropped: 12.50 gives "12.5" and 30.0 gives "30". With no required integer digit, 0.5 gives
     * ".5". The default locale's decimal separator and half-even rounding apply.
     */
    public String getPrice(double s){
        DecimalFormat df = new DecimalFormat("###################.###########");
        String curPrice = df.format(s*1);
        return curPrice;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

}
