/*
 * Binds Comment entries to review rows: avatar, star rating, nickname, time, text, up to four
 * photos and an optional store reply. Any image value that does not contain "http" is treated as a
 * relative path and gets a fixed server prefix before it loads. Each visible photo gets a click
 * handler. The handler builds a list of the comment's non-empty photos in slot order and opens
 * Show_Photo_Activity with that list and the tapped photo's index in it. updateListView swaps the
 * backing list and redraws the rows.
 */
package com.ixdatec.main.xiche;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.Comment;
import com.ixdatec.utils.CircleImageView;
import com.ixdatec.utils.RatingBar;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class Service_Xiche_Comment_Adapter extends BaseAdapter {

	/**
	 * The click handlers read this list by index when a photo is tapped, not at bind time, so
	 * after updateListView they see the new list.
	 */
	private List<Comment> services;
	private Context context;


	public Service_Xiche_Comment_Adapter(List<Comment> services, Context context) {
		super();
		this.services = services;
		this.context = context;
	}
	/**
	 * Stores the given list reference itself, with no copy, and redraws every row.
	 */
	public void updateListView(List<Comment> services){
		this.services = services;
		this.notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only for a newly inflated row. Recycled rows reuse the
		// ViewHolder kept in the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.service_xiche_comment_item, null);
			holder.bar = (RatingBar)convertView.findViewById(R.id.bar);
			holder.view = (CircleImageView)convertView.findViewById(R.id.view);
			holder.nick_name= (TextView)convertView.findViewById(R.id.nick_name);
			holder.time = (TextView)convertView.findViewById(R.id.time);
			holder.comment = (TextView)convertView.findViewById(R.id.comment);
			holder.image_all = (LinearLayout)convertView.findViewById(R.id.image_all);
			holder.image1 = (ImageView)convertView.findViewById(R.id.image1);
			holder.image2 = (ImageView)convertView.findViewById(R.id.image2);
			holder.image3 = (ImageView)convertView.findViewById(R.id.image3);
			holder.image4 = (ImageView)convertView.findViewById(R.id.image4);
			holder.huifu_l=(LinearLayout)convertView.findViewById(R.id.huifu_l);
			holder.huifu=(TextView)convertView.findViewById(R.id.huifu);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}



		// When all four photo slots are empty, the whole strip is GONE and takes no space.
		// Otherwise each slot below is set to visible or invisible on its own, which also resets
		// what a recycled row showed.
		if (Tools.isEmpty(services.get(position).getImage1())&&Tools.isEmpty(services.get(position).getImage2()
		)&&Tools.isEmpty(services.get(position).getImage3())&&Tools.isEmpty(services.get(position).getImage4())){
			holder.image_all.setVisibility(View.GONE);
		}else{
			holder.image_all.setVisibility(View.VISIBLE);
			// A value containing "http" anywhere is loaded as it is. Any other value is prefixed
			// with the server base. The same placeholder is used while loading and on error.
			if (!Tools.isEmpty(services.get(position).getImage1())){
				holder.image1.setVisibility(View.VISIBLE);
				if (services.get(position).getImage1().contains("http")){
					ImageLoaderUtils.setNetWorkImageView(context,services.get(position).getImage1(),holder.image1
							,R.drawable.no_photo_xiao,R.drawable.no_photo_xiao);
				}else {
					ImageLoaderUtils.setNetWorkImageView(context,"http://api.example/"+services.get(position).getImage1(),holder.image1
							,R.drawable.no_photo_xiao,R.drawable.no_photo_xiao);
				}

				// When image1 is present it is always first in the gallery list, so this handler
				// sends index 0.
				holder.image1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The gallery list is rebuilt from the current entry on every tap. It
						// skips empty slots and applies the same prefix rule as the thumbnails.
						ArrayList<String> imgList = new ArrayList<>();
						if (services.get(position).getImage1().contains("http")){
							imgList.add(services.get(position).getImage1());
						}else{
							imgList.add("http://api.example/"+services.get(position).getImage1());
						}
						if (!Tools.isEmpty(services.get(position).getImage2())){
							if (services.get(position).getImage2().contains("http")){
								imgList.add(services.get(position).getImage2());
							}else{
								imgList.add("http://api.example/"+services.get(position).getImage2());
							}

						}
						if (!Tools.isEmpty(services.get(position).getImage3())){
							if (services.get(position).getImage3().contains("http")){
								imgList.add(services.get(position).getImage3());
							}else{
								imgList.add("http://api.example/"+services.get(position).getImage3());
							}
						}
						if (!Tools.isEmpty(services.get(position).getImage4())){
							if (services.get(position).getImage4().contains("http")){
								imgList.add(services.get(position).getImage4());
							}else{
								imgList.add("http://api.example/"+services.get(position).getImage4());
							}
						}
						Intent intent = new Intent(context,Show_Photo_Activity.class);
						intent.putStringArrayListExtra("imgList",imgList);
						intent.putExtra("position",0);
						intent.putExtra("flag","1");
						// The gallery receives the built list under "imgList", the start index
						// under "position", and "1" under "flag".
						context.startActivity(intent);
					}
				});
			}else{
				// An empty slot is INVISIBLE rather than GONE, so it keeps its space and the later
				// photos do not shift into it.
				holder.image1.setVisibility(View.INVISIBLE);
			}
			// Slots 2 to 4 repeat slot 1's loading and visibility steps. Their handlers differ
			// only in how they work out the start index.
			if (!Tools.isEmpty(services.get(position).getImage2())){
				holder.image2.setVisibility(View.VISIBLE);
				if (services.get(position).getImage2().contains("http")){
					ImageLoaderUtils.setNetWorkImageView(context,services.get(position).getImage2(),holder.image2
							,R.drawable.no_photo_xiao,R.drawable.no_photo_xiao);
				}else{
					ImageLoaderUtils.setNetWorkImageView(context,"http://api.example/"+services.get(position).getImage2(),holder.image2
							,R.drawable.no_photo_xiao,R.drawable.no_photo_xiao);
				}
				holder.image2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<String> imgList = new ArrayList<>();
						// Unlike image1's handler, this one checks image1, because an earlier slot
						// may be blank and must then be left out of the list.
						if (!Tools.isEmpty(services.get(position).getImage1())){
							if (services.get(position).getImage1().contains("http")){
								imgList.add(services.get(position).getImage1());
							}else{
								imgList.add("http://api.example/"+services.get(position).getImage1());
							}
						}
						if (!Tools.isEmpty(services.get(position).getImage2())){
							if (services.get(position).getImage2().contains("http")){
								imgList.add(services.get(position).getImage2());
							}else{
								imgList.add("http://api.example/"+services.get(position).getImage2());
							}						}
						if (!Tools.isEmpty(services.get(position).getImage3())){
							if (services.get(position).getImage3().contains("http")){
								imgList.add(services.get(position).getImage3());
							}else{
								imgList.add("http://api.example/"+services.get(position).getImage3());
							}
						}
						if (!Tools.isEmpty(services.get(position).getImage4())){
							if (services.get(position).getImage4().contains("http")){
								imgList.add(services.get(position).getImage4());
							}else{
								imgList.add("http://api.example/"+services.get(position).getImage4());
							}
						}
						Intent intent = new Intent(context,Show_Photo_Activity.class);
						intent.putStringArrayListExtra("imgList",imgList);
						intent.putExtra("flag","1");
						// The index sent is the tapped photo's place in imgList, counting only
						// non-empty earlier slots.
						intent.putExtra("position",Tools.isEmpty(services.get(position).getImage1())?0:1);


						context.startActivity(intent);
					}
				});
			}else{
				holder.image2.setVisibility(View.INVISIBLE);
			}
			if (!Tools.isEmpty(services.get(position).getImage3())){
				holder.image3.setVisibility(View.VISIBLE);
				if (services.get(position).getImage3().contains("http")){
					ImageLoaderUtils.setNetWorkImageView(context,services.get(position).getImage3(),holder.image3
							,R.drawable.no_photo_xiao,R.drawable.no_photo_xiao);
				}else{
					ImageLoaderUtils.setNetWorkImageView(context,"http://api.example/"+services.get(position).getImage3(),holder.image3
							,R.drawable.no_photo_xiao,R.drawable.no_photo_xiao);
				}
				holder.image3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<String> imgList = new ArrayList<>();
						if (!Tools.isEmpty(services.get(position).getImage1())){
							if (services.get(position).getImage1().contains("http")){
								imgList.add(services.get(position).getImage1());
							}else{
								imgList.add("http://api.example/"+services.get(position).getImage1());
							}
						}
						if (!Tools.isEmpty(services.get(position).getImage2())){
							if (services.get(position).getImage2().contains("http")){
								imgList.add(services.get(position).getImage2());
							}else{
								imgList.add("http://api.example/"+services.get(position).getImage2());
							}
						}
						if (!Tools.isEmpty(services.get(position).getImage3())){
							if (services.get(position).getImage3().contains("http")){
								imgList.add(services.get(position).getImage3());
							}else{
								imgList.add("http://api.example/"+services.get(position).getImage3());
							}
						}
						if (!Tools.isEmpty(services.get(position).getImage4())){
							if (services.get(position).getImage4().contains("http")){
								imgList.add(services.get(position).getImage4());
							}else{
								imgList.add("http://api.example/"+services.get(position).getImage4());
							}
						}
						Intent intent = new Intent(context,Show_Photo_Activity.class);
						intent.putStringArrayListExtra("imgList",imgList);
						intent.putExtra("flag","1");
						// Start index for image3 is the number of non-empty slots before it.
						// Example: image1 empty and image2 set gives 0 + 1 = 1; imgList is
						// [image2, image3, …], so index 1 is image3.
						intent.putExtra("position",(Tools.isEmpty(services.get(position).getImage1())?0:1)
								+(Tools.isEmpty(services.get(position).getImage2())?0:1));
						context.startActivity(intent);
					}
				});
			}else{
				holder.image3.setVisibility(View.INVISIBLE);
			}
			if (!Tools.isEmpty(services.get(position).getImage4())){
				holder.image4.setVisibility(View.VISIBLE);
				if (services.get(position).getImage4().contains("http")){
					ImageLoaderUtils.setNetWorkImageView(context,services.get(position).getImage4(),holder.image4
							,R.drawable.no_photo_xiao,R.drawable.no_photo_xiao);
				}else{
					ImageLoaderUtils.setNetWorkImageView(context,"http://api.example/"+services.get(position).getImage4(),holder.image4
							,R.drawable.no_photo_xiao,R.drawable.no_photo_xiao);
				}
				holder.image4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<String> imgList = new ArrayList<>();
						if (!Tools.isEmpty(services.get(position).getImage1())){
							if (services.get(position).getImage1().contains("http")){
								imgList.add(services.get(position).getImage1());
							}else{
								imgList.add("http://api.example/"+services.get(position).getImage1());
							}
						}
						if (!Tools.isEmpty(services.get(position).getImage2())){
							if (services.get(position).getImage2().contains("http")){
								imgList.add(services.get(position).getImage2());
							}else{
								imgList.add("http://api.example/"+services.get(position).getImage2());
							}
						}
						if (!Tools.isEmpty(services.get(position).getImage3())){
							if (services.get(position).getImage3().contains("http")){
								imgList.add(services.get(position).getImage3());
							}else{
								imgList.add("http://api.example/"+services.get(position).getImage3());
							}						}
						if (!Tools.isEmpty(services.get(position).getImage4())){
							if (services.get(position).getImage4().contains("http")){
								imgList.add(services.get(position).getImage4());
							}else{
								imgList.add("http://api.example/"+services.get(position).getImage4());
							}
						}
						Intent intent = new Intent(context,Show_Photo_Activity.class);
						intent.putStringArrayListExtra("imgList",imgList);
						intent.putExtra("flag","1");
						// Example: image1 and image3 set, image2 empty gives 1 + 0 + 1 = 2;
						// imgList is [image1, image3, image4], so index 2 points at image4.
						intent.putExtra("position",(Tools.isEmpty(services.get(position).getImage1())?0:1)
								+(Tools.isEmpty(services.get(position).getImage2())?0:1)
								+(Tools.isEmpty(services.get(position).getImage3())?0:1));
						context.startActivity(intent);
					}
				});
			}else{
				holder.image4.setVisibility(View.INVISIBLE);
			}

		}
		// These fields are set on every bind, with or without photos, so a recycled row never
		// shows an earlier comment's text or rating.
		holder.bar.setStar(services.get(position).getStar_count());
		holder.nick_name.setText(services.get(position).getNick_name());
		holder.time.setText(services.get(position).getTime());
		holder.comment.setText(services.get(position).getComment());
		// The avatar uses setImageLoader rather than the photo loader, with the same "http" check
		// and prefix. getImg_url must not be null here, since contains is called on it.
		if (services.get(position).getImg_url().contains("http")){
			ImageLoaderUtils.setImageLoader(context,services.get(position).getImg_url(),holder.view
					,R.drawable.morentouxiang,R.drawable.morentouxiang);
		}else{
			ImageLoaderUtils.setImageLoader(context,"http://api.example/"+services.get(position).getImg_url(),holder.view
					,R.drawable.morentouxiang,R.drawable.morentouxiang);
		}
		// An empty store reply hides the whole reply row. Otherwise the reply text is shown after
		// a fixed label, and both branches reset the row's visibility for recycled views.
		if (Tools.isEmpty(services.get(position).getStore_content())){
			holder.huifu_l.setVisibility(View.GONE);
		}else{
			holder.huifu_l.setVisibility(View.VISIBLE);
			holder.huifu.setText("商家回复:"+services.get(position).getStore_content().toString());
		}

		return convertView;
	}

	/**
	 * Holds the child views found once for each inflated row, so rebinding skips findViewById.
	 */
	private static class ViewHolder{
		private RatingBar bar;
		private CircleImageView view;
		private TextView nick_name;
		private TextView time;
		private TextView comment;
		private  LinearLayout image_all;
		private  ImageView image1;
		private  ImageView image2;
		private  ImageView image3;
		private  ImageView image4;
		private LinearLayout huifu_l;
		private  TextView  huifu;
	}

}
