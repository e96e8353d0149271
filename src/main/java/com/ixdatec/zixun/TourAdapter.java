/*
 * Binds a list of Tour items to list rows, one inflated row layout per item. getView reuses
 * recycled row views through a ViewHolder kept in each view's tag. It then fills the image, texts
 * and button visibility from the item at that position. updateListView swaps in a new list and
 * asks the widget to redraw.
 */
package com.ixdatec.zixun;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.ixdatec.R;
import com.ixdatec.entity.Tour;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.List;

public class TourAdapter extends BaseAdapter {
    /**
     * Read by getCount, getItem and getView, and replaced by reference in updateListView.
     */
    private List<Tour> selftours;
    private Context context;

    public TourAdapter(List<Tour> selftours, Context context) {
        this.selftours = selftours;
        this.context = context;
    }

    /**
     * Assigns the given list and notifies observers so visible rows are rebound; passing the same
     * list object still triggers a redraw.
     */
    public void updateListView(List<Tour> selftours) {
        this.selftours = selftours;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return selftours.size();
    }

    @Override
    public Object getItem(int position) {
        return selftours.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are only positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TourAdapter.ViewHolder viewHolder;
        // Views and their child lookups are built only for a new row; a recycled row reuses the
        // holder stored in its tag, avoiding repeated findViewById calls.
        if (convertView == null) {
            viewHolder = new TourAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_drivingtour_item, null);
            viewHolder.tour_image = (NetworkImageView) convertView
                    .findViewById(R.id.driving_tour_image);
            viewHolder.tour_num = (TextView) convertView
                    .findViewById(R.id.driving_tour_num);
            viewHolder.tour_time = (TextView) convertView
                    .findViewById(R.id.driving_tour_time);
            viewHolder.tou_che = (TextView) convertView.findViewById(R.id.driving_tour_che);
            viewHolder.tour_place = (TextView) convertView.findViewById(R.id.driving_tour_place);
            viewHolder.tour_m = (TextView) convertView.findViewById(R.id.tour_m);
            viewHolder.tour_v = (TextView) convertView.findViewById(R.id.tour_v);

            viewHolder.yu_yue = (LinearLayout) convertView.findViewById(R.id.yu_yue);
            viewHolder.bao_ming = (LinearLayout) convertView.findViewById(R.id.bao_ming);
            viewHolder.yijiezhi = (ImageView) convertView.findViewById(R.id.yijiezhi);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TourAdapter.ViewHolder) convertView.getTag();
        }
        ImageLoaderUtils.setNetWorkImageView(selftours.get(position).getTour_imageurl(),
                viewHolder.tour_image, R.drawable.no_photo_da,
                R.drawable.no_photo_da);
        viewHolder.tour_num.setText(selftours.get(position).getTour_num());
        // Joins a label, the start time and the part of the end time after the year character: an
        // end time of the form "X年Y" contributes just "Y". An end time without that character has
        // no index 1 and throws ArrayIndexOutOfBoundsException.
        viewHolder.tour_time.setText("报名时间: " + selftours.get(position).getTour_time() + "-" + selftours.get(position).getTour_endtime().split("年")[1]);
        viewHolder.tou_che.setText(selftours.get(position).getTou_che());
        viewHolder.tour_place.setText(selftours.get(position).getTour_place());
        viewHolder.tour_m.setText(selftours.get(position).getTour_m());
        viewHolder.tour_v.setText(selftours.get(position).getTour_v());


        // The signup block shows only when gos_status parses to a number above 0 and flag is "2";
        // status "3" with flag "1" falls to the else branch. A non-numeric status throws
        // NumberFormatException.
        if (Integer.parseInt(selftours.get(position).getGos_status()) > 0 && selftours.get(position).getFlag().equals("2")) {
            // Each branch sets all three views because rows are recycled; leaving one unset would
            // keep the state of the item the row showed before.
            viewHolder.bao_ming.setVisibility(View.VISIBLE);
            viewHolder.yu_yue.setVisibility(View.GONE);
            viewHolder.yijiezhi.setVisibility(View.GONE);
        } else {
            viewHolder.bao_ming.setVisibility(View.GONE);
            viewHolder.yu_yue.setVisibility(View.VISIBLE);
            viewHolder.yijiezhi.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    /**
     * Caches the child views of one row and is stored as that row's tag.
     */
    private static class ViewHolder {
        private NetworkImageView tour_image;
        private TextView tour_num;
        private TextView tour_time;
        private TextView tour_place;
        private TextView tou_che;
        private TextView tour_m;
        private TextView tour_v;
        private LinearLayout yu_yue;
        private LinearLayout bao_ming;
        private ImageView yijiezhi;

    }
}
