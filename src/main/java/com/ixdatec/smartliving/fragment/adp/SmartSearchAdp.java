/*
 * Feeds search results to a list view, one item_smart_searchl row per SmartSearchEntity.DataBean.
 * getView reuses rows through the view tag, loads the picture with a host prefix for relative
 * paths, picks a display price by priority, and then splits the layout on getIfHasActivity.
 * updateList replaces the list and refreshes the rows.
 */
package com.ixdatec.smartliving.fragment.adp;

import android.content.Context;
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
import com.ixdatec.smartliving.fragment.entity.SmartSearchEntity;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.List;

/**
 *  搜索页面的adp
 */
public class SmartSearchAdp extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and read directly by getCount, getItem and getView, so a null list makes
     * them throw.
     */
    private List<SmartSearchEntity.DataBean> agreeEntityList;

    public SmartSearchAdp(Context context, List<SmartSearchEntity.DataBean> agreeEntityList) {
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
        // The row id is simply the position, so an id does not follow an item once the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Declared inside getView, so no price carries over from one row to the next; it stays
        // null unless a positive price is found.
        Double paicePrice = null;

        // A new row stores its holder in the view tag; a recycled row reads the same holder back
        // instead of looking up its views again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_smart_searchl, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SmartSearchEntity.DataBean dataBean = agreeEntityList.get(i);

        // A null entry leaves a recycled row showing its previous content.
        if(dataBean!=null){

            String picture = dataBean.getPicture();
            // Only non-empty addresses containing "http" are used as is; every other value gets
            // the prefix, so a null picture becomes the prefix followed by "null".
            if(!TextUtils.isEmpty(picture) && picture.contains("http")){

                ImageLoaderUtils.setImageLoader(context, picture, holder.ivSnapProductName, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
            }else{

                ImageLoaderUtils.setImageLoader(context, "http://api.shop.example/" + picture, holder.ivSnapProductName, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
            }

            //价格处理
            Double promotionalPrice = dataBean.getPromotionalPrice();
            Double commodityPrice = dataBean.getCommodityPrice();
            Double specPrice = dataBean.getSpikePrice();

            //秒杀价优先，其次促销价，最后商品价
            if(commodityPrice != null && commodityPrice > 0){
                paicePrice = commodityPrice;
            }

            if(promotionalPrice != null  && promotionalPrice > 0){
                paicePrice = promotionalPrice;
            }

            if (specPrice!= null && specPrice> 0) {
                paicePrice = specPrice;
            }

            // When the flag is 1, tvJifen shows the chosen price and tvPrice and ivIsJifen are
            // shown with the commodity price; any other value hides both and shows the commodity
            // price in tvJifen.
            if(1 == dataBean.getIfHasActivity()){//判断是否有活动，进行分流
                holder.tvPrice.setVisibility(View.VISIBLE);
                holder.ivIsJifen.setVisibility(View.VISIBLE);
                if(paicePrice!=null){
                    // The int cast truncates, so 59.9 shows "59"; a null price shows the text
                    // "null".
                    holder.tvJifen.setText((int) (1 * paicePrice)+"");
                }else{
                    holder.tvJifen.setText(paicePrice+"");
                }
                if(commodityPrice!=null){
                    holder.tvPrice.setText((int) (1 * commodityPrice)+"");
                }else{
                    holder.tvPrice.setText(commodityPrice+"");
                }

            }else{//分流处理
                // Visibility is set in both branches because a recycled row still has the state it
                // was given for its previous item.
                holder.tvPrice.setVisibility(View.GONE);
                holder.ivIsJifen.setVisibility(View.GONE);
                if(commodityPrice!=null){
                    holder.tvJifen.setText((int) (1 * commodityPrice)+"");
                }else{
                    holder.tvJifen.setText(commodityPrice+"");
                }
                // This text is not truncated, so 59.9 stays "59.9", although the view is hidden in
                // this branch.
                holder.tvPrice.setText(commodityPrice+"");
            }

            holder.tvName.setText(dataBean.getCommodityName()+"");

        }


        return view;
    }


    /**
     * Replaces the list reference and redraws every visible row.
     */
    public void updateList(List<SmartSearchEntity.DataBean> agreeEntityList) {
        this.agreeEntityList = agreeEntityList;
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views, which ButterKnife fills in through the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.iv_snapProductName)
        ImageView ivSnapProductName;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_jifen)
        TextView tvJifen;
        @BindView(R.id.tv_isJifen)
        TextView tvIsJifen;
        @BindView(R.id.iv_isJifen)
        ImageView ivIsJifen;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
