/*
 * Binds product comments into ListView rows: rating, avatar, nickname, time, text, up to four
 * photos and an optional merchant reply. Photo fields are gathered into a compact list and shown
 * in the first slots. Each photo opens Show_Photo_Activity at its own index with the whole list.
 * Relative image and avatar paths are prefixed with a fixed base URL before loading. Rows are
 * recycled through a tagged ViewHolder, so each bind resets every slot, listener and visibility it
 * uses.
 */
package com.ixdatec.hq_shops;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.main.xiche.Show_Photo_Activity;
import com.ixdatec.utils.CircleImageView;
import com.ixdatec.utils.RatingBar;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评论列表适配器
 */
public class Shop_Comment_Adapter extends BaseAdapter{
	private List<Shop_CommentsInfo> services;
	private Context context;

	public Shop_Comment_Adapter(List<Shop_CommentsInfo> services, Context context) {
		this.services = services;
		this.context = context;
	}
	public void updateListView(List<Shop_CommentsInfo> services) {
		this.services = services;
		this.notifyDataSetChanged();
	}
	private static class ViewHolder{
		private RatingBar bar;
		private ImageView image1;
		private ImageView image2;
		private ImageView image3;
		private ImageView image4;
		private LinearLayout image_all;
		private TextView nick_name;
		private TextView time;
		private TextView comment;
		private LinearLayout huifu_l;
		private TextView huifu;
		private CircleImageView view;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.shop_coment_item, null);
			holder.bar=(RatingBar) convertView.findViewById(R.id.bar);
			holder.view=(CircleImageView) convertView.findViewById(R.id.view);
			holder.nick_name=(TextView) convertView.findViewById(R.id.nick_name);
			holder.time=(TextView) convertView.findViewById(R.id.time);
			holder.comment=(TextView) convertView.findViewById(R.id.comment);
			holder.image_all=(LinearLayout) convertView.findViewById(R.id.image_all);
			holder.image1=(ImageView) convertView.findViewById(R.id.image1);
			holder.image2=(ImageView) convertView.findViewById(R.id.image2);
			holder.image3=(ImageView) convertView.findViewById(R.id.image3);
			holder.image4=(ImageView) convertView.findViewById(R.id.image4);
			holder.huifu_l=(LinearLayout) convertView.findViewById(R.id.huifu_l);
			holder.huifu=(TextView) convertView.findViewById(R.id.huifu);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Empty fields are skipped, so photos are packed: with only image1 and image3 set, the
		// list has two entries, shown in the image1 and image2 slots.
		final ArrayList<String> imgList = new ArrayList<>();
		if (!TextUtils.isEmpty(services.get(position).getImage1())) {
			imgList.add(services.get(position).getImage1());
		}
		if (!TextUtils.isEmpty(services.get(position).getImage2())) {
			imgList.add(services.get(position).getImage2());
		}
		if (!TextUtils.isEmpty(services.get(position).getImage3())) {
			imgList.add(services.get(position).getImage3());
		}
		if (!TextUtils.isEmpty(services.get(position).getImage4())) {
			imgList.add(services.get(position).getImage4());
		}
		if (imgList.size()>0){
			// Slots are in on-screen order, and the loop index picks both the path and its slot.
			ArrayList<ImageView> imageViewList = new ArrayList<>();
			imageViewList.add(holder.image1);
			imageViewList.add(holder.image2);
			imageViewList.add(holder.image3);
			imageViewList.add(holder.image4);
			holder.image_all.setVisibility(View.VISIBLE);
			for (int j = 0; j < imgList.size(); j++) {
				String path=imgList.get(j);
				// Copied into a final local so each click listener opens the viewer at its own
				// photo.
				final int positionx=j;
				ImageView iamg=imageViewList.get(j);
				// Any path containing "http", including https, is loaded as is. Otherwise the base
				// URL is prepended.
				if (path.contains("http")) {
					ImageLoaderUtils.setMyImage(context, path,
							iamg, 100, 100);
				} else {
					ImageLoaderUtils.setMyImage(context, "http://api.shop-service.example/" + path,
							iamg, 100, 100);
				}
				iamg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								Show_Photo_Activity.class);
						// Every listener shares the same list built for this bind, so the viewer
						// can page through all of the comment's photos.
						intent.putStringArrayListExtra("imgList", imgList);
						intent.putExtra("position", positionx);
						intent.putExtra("flag", "1");
						context.startActivity(intent);
					}
				});
			}
			// Clears unused slots so a recycled row does not keep a previous comment's pictures or
			// click targets.
			for (int j = imgList.size(); j < imageViewList.size(); j++) {
				imageViewList.get(j).setImageDrawable(null);
				imageViewList.get(j).setOnClickListener(null);
			}
		}else {
			// With no photos, only the container is hidden, and the slots keep what they had.
			holder.image_all.setVisibility(View.GONE);
		}
		// Float.parseFloat throws if star_count is null or not numeric.
		holder.bar.setStar(Float.parseFloat(services.get(position).getStar_count()));
		String nick_name=services.get(position).getNick_name();
		holder.nick_name.setText(nick_name);
		holder.time.setText(services.get(position).getComment_time());
		holder.comment.setText(services.get(position).getContent());
			// An empty avatar path falls back to the default head image. The same http check as
			// for the photos decides whether the base URL is prepended.
			if(!TextUtils.isEmpty(services.get(position).getIcon_img_url())){
				if(services.get(position).getIcon_img_url().contains("http")){
					ImageLoaderUtils.setImageLoader(context,services.get(position).getIcon_img_url(),holder.view,R.drawable.morentouxiang,R.drawable.morentouxiang);
				}else{
					ImageLoaderUtils.setImageLoader(context,"http://api.shop-service.example/"+services.get(position).getIcon_img_url(),holder.view,R.drawable.morentouxiang,R.drawable.morentouxiang);
				}
			}else{
				holder.view.setImageResource(R.drawable.morentouxiang);
			}

		holder.huifu_l.setVisibility(View.GONE);
		// The reply row is shown, prefixed with a fixed label, only when Tools.isEmpty reports
		// shop_content as not empty.
		if(Tools.isEmpty(services.get(position).getShop_content())){
			holder.huifu_l.setVisibility(View.GONE);
		}else{
			holder.huifu_l.setVisibility(View.VISIBLE);
			holder.huifu.setText("商家回复:"+services.get(position).getShop_content().toString());
		}

		return convertView;
	}

}
