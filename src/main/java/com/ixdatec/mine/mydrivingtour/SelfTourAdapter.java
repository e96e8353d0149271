/*
 * Turns a list of SelfTour entries into rows of activity_mydrivingtour_item, keeping each row's
 * child views in a ViewHolder stored as the row's tag for reuse. The list is held by reference:
 * updateListView swaps in another list and redraws, and getItemId is simply the position.
 */
package com.ixdatec.mine.mydrivingtour;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.entity.SelfTour;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.List;

public class SelfTourAdapter extends BaseAdapter {
    private Context context;
    private List<SelfTour> selftours;


    /**
     * Stores the caller's list itself, so later changes to it appear the next time the adapter
     * redraws.
     */
    public void updateListView(List<SelfTour> list){
        this.selftours = list;
        notifyDataSetChanged();
    }

    public SelfTourAdapter(List<SelfTour> selftours, Context context) {
        super();
        this.selftours = selftours;
        this.context = context;
    }

    public int getCount() {
        return this.selftours.size();
    }

    public Object getItem(int position) {
        return this.selftours.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates and caches the child views only when no recycled row is given. Otherwise the holder
     * comes back from the tag, and every field is rebound, so no stale values from the recycled
     * row remain.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.activity_mydrivingtour_item,null
            );
            holder.tour_image = (NetworkImageView) convertView.findViewById(R.id.tour_image);
            holder.tour_num = (TextView) convertView.findViewById(R.id.tour_num);
            holder.tour_time = (TextView) convertView.findViewById(R.id.tour_time);
            holder.tour_title = (TextView) convertView.findViewById(R.id.self_title);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty URL clears the image a recycled row may still load or show and sets the
        // placeholder background. Otherwise the same placeholder serves as both the loading image
        // and the error image.
        if (Tools.isEmpty(selftours.get(position).getTour_imageurl())){
            Glide.with(context).clear(holder.tour_image);
            holder.tour_image.setBackgroundResource(R.drawable.no_photo_da);
        }else{
            ImageLoaderUtils.setNetWorkImageView(selftours.get(position).getTour_imageurl(),holder.tour_image, R.drawable.no_photo_da, R.drawable.no_photo_da);
        }
        holder.tour_num.setText(selftours.get(position).getTour_num());
        // The end time is split on "年" and only the part after the first one is kept, so "X年Y" is
        // shown as "Y". An end time without "年" has no index 1 and throws.
        holder.tour_time.setText(selftours.get(position).getTour_time()+"-"+selftours.get(position).getTour_endtime().split("年")[1]);
        holder.tour_title.setText(selftours.get(position).getTour_title());
        // The img marker shows for every order status except "2".
        if (!selftours.get(position).getOrder_status().equals("2")){
            holder.img.setVisibility(View.VISIBLE);
        }else {
            holder.img.setVisibility(View.GONE);
        }

        return convertView;
    }

    private static class ViewHolder {
        private NetworkImageView tour_image;
        private TextView tour_num, tour_title, tour_time;
        private ImageView img;
    }
}
