/*
 * Fills a grid of selectable service chips, one per list entry, and keeps a total-price label on
 * the hosting activity in step with the selection. Tapping a chip flips its selected flag in the
 * list, then setBanPenMoney sums the current price of every selected entry into that label and
 * asks the grid to redraw, so each chip's colours follow its flag. The list passed in is used as
 * is, so any other holder of it sees the same flags.
 */
package com.ixdatec.main.xiche;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.ListService_banpen;

import java.math.BigDecimal;
import java.util.List;

public class BanpenGridAdapter extends BaseAdapter {
    private List<ListService_banpen> banpenList;
    private Context mContext;
    /**
     * Looked up once in the constructor from the activity's layout, so the Context given must be
     * an Activity whose content already holds tv_pay_money, or the cast fails or this stays null.
     */
    private TextView tv_pay_money;
    public BanpenGridAdapter(Context mContext, List<ListService_banpen> banpenList) {
        this.mContext = mContext;
        this.banpenList = banpenList;
        tv_pay_money = (TextView) ((Activity)mContext).findViewById(R.id.tv_pay_money);
    }

    @Override
    public int getCount() {
        return banpenList.size();
    }

    @Override
    public Object getItem(int position) {
        return banpenList.get(position);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row brings its holder through the tag, so item_banpen is inflated only for
        // fresh rows.
        ViewHolder viewHolder=null;
        if (null == convertView) { // 当前条目没有android已经加载好的布局
            viewHolder =new ViewHolder();
            if(mContext!=null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_banpen, null);
                viewHolder.tv_content=(TextView)convertView.findViewById(R.id.tv_content);

                convertView.setTag(viewHolder); // 相当把条目文件和viewHolder绑定
            }

        } else { // 当前条目旧有android已经加载好的布局
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null entry leaves the recycled view's old text and colours in place.
        final ListService_banpen listService=banpenList.get(position);

        if(listService!=null){
            viewHolder.tv_content.setText(listService.getService_name()+"");

            // getDrawable(int) on Context needs API 21, hence the RequiresApi on this method.
            if(listService.isSelect()){//选中了
                viewHolder.tv_content.setTextColor(Color.parseColor("#FFFFFF"));
                viewHolder.tv_content.setBackgroundDrawable(mContext.getDrawable(R.drawable.yuanjiao));
            }else{//未选中
                viewHolder.tv_content.setTextColor(Color.parseColor("#222222"));
                viewHolder.tv_content.setBackgroundDrawable(mContext.getDrawable(R.drawable.yuanjiao_hui));
            }

        }

        // The listener is set again on every bind, so it always toggles the entry at the position
        // this view currently shows.
        viewHolder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(banpenList.get(position).isSelect()){
                    banpenList.get(position).setSelect(false);
                }else{
                    banpenList.get(position).setSelect(true);
                }

                setBanPenMoney();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_content;
    }

    /**
     * Each price goes through text, Double and BigDecimal.valueOf before adding. Example: selected
     * prices 12.5 and 7.50 sum to 20.0, stripTrailingZeros gives 2E+1, and toPlainString shows
     * "20"; with nothing selected the label shows "0".
     */
    public void setBanPenMoney(){
        BigDecimal money=BigDecimal.ZERO;
        for (ListService_banpen listService_banpen:banpenList){
            if(listService_banpen.isSelect()){
                money=money.add(BigDecimal.valueOf(Double.valueOf(listService_banpen.getCurrent_price()+"")));
            }
        }
        tv_pay_money.setText(money.stripTrailingZeros().toPlainString());
        // Redraws the grid so each chip's colours match its toggled flag.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
