/*
 * Fills a list of gift rows, each showing the gift image and, depending on the gift type, a count
 * label. getView inflates each row once and keeps its image and text views in a ViewHolder tag, so
 * recycled rows skip findViewById. When the parent MyListView reports a measure pass, the row is
 * returned without binding. The adapter only reads the list passed to its constructor.
 */
package com.ixdatec.mine.mygift.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.GiftInfo;
import com.ixdatec.main.MyListView;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;

public class GiftAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GiftInfo> list;
	
	public GiftAdapter(Context context,ArrayList<GiftInfo> list){
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.activity_gift_item, null);
			holder.iv_libao = (ImageView) convertView.findViewById(R.id.iv_libao);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		//测量阶段直接返回，不加载数据
		if(((MyListView)parent).isOnMeasure){
			return convertView;
		}
		
		// The item's image path is appended to a fixed server base. no_photo_da is passed for both
		// drawable arguments of the loader.
		String imageUrl = "http://api.autocare.example/" + list.get(position).getGift_img_url();
		ImageLoaderUtils.setImageLoader(context, imageUrl, holder.iv_libao, R.drawable.no_photo_da, R.drawable.no_photo_da);
		
		// gift_type must be non-null. Type "0" hides the count, "1" shows remaining uses as "剩
		// N次", and "2" shows a quantity as "× N"; for example, type "2" with count 3 reads "× 3".
		String gift_type = list.get(position).getGift_type();
		if(gift_type.equals("0")){//无限次，只显示图片
			holder.tv_count.setVisibility(View.GONE);
		}else if(gift_type.equals("1")){//有限次
			holder.tv_count.setVisibility(View.VISIBLE);
			holder.tv_count.setText("剩 " + list.get(position).getGift_count() + "次");
		}else if(gift_type.equals("2")){//有限张
			holder.tv_count.setVisibility(View.VISIBLE);
			holder.tv_count.setText( "× "+list.get(position).getGift_count());
		}
		return convertView;
	}

	class ViewHolder{
		ImageView iv_libao;
		TextView tv_count;
	}
}
