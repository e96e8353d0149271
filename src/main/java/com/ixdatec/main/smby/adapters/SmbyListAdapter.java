/*
 * Backs a ListView of SmbyInfo plans with single selection. Tapping a row's lin_smby container
 * clears every item's select flag, sets it on that row and redraws the list, then tells the
 * optional SelectProtectPlan listener which position was chosen. getView picks the selected or
 * unselected background from each item's flag. The flags live on the SmbyInfo objects themselves,
 * so getServices shows callers the current choice.
 */
package com.ixdatec.main.smby.adapters;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.main.smby.SmbyInfo;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.List;

public class SmbyListAdapter extends BaseAdapter {
    private List<SmbyInfo> services;
    private Context context;
    private SelectProtectPlan mSelectProtectPlan;

    public void setmSelectProtectPlan(SelectProtectPlan mSelectProtectPlan) {
        this.mSelectProtectPlan = mSelectProtectPlan;
    }

    /**
     * Returns the live list, not a copy; reading isSelect on its items shows which plan is chosen.
     */
    public List<SmbyInfo> getServices() {
        return services;
    }

    public SmbyListAdapter(List<SmbyInfo> services, Context context) {
        this.services = services;
        this.context = context;
    }

    /**
     * 更新数据
     */
    public void updateListView(List<SmbyInfo> list) {
        // Replaces the list without copying it and redraws. Selection comes from the new items'
        // own flags, so nothing is carried over from the old list.
        this.services = list;
        notifyDataSetChanged();
    }

    /**
     * Does the same as updateListView.
     */
    public void itemadpter(List<SmbyInfo> list) {
        this.services = list;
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

    /**
     * context.getDrawable exists only from API 21, hence the Lollipop requirement on this method.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Recycled rows reuse the holder stored as the view tag. A new view is inflated only when
        // context is non-null.
        if (convertView == null) {
            holder = new ViewHolder();
            if (context != null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_smby_list, null);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
                holder.lin_smby = (LinearLayout) convertView.findViewById(R.id.lin_smby);
                holder.iv_smby = (ImageView) convertView.findViewById(R.id.iv_smby);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With no data, the row is returned unbound before any index into services.
        if (services == null || services.size() == 0) {
            return convertView;
        }
        // The image URL is used as stored, without the host prefix that SmbyAdapter adds.
        ImageLoaderUtils.setImageRequest(context, services.get(position).getListImgUrl(), holder.iv_smby);
        holder.tv_title.setText(services.get(position).getProductFullName());
        holder.tv_price.setText("¥" + services.get(position).getMemberPrice());
        holder.lin_smby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is updated before the listener runs, so the listener already sees the
                // new flags through getServices.
                setSelectPos(position);
                if (mSelectProtectPlan != null) {
                    mSelectProtectPlan.seletPos(position);
                }
            }
        });
        if (services.get(position).isSelect()) {
            holder.lin_smby.setBackgroundDrawable(context.getDrawable(R.drawable.ic_ddby_select));
        } else {
            holder.lin_smby.setBackgroundDrawable(context.getDrawable(R.drawable.ic_ddby_unselect));
        }

        return convertView;
    }

    /**
     * selectPos must be a valid index. With three plans and selectPos 1, the flags become false,
     * true, false, and the list redraws with only row 1 on the selected background.
     */
    public void setSelectPos(int selectPos) {
        for (SmbyInfo smbyInfo : services) {
            smbyInfo.setSelect(false);
        }
        services.get(selectPos).setSelect(true);
        notifyDataSetChanged();
    }


    private static class ViewHolder {
        private ImageView iv_smby;
        private TextView tv_title;
        private TextView tv_price;
        private TextView tv_describe;
        private LinearLayout lin_smby;

    }

    /**
     * Callback for the position a user selects. It is set through setmSelectProtectPlan and may be
     * left null.
     */
    public interface SelectProtectPlan {

        void seletPos(int pos);
    }
}
