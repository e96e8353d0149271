/*
 * Lists maintenance service rows with a brand image, series name, preferential price and, when
 * present, a struck-through guide price prefixed with ￥. setServices swaps the backing list and
 * redraws. Every count and row read goes to services by position, so the list must not be null
 * when the list view asks for them.
 */
package com.ixdatec.main.xiche;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.ListService_sbaoyang;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.List;

public class BaoYangAdapter extends BaseAdapter {
    private List<ListService_sbaoyang> services;
    private Context context;

    public BaoYangAdapter(List<ListService_sbaoyang> services, Context context) {
        this.services = services;
        this.context = context;
    }
    /**
     * The new list is read by every following getCount and getView call.
     */
    public void setServices(List<ListService_sbaoyang> services){
        this.services =services;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BaoYangAdapter.ViewHolder viewHolder=null;
        // A recycled row brings its holder through the tag, so the layout is inflated only for
        // fresh rows.
        if (null == convertView) { // 当前条目没有android已经加载好的布局
            viewHolder =new BaoYangAdapter.ViewHolder();
            if(context!=null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_baoyang_service, null);
                viewHolder.xiche_content=(TextView)convertView.findViewById(R.id.xiche_content);
                viewHolder.service_money=(TextView)convertView.findViewById(R.id.service_money);
                viewHolder.service_money_old=(TextView)convertView.findViewById(R.id.service_money_old);
                viewHolder.iv_brand=(ImageView)convertView.findViewById(R.id.iv_brand);
                convertView.setTag(viewHolder); // 相当把条目文件和viewHolder绑定
            }

        } else { // 当前条目旧有android已经加载好的布局
            viewHolder = (BaoYangAdapter.ViewHolder) convertView.getTag();
        }
        // The brand image is requested on every bind, reused rows included.
        ImageLoaderUtils.setImageRequest(context,services.get(position).getBrandImgUrl(), viewHolder.iv_brand);
        viewHolder.xiche_content.setText(services.get(position).getSerieName()+"");
        // The +"" concatenation turns any value, null included, into text.
        viewHolder.service_money.setText(services.get(position).getPreferentialPrice()+"");
        // This size check guards only the guide-price block; the lines above have already read
        // services.get(position).
        if(services!=null && services.size()!=0){
            if(services.get(position).getGuidePrice()!=null && !services.get(position).getGuidePrice().equals("")){
                // The strike-through flag is OR-ed into the view's paint, so it stays on the
                // recycled view even when a later row clears the text. Example: guide price 299
                // shows as ￥299 struck through, while an empty or null one shows nothing.
                viewHolder.service_money_old.getPaint().setFlags(viewHolder.service_money_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.service_money_old.setText("￥"+services.get(position).getGuidePrice());
            }else {
                viewHolder.service_money_old.setText("");
            }
        }else{
            viewHolder.service_money_old.setText("");
        }

        return convertView;
    }

    private static class ViewHolder {
        private ImageView iv_brand;
        private TextView xiche_content;
        private TextView service_money;
        private TextView service_money_old;
    }
}
