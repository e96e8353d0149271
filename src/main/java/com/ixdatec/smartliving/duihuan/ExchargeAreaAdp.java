/*
 * Adapts a list of brand commodity rows to a ListView, recycling row views through a ViewHolder
 * stored as each view's tag. Each row shows the product image, the name and the spike price as a
 * whole number. Its go view opens SmartDetailActivity with the commodity uuid. The activity
 * supplies new data through updateList, which swaps the list reference and refreshes the visible
 * rows.
 */
package com.ixdatec.smartliving.duihuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdatec.R;
import com.ixdatec.smartliving.SmartDetailActivity;
import com.ixdatec.smartliving.fragment.entity.CommidyBrand;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.List;

public class ExchargeAreaAdp extends BaseAdapter {
    private Context context;
    private Boolean isAll = false;
    /**
     * Held by reference. At construction it is the activity's own list, and after updateList it is
     * whichever list was passed last.
     */
    private List<CommidyBrand.DataBean.AaDataBean> agreeEntityList;

    public ExchargeAreaAdp(Context context, List<CommidyBrand.DataBean.AaDataBean> agreeEntityList) {
        this.context = context;
        this.agreeEntityList = agreeEntityList;
    }

    @Override
    public int getCount() {
        return agreeEntityList.size();
    }

    @Override
    public Object getItem(int i) {
        return agreeEntityList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across data changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; recycled views already carry
        // their holder in the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_excharge_area, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final CommidyBrand.DataBean.AaDataBean aaDataBean = agreeEntityList.get(i);
        Double price = aaDataBean.getSpikePrice();
        // A missing, zero or negative price is treated alike, as no price.
        if (price == null || price <= 0) {
            price = null;
        }
        if (price != null) {
            // The cast truncates toward zero, so 99.9 shows as "99". In the no-price branch,
            // string concatenation with null shows the text "null".
            viewHolder.tvJifen.setText("" + (int) (price * 1));
        } else {
            viewHolder.tvJifen.setText("" + price);
        }
        viewHolder.tvPrice.setText("" + price);
        // The price text and the score label are hidden on every bind, so even a recycled row
        // never shows them.
        viewHolder.tvPrice.setVisibility(View.GONE);
        viewHolder.tvShowJifen.setVisibility(View.GONE);
        // The listener is replaced on every bind and captures this row's bean, so a recycled view
        // always opens the commodity it currently shows.
        viewHolder.tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String commodityId = aaDataBean.getCommodityUuid();

                Intent intent = new Intent(context, SmartDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("commodityInfoUuid", commodityId);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        String url = aaDataBean.getPicture();
        // relative picture paths are resolved against the image server
        if (!TextUtils.isEmpty(url) && !url.contains("http")) {
            url = "http://api.example/" + url;
        }
        ImageLoaderUtils.setImageLoader(context, url, viewHolder.ivSnapProductName, R.drawable.no_photo_da, R.drawable.no_photo_da);
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        viewHolder.tvName.setText("" + aaDataBean.getCommodityName());
        return view;

    }

    class ViewHolder {
        @BindView(R.id.iv_snapProductName)
        ImageView ivSnapProductName;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_jifen)
        TextView tvJifen;
        @BindView(R.id.tv_show_jifen)
        TextView tvShowJifen;
        @BindView(R.id.iv_show_jifen)
        ImageView ivShowJifen;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_go)
        TextView tvGo;

        /**
         * The row layout must contain all seven ids, or binding throws when a new row is inflated.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * The list is stored by reference, not copied; notifyDataSetChanged makes the ListView rebind
     * its visible rows from it.
     */
    public void updateList(List<CommidyBrand.DataBean.AaDataBean> agreeEntityList) {
        this.agreeEntityList = agreeEntityList;
        notifyDataSetChanged();
    }

}
