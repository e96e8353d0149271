/*
 * Backs a ListView of LifeHall products, showing name, price and image in each row and reusing
 * rows through a tagged ViewHolder. The price layout depends on policy and isMenber. Under policy
 * "4", a member sees the member price with the minimum sell price struck through, and a non-member
 * sees only the minimum sell price. Policy "5" shows only the minimum sell price. Under any other
 * value, name and price are not set.
 */
package com.ixdatec.main.shop_4s.list.adp;

import android.content.Context;
import android.graphics.Paint;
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
import com.ixdatec.entity.LifeHall;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.List;

public class LifeHallAdp extends BaseAdapter {
    private Context context;
    private List<LifeHall> agreeEntityList;
    private boolean isMenber = false;
    /**
     * Defaults to "4", so the member branch applies until setPolicy changes it.
     */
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

    public LifeHallAdp(Context context, List<LifeHall> agreeEntityList) {
        this.context = context;
        this.agreeEntityList = agreeEntityList;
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
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and gets a ViewHolder stored as its tag; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_life_hall, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LifeHall item = agreeEntityList.get(position);
        // A null item skips all binding, so the row keeps whatever a recycled view held before.
        if (item != null) {
            if ("4".equals(policy)) {
                if (isMenber) {
                    holder.tvName.setText("" + item.getName());
                    holder.tvPrice.setText("￥" + item.getMembPrice());
                    //原价（划线显示）
                    holder.tvOldPrice.setText("￥" + item.getSellPriceMin());
                    holder.tvOldPrice.setVisibility(View.VISIBLE);
                    // setFlags replaces the paint's flags with strike-through plus anti-aliasing.
                    holder.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    holder.tvName.setText("" + item.getName());
                    holder.tvPrice.setText("￥" + item.getSellPriceMin());
                    holder.tvOldPrice.setVisibility(View.GONE);
                }

            } else if ("5".equals(policy)) {
                holder.tvName.setText("" + item.getName());
                holder.tvPrice.setText("￥" + item.getSellPriceMin());
                holder.tvOldPrice.setVisibility(View.GONE);
            }

            String urls = item.getPic1();
            // Only values containing "http" are used as they are; anything else, including empty
            // or null, gets the image-host prefix.
            if (!TextUtils.isEmpty(urls) && urls.contains("http")) {
                ImageLoaderUtils.setImageLoader(context, urls,
                        holder.ivSnapProductName, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
            } else {
                ImageLoaderUtils.setImageLoader(context, "http://images.example/" + urls,
                        holder.ivSnapProductName, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);

            }

        }


        return convertView;
    }

    /**
     * Replaces the list reference and redraws every visible row.
     */
    public void updateList(List<LifeHall> agreeEntityList) {
        this.agreeEntityList = agreeEntityList;
        notifyDataSetChanged();

    }

    /**
     * Its fields are filled by ButterKnife.bind through LifeHallAdp$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.iv_snapProductName)
        ImageView ivSnapProductName;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_old_price)
        TextView tvOldPrice;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
