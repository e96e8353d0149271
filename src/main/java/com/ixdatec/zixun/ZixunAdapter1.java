/*
 * Binds a list of Zixun items to rows that each show a network image, a title, a time and a count.
 * Each newly inflated row looks its child views up once and keeps them in a ViewHolder stored as
 * the view's tag, so recycled rows skip findViewById.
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

public class ZixunAdapter1 extends BaseAdapter {
    /**
     * Must be non-null before the list is shown, since getCount calls size on it directly.
     */
    private List<Zixun> zixuns = null;
    private Context context;

    public ZixunAdapter1(List<Zixun> list, Context context) {
        this.zixuns = list;
        this.context = context;
    }

    /**
     * 当ListView数据发生变化时，调用此方法来更新ListView
     */
    public void updateListView(List<Zixun> list) {
        // Only the reference is swapped, so later changes made to the caller's list show up on the
        // next notify.
        this.zixuns = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.zixuns.size();
    }

    public Object getItem(int position) {
        return zixuns.get(position);
    }

    public long getItemId(int position) {
        // The id is just the row index, so ids are not stable across data changes.
        return position;
    }

    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        // A null view means there is no recycled row to reuse; otherwise the tag set below already
        // holds that row's ViewHolder.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_zixun_item1, null);
            viewHolder.zixun_image = (NetworkImageView) view.findViewById(R.id.zixun_img);
            viewHolder.zixun_num = (TextView) view.findViewById(R.id.zixun_num);
            viewHolder.zixun_time = (TextView) view.findViewById(R.id.zixun_time);
            viewHolder.zixun_title = (TextView) view.findViewById(R.id.zixun_title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Log.i("mainnnn",position+"  ");
        // The same drawable fills both fallback slots of the image loader.
        ImageLoaderUtils.setNetWorkImageView(zixuns.get(position).getZixun_imageurl(), viewHolder.zixun_image, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
        viewHolder.zixun_num.setText(zixuns.get(position).getZixun_num());
        viewHolder.zixun_time.setText(zixuns.get(position).getZixun_time());
        viewHolder.zixun_title.setText(zixuns.get(position).getZixun_title());
        return view;
    }

    private static class ViewHolder {
        private NetworkImageView zixun_image;
        private TextView zixun_title, zixun_time, zixun_num;
    }
}
