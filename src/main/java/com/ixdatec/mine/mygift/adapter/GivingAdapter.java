/*
 * Fills a list of gifts the user has passed on to others. Each row shows the gift image, an
 * optional use count, and when and to which mobile number the gift was given. Rows are inflated
 * once and reused through a ViewHolder tag, and a measure pass of the parent MyListView returns
 * the row without binding. The adapter only reads the list passed in, and getItem and getItemId
 * map straight to the list position.
 */
package com.ixdatec.mine.mygift.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.main.MyListView;
import com.ixdatec.mine.mygift.bean.GivingInfo;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;

public class GivingAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GivingInfo> list;
	
	
	/**
	 * The raw ArrayList is stored unchecked as ArrayList<GivingInfo>, so an element of the wrong
	 * type only fails with ClassCastException when getView reads it.
	 */
	public GivingAdapter(Context context, ArrayList list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.activity_giving_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_giving = (TextView) convertView.findViewById(R.id.tv_giving);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		//测量阶段直接返回，不加载数据
		if(((MyListView)parent).isOnMeasure){
			return convertView;
		}
		String imageUrl = "http://api.autocare.example/" + list.get(position).getGift_img_url();
		ImageLoaderUtils.setImageLoader(context, imageUrl, holder.iv, R.drawable.no_photo_da, R.drawable.no_photo_da);
		// gift_type must be non-null. Type "1" shows the count as "N 次", so a count of 5 gives "5
		// 次"; type "2" hides the count view.
		String gift_type = list.get(position).getGift_type();
		if(gift_type.equals("1")){//有限次
			holder.tv_count.setVisibility(View.VISIBLE);
			holder.tv_count.setText(list.get(position).getGift_count() + " 次");
		}else if(gift_type.equals("2")){//有限张
			holder.tv_count.setVisibility(View.GONE);
		}
		
		//转赠时间与手机号
		holder.tv_giving.setText(Tools.parseDate3(list.get(position).getUpdated_at()) + " 转赠给 " + list.get(position).getDonate_mobile());
		return convertView;
	}
	
	class ViewHolder{
		ImageView iv;
		TextView tv_count;
		TextView tv_giving;
	}
}
