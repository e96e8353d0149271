/*
 * Shows the line items of an order on the order confirmation page in item_smart_order rows, each
 * with a picture, spec name, commodity name, price and quantity. Rows have no click handling.
 * setmDatas replaces the list and refreshes at once, so callers need no extra notify.
 */
package com.ixdatec.smartliving.fragment.adp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdatec.R;
import com.ixdatec.smartliving.fragment.entity.OrderDetail;
import com.ixdatec.smartliving.fragment.holder.SmartOrderHolder;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  订单确定页的adp
 */
public class SmartOrderAdp extends RecyclerView.Adapter<SmartOrderHolder> {

    private List<OrderDetail.DataBean.OrderDetailDtosBean> mDatas = new ArrayList<>();
    private Context mContext;
    private SmartHomeAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public SmartOrderAdp(Context mContext, List<OrderDetail.DataBean.OrderDetailDtosBean> mDatas) {
        this.mDatas = mDatas;
        this.mContext = mContext;
    }

    public void setmDatas(List<OrderDetail.DataBean.OrderDetailDtosBean> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SmartOrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_smart_order, parent, false);
        return new SmartOrderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SmartOrderHolder holder, final int position) {
        OrderDetail.DataBean.OrderDetailDtosBean orderDetailDtosBean = mDatas.get(position);

        // The picture address is dereferenced by contains, so each line item needs a non-null
        // picture URL.
        String countiy = orderDetailDtosBean.getPictureUrl();

        // Addresses containing "http" are loaded as given; any other value is treated as a
        // relative path and gets the fixed host prefix.
        if(countiy.contains("http")){
            ImageLoaderUtils.setNetWorkImageView(mContext, orderDetailDtosBean.getPictureUrl(), holder.iv_snapProductName, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
        }else{
            ImageLoaderUtils.setNetWorkImageView(mContext, "http://api.shop.example/" + orderDetailDtosBean.getPictureUrl(), holder.iv_snapProductName, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
        }

        holder.tvBrand.setText(orderDetailDtosBean.getSpecName() + "");
        holder.tv_name.setText(orderDetailDtosBean.getCommodityName() + "");
        // Multiplying by 1 leaves the value as is, and the int cast truncates toward zero, so
        // 19.99 shows "19" and 0.8 shows "0".
        holder.tv_price.setText((int)(orderDetailDtosBean.getCommodityPrice() * 1) + "");
        // The quantity gets an "X" in front, so 3 shows "X3".
        holder.tv_buy_number.setText("X"+orderDetailDtosBean.getPurchaseQuantity() + "");
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

}
