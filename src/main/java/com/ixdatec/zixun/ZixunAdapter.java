/*
 * Binds a list of Zixun items to list rows, reusing recycled row views through a ViewHolder stored
 * in each view's tag. Each row shows an image from the item's URL with a fallback drawable, plus
 * the item's number, time and title. A line view appears only on the first row.
 */
package com.ixdatec.zixun;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.ixdatec.R;
import com.ixdatec.entity.Zixun;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.List;

/**
 * 资讯适配器
 */

public class ZixunAdapter extends BaseAdapter {
    private List<Zixun> zixuns;
    private Context context;

    public ZixunAdapter(List<Zixun> zixuns, Context context) {
        this.zixuns = zixuns;
        this.context = context;
    }

    /**
     * Replaces the list reference and triggers a redraw of the visible rows.
     */
    public void updateListView(List<Zixun> zixuns) {
        this.zixuns = zixuns;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return zixuns.size();
    }

    @Override
    public Object getItem(int position) {
        return zixuns.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not item identities.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // cached holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_zixun_item, null);
            viewHolder.zixun_image = (NetworkImageView) convertView
                    .findViewById(R.id.zixun_img);
            viewHolder.zixun_num = (TextView) convertView
                    .findViewById(R.id.zixun_num);
            viewHolder.zixun_time = (TextView) convertView
                    .findViewById(R.id.zixun_time);
            viewHolder.zixun_title = (TextView) convertView.findViewById(R.id.zixun_title);
            viewHolder.line=(TextView)convertView.findViewById(R.id.line);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Log.i("mainnnn", position + "  ");
        ImageLoaderUtils.setNetWorkImageView(zixuns.get(position).getZixun_imageurl(),
                viewHolder.zixun_image, R.drawable.no_photo_xiao,
                R.drawable.no_photo_xiao);
        viewHolder.zixun_num.setText(zixuns.get(position).getZixun_num());
        viewHolder.zixun_time.setText(zixuns.get(position).getZixun_time());
        viewHolder.zixun_title.setText(zixuns.get(position).getZixun_title());
        // Set in both branches because rows are recycled: a view first used for position 0 would
        // otherwise keep its line visible at other positions.
        if (position == 0) {
            viewHolder.line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.line.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches one row's child views and is stored as that row's tag.
     */
    private static class ViewHolder {
        private NetworkImageView zixun_image;
        private TextView zixun_num;
        private TextView zixun_time;
        private TextView zixun_title;
        private TextView line;
    }
}
