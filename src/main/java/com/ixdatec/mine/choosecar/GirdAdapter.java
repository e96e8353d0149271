/*
 * Backs the hot-brand grid: each cell shows the label at its position and loads the image URL at
 * the same position through ImageLoaderUtils. The count comes from imageText alone, so url must be
 * at least as long.
 */
package com.ixdatec.mine.choosecar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.List;

public class GirdAdapter extends BaseAdapter {
    List<String>imageText;
    private Context context;
    private List<String>url;

    private ViewHolder holder;
    /**
     * Keeps the caller's lists by reference, so items the caller appends appear after
     * notifyDataSetChanged without a new adapter.
     */
    public GirdAdapter(Context context,List<String>url,List<String>imageText) {
        super();
        this.url=url;
        this.imageText = imageText;
        this.context=context;
    }
    /**
     * 获得某一位置的数据
     */
    @Override
    public Object getItem(int position) {
        return imageText.get(position);
    }

    /**
     * 获得唯一标识
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获得item总数
     */
    @Override
    public int getCount() {

        return imageText.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell carries its ViewHolder as its tag, so inflating and view lookups happen
        // only for new cells. Image and text are reset on every call because a recycled cell still
        // shows an earlier position.
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.choose_car_gridviewitem,null);
            holder.hot_image= (ImageView) convertView.findViewById(R.id.hot_image);
            holder.hot_text= (TextView) convertView.findViewById(R.id.hot_text);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        ImageLoaderUtils.setImageRequest(context, url.get(position), holder.hot_image);
        holder.hot_text.setText(imageText.get(position));

        return convertView;
    }

    class ViewHolder{
        public ImageView hot_image;
        public TextView hot_text;
    }

}
