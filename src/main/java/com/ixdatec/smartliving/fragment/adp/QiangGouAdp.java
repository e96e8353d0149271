/*
 * ListView adapter for a flash-sale list. Each row shows a picture, the commodity name, the spike
 * price and the old spec price, plus a go button. When type is "0", the button uses the active
 * shape and a tap opens SmartDetailActivity with the commodity uuid; any other value grays the
 * button and a tap does nothing. Rows are recycled through a ButterKnife-bound holder stored as
 * the view tag, and updateList swaps the data and refreshes.
 */
package com.ixdatec.smartliving.fragment.adp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.ixdatec.smartliving.fragment.entity.QiaoGouBean;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.text.DecimalFormat;
import java.util.List;

public class QiangGouAdp extends BaseAdapter {
    private Context context;

    private List<QiaoGouBean.DataBean.AaDataBean> agreeEntityList;

    /**
     * "0" means the active state: colored button and working navigation.
     */
    private String type="0";

    public QiangGouAdp(Context mContext, List<QiaoGouBean.DataBean.AaDataBean> agreeEntityList) {

        this.context = mContext;

        this.agreeEntityList = agreeEntityList;
    }

    public String getType() {
        return type;
    }

    /**
     * Already drawn rows keep their background until the list is refreshed, but their click
     * handlers read the new value at once.
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return agreeEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return agreeEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay stable when the list changes.
        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final QiaoGouBean.DataBean.AaDataBean aaDataBean = agreeEntityList.get(position);

        ViewHolder holder;
        // Inflates and binds a holder only for a new row and keeps it as the tag; a recycled view
        // gets its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_qiang_gou, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The background is set on every bind, because a recycled row may still carry the other
        // shape.
        if("0".equals(type)){

            Drawable drawable = context.getResources().getDrawable(R.drawable.home_digital_shape);
            holder.tvGo.setBackground(drawable);

        }else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.home_digital_grayshape);
            holder.tvGo.setBackground(drawable);

        }


        // A relative path gets the fixed base address in front of it; a null or empty URL goes to
        // the loader unchanged.
        String url = aaDataBean.getPictureUrl();
        if (!TextUtils.isEmpty(url)) {
            if (!url.contains("http")) {
                url = "http://api.shop.example/" + url;


            }
        }

        ImageLoaderUtils.setImageLoader(context, url, holder.ivSnapProductName, R.drawable.no_photo_da, R.drawable.no_photo_da);

        Double  specPrice = aaDataBean.getSpecPrice();
        Double spikePrice = aaDataBean.getSpikePrice();
        // A null price is not formatted; concatenation shows it as the text "null".
        if(specPrice!=null){
            holder.tvJifenOld.setText("" + getPrice(aaDataBean.getSpecPrice().doubleValue()));
        }else {
            holder.tvJifenOld.setText("" + specPrice);
        }
        if(spikePrice!=null){
            holder.tvJifen.setText("" + getPrice(aaDataBean.getSpikePrice().doubleValue()));
        }else {
            holder.tvJifen.setText("" + aaDataBean.getSpikePrice());
        }


        holder.tvName.setText(aaDataBean.getCommodityName() + "");




        // type is read when the tap happens, not when the row is bound; aaDataBean is captured so
        // the tap uses this row's entry.
        holder.tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if("0".equals(type)){





                    String commodityInfoUuid = aaDataBean.getCommodityUuid();

                    Intent intent = new Intent(context,
                            SmartDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The uuid is passed in the extras under the key "commodityInfoUuid".
                    bundle.putString("commodityInfoUuid", commodityInfoUuid);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

            }
        });






        return convertView;

    }

    public String getPrice(double  price) {
        // The pattern has only optional digits and no grouping, so trailing zeros drop: 12.50
        // gives "12.5" and 30.0 gives "30". Up to eleven fraction digits are kept, rounded
        // HALF_EVEN with the default locale's separator.
        DecimalFormat decimalFormat=new DecimalFormat("###################.###########");

        String income1 = decimalFormat.format(price*1.0);//format 返回的是字符串

        return income1;
    }


    class ViewHolder {
        @BindView(R.id.iv_snapProductName)
        ImageView ivSnapProductName;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_jifen)
        TextView tvJifen;
        @BindView(R.id.tv_jifen_old)
        TextView tvJifenOld;
        @BindView(R.id.tv_go)
        TextView tvGo;

        /**
         * Fills the annotated fields through the generated QiangGouAdp$ViewHolder_ViewBinding.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Replaces the list reference, so getCount and getView read the new data, then redraws the
     * list.
     */
    public void updateList(List<QiaoGouBean.DataBean.AaDataBean> agreeEntityList) {
        this.agreeEntityList = agreeEntityList;
        notifyDataSetChanged();
    }
}
