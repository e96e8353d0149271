/*
 * Binds a list of stores to rows that show the store photo, name, distance, star score, brand,
 * address and a guide price, and nests a list of bookable time slots inside each row. For each row
 * it builds a fresh ProtectChildAdapter over that store's By4sList and hands on the booking
 * callback with the row index. A tap in a nested slot therefore reports both the store position
 * and the slot position. Row taps go to GoDetail with the store position. The caller supplies
 * heightList, guidePrice and brandName, and nested lists stay hidden for rows without a height
 * entry.
 */
package com.ixdatec.main.protect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.ProtectDetailtList;
import com.ixdatec.main.MyListView;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProtectAdapter extends BaseAdapter {
    /**
     * Overwritten on every getView call, so it refers only to the child adapter of the row bound
     * most recently.
     */
    private ProtectChildAdapter protectChildAdapter;
    private List<ProtectDetailtList> show_list;
    private Context context;
    private ProtectChildAdapter.YuYueInfoBack yueInfoBack;
    /**
     * Pixel heights for the nested lists, indexed by store position; a row whose index is past the
     * end hides its nested list.
     */
    private List<Integer> heightList = new ArrayList<>();
    private GoDetail mGoDetail;
    /**
     * Prices indexed by store position, read in parallel with show_list.
     */
    private List<String> guidePrice = new ArrayList<>();
    /**
     * Shown after the "支持" prefix in every row; the same name is used for all rows.
     */
    private String brandName = "";
    private MyListView myListView;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setGuidePrice(List<String> guidePrice) {
        this.guidePrice = guidePrice;
    }

    public void setmGoDetail(GoDetail mGoDetail) {
        this.mGoDetail = mGoDetail;
    }

    public void setYueInfoBack(ProtectChildAdapter.YuYueInfoBack yueInfoBack) {
        this.yueInfoBack = yueInfoBack;
    }

    public List<Integer> getHeightList() {
        return heightList;
    }

    public void setHeightList(List<Integer> heightList) {
        this.heightList = heightList;
    }

    public ProtectAdapter(List<ProtectDetailtList> show_list, Context context) {
        this.show_list = show_list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return show_list.size();
    }

    @Override
    public Object getItem(int position) {
        return show_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_protect_detail, null);
            viewHolder.shop_img = (ImageView) convertView.findViewById(R.id.shop_img);
            viewHolder.shopTitle = (TextView) convertView.findViewById(R.id.shopTitle);
            viewHolder.tv_support = (TextView) convertView.findViewById(R.id.tv_support);
            viewHolder.shop_distance = (TextView) convertView.findViewById(R.id.shop_distance);
            viewHolder.tvJiFen = (TextView) convertView.findViewById(R.id.tv_jifen);
            viewHolder.ivBrand = (ImageView) convertView.findViewById(R.id.iv_brand);
            viewHolder.address = (TextView) convertView.findViewById(R.id.address);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            viewHolder.lin_shop_detail = (LinearLayout) convertView.findViewById(R.id.lin_shop_detail);
            viewHolder.mMyListView = (MyListView) convertView.findViewById(R.id.myListView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (show_list.size() != 0) {
            ImageLoaderUtils.setNetWorkImageView(context, show_list.get(position).getAvatar_img_url(), viewHolder.shop_img, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
            viewHolder.shopTitle.setText(show_list.get(position).getStore_name() + "");
            // The pattern "0.0" keeps one fraction digit and always one integer digit, so zero
            // formats as "0.0".
            DecimalFormat decimalFormat = new DecimalFormat("0.0");

            // Distances over 1000 are shown in kilometres with one decimal, others in metres as
            // given: 2500 becomes "约2.5km", while exactly 1000 gives 1.0, which is not above 1, so
            // it stays "约1000m".
            if (Tools.isEmpty(show_list.get(position).getDistance() + "")) {
                viewHolder.shop_distance.setText("无法定位");
            } else {
                if (Double.parseDouble(show_list.get(position).getDistance() + "") / 1000 > 1) {
                    viewHolder.shop_distance.setText("约" + decimalFormat.format(Double.parseDouble(show_list.get(position).getDistance() + "") / 1000) + "km");
                } else {
                    viewHolder.shop_distance.setText("约" + show_list.get(position).getDistance() + "m");
                }
            }
            String format = decimalFormat.format(Double.parseDouble(show_list.get(position).getStar_count() + ""));
            // A star count of 4.26 shows as "4.3".
            viewHolder.tvJiFen.setText(format);
            viewHolder.tv_support.setText("支持" + brandName);
            ImageLoaderUtils.setNetWorkImageView(context, show_list.get(position).getBrandImgUrl(), viewHolder.ivBrand, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
            viewHolder.address.setText(show_list.get(position).getAddress());
            // guidePrice must hold an entry at this position, otherwise get throws
            // IndexOutOfBoundsException.
            viewHolder.price.setText(guidePrice.get(position) + "");

            // The listener is set again on each bind so that a recycled row reports its current
            // position rather than the one it was created for.
            viewHolder.lin_shop_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGoDetail != null) {
                        mGoDetail.goDetail(position);
                    }
                }
            });

            // A new child adapter per bind keeps each nested list tied to this row's slots even
            // when the row view is recycled.
            protectChildAdapter = new ProtectChildAdapter(show_list.get(position).getBy4sList(), context);

            if (yueInfoBack != null) {
                // The row position is handed down so the slot adapter can report which store a
                // booking tap belongs to.
                protectChildAdapter.setYueInfoBack(yueInfoBack, position);
            }

            viewHolder.mMyListView.setAdapter(protectChildAdapter);

            // With four stored heights, rows 0 to 3 show their nested list at the matching height
            // and row 4 hides it.
            if (heightList.size() != 0 && position < heightList.size()) {
                viewHolder.mMyListView.setVisibility(View.VISIBLE);
                setListViewHeight(viewHolder.mMyListView, heightList.get(position));
            } else {
                viewHolder.mMyListView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mMyListView.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Replaces only the height in the view's existing layout params and reapplies them, which
     * requests a new layout; the list must already have layout params.
     */
    public void setListViewHeight(ListView listView, int height) {
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();

        layoutParams.height = height;

        listView.setLayoutParams(layoutParams);

    }

    /**
     * 刷新数据
     */
    public void itemadpter(List<ProtectDetailtList> show_list) {
        // Swaps in the new store list and redraws; heightList and guidePrice are left as they are,
        // so the caller keeps them aligned with the new list.
        this.show_list = show_list;
        notifyDataSetChanged();//数据改变后刷新
    }

    private static class ViewHolder {
        private ImageView shop_img, ivBrand;
        private TextView shopTitle, shop_distance, price, address, tvJiFen, tv_support;
        private LinearLayout lin_shop_detail;
        private MyListView mMyListView;
    }

    /**
     * Receives the store position when a row's detail area is tapped.
     */
    public interface GoDetail {
        void goDetail(int position);
    }


}
