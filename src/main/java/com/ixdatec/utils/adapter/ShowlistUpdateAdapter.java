/*
 * Binds a list of ShopInfo records to rows built from the shopitem_update layout. Each row shows
 * the title, distance, order count, address, wash price, partner icons, star rating and up to five
 * service labels. getView reuses rows through a ViewHolder kept in the view tag. A row click opens
 * Service_new_Activity with the shop's fields as extras and writes a shop type into the
 * application map. Each row also holds a nested MyListView whose ShowListChildAdapter is built by
 * GetBuyInfo; serviceType, isCard and heightList decide whether it shows and how tall it is.
 */
package com.ixdatec.utils.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.ListService;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.main.MyListView;
import com.ixdatec.main.Service_new_Activity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.RatingBar;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShowlistUpdateAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Compared with each shop id to show the img marker; the five-argument constructor leaves it
	 * null, so no row shows the marker then.
	 */
	private String id;
	private List<ShopInfo> show_list; // 数据源
	/**
	 * Replaced on every bound row, so it refers to the child adapter of whichever row was bound
	 * last.
	 */
	private ShowListChildAdapter mShowListChildAdapter;
	/**
	 * "1" shows the nested list whenever a shop has services; any other value leaves the choice to
	 * isCard.
	 */
	private String serviceType = "1";
	/**
	 * Only consulted when serviceType is not "1"; "1" then shows the nested list, anything else
	 * hides it.
	 */
	private String isCard = "0";
	/**
	 * Stores the list, context and service type; heightList keeps its empty default until
	 * setHeightList is called.
	 */
	public ShowlistUpdateAdapter(List<ShopInfo> show_list,
			Context context, String id, List<Integer> heightList, String serviceType) {
		super();
		this.show_list = show_list;
		this.context = context;
		this.serviceType = serviceType;
	}

	/**
	 * Call before rows are bound, because GetBuyInfo hands the callback only to child adapters it
	 * creates afterwards.
	 */
	public void setmGetBuyInfoBack(ShowListChildAdapter.GetBuyInfoBack mGetBuyInfoBack) {
		this.mGetBuyInfoBack = mGetBuyInfoBack;
	}

	private ShowListChildAdapter.GetBuyInfoBack mGetBuyInfoBack;
	public void setIsCard(String isCard) {
		this.isCard = isCard;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * Indexed by row position; each entry is the pixel height given to that row's nested list.
	 */
	public void setHeightList(List<Integer> heightList) {
		this.heightList = heightList;
	}

	private List<Integer> heightList = new ArrayList<>();
	



	/**
	 * serviceType keeps its default "1" here, so the nested list shows for every shop that has
	 * services.
	 */
	public ShowlistUpdateAdapter(List<ShopInfo> show_list,
			Context context, String id, List<Integer> heightList) {
		super();
		this.show_list = show_list;
		this.context = context;
		this.id = id;
		this.heightList = heightList;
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
		// The row position doubles as the item id, so ids are not stable across itemadpter
		// replacements.
		return position;
	}

	/**
	 * Caches the looked-up child views so a recycled row skips the findViewById calls.
	 */
	private static class ViewHolder {
		private ImageView shop_img, bg;
		private TextView shopTitle, shop_distance, buyNum, address;
		private TextView price,old_price;
		private MyListView myListView;
		private ImageView img;
		private LinearLayout l,l1,l2,l3,l4,l5,ll_imageview,lin_all_view;
		private RatingBar bar;

		private TextView shop_service_xiche,shop_service_meirong,shop_service_baoyang,shop_service_banpen,shop_service_peijian;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		View view;
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.shopitem_update, null);			
			holder.shop_img = (ImageView) view.findViewById(R.id.shop_img);
			holder.shopTitle = (TextView) view.findViewById(R.id.shopTitle);
			holder.shop_distance = (TextView) view
					.findViewById(R.id.shop_distance);
			holder.buyNum = (TextView) view.findViewById(R.id.buyNum);
			holder.address = (TextView) view.findViewById(R.id.address);
			holder.img = (ImageView) view.findViewById(R.id.img);

			holder.price = (TextView) view.findViewById(R.id.price);
			holder.old_price=(TextView) view.findViewById(R.id.price_old);
			holder.l = (LinearLayout) view.findViewById(R.id.l);

			holder.bar = (RatingBar) view.findViewById(R.id.bar);
			holder.shop_service_xiche = (TextView) view.findViewById(R.id.shop_service_xiche);
			holder.shop_service_meirong = (TextView) view.findViewById(R.id.shop_service_meirong);
			holder.shop_service_baoyang = (TextView) view.findViewById(R.id.shop_service_baoyang);
			holder.shop_service_banpen = (TextView) view.findViewById(R.id.shop_service_banpen);
			holder.shop_service_peijian = (TextView) view.findViewById(R.id.shop_service_peijian);
			holder.lin_all_view = (LinearLayout) view.findViewById(R.id.lin_all_view);

			holder.l1 = (LinearLayout) view.findViewById(R.id.l1);
			holder.l2 = (LinearLayout) view.findViewById(R.id.l2);
			holder.l3 = (LinearLayout) view.findViewById(R.id.l3);
			holder.l4 = (LinearLayout) view.findViewById(R.id.l4);
			holder.l5 = (LinearLayout) view.findViewById(R.id.l5);

			holder.bg=(ImageView)view.findViewById(R.id.bg);
			holder.myListView=(MyListView)view.findViewById(R.id.myListView);

			holder.ll_imageview=(LinearLayout)view.findViewById(R.id.ll_imageview);
			// The holder rides on the view tag; the else branch below depends on this to recover
			// it from a recycled row.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Set again on every bind so the listener captures the current position; a recycled row
		// would otherwise open the shop it first showed.
		holder.lin_all_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						Service_new_Activity.class);
				intent.putExtra("shop_id",
						show_list.get(position).getShop_id());
				intent.putExtra("shop_title",
						show_list.get(position).getShopTitle());
				intent.putExtra("shop_lon",
						show_list.get(position).getLon());
				intent.putExtra("shop_lat",
						show_list.get(position).getLat());
				intent.putExtra("shop_distance",
						show_list.get(position).getDistance());
				intent.putExtra("shop_buynum", show_list.get(position)
						.getBuyNum());
				intent.putExtra("shop_starnum", show_list.get(position)
						.getStar_count());
				intent.putExtra("shop_commentnum", show_list.get(position)
						.getComment_count());
				intent.putExtra("shop_isVip",
						show_list.get(position).getIs_vip());
				intent.putExtra("shop_type",
						show_list.get(position).getShopType());
				intent.putExtra("shop_img",
						show_list.get(position).getShowImg());
				intent.putExtra("is4s", show_list.get(position).getIs4s());
				intent.putExtra("brandImgUrl", show_list.get(position).getBrandImgUrl());

				// The shop type is upper-cased and compared with "4S店"; a match stores "1" under
				// shop_type in the application map, anything else stores "2".
				if(show_list.get(position).getShopType().toUpperCase().equals("4S店")){
                    MyApplication.getInstance().getMap().put("shop_type","1");
				}else {
					MyApplication.getInstance().getMap().put("shop_type","2");
				}

				context.startActivity(intent);
			}
		});
		// Runs on every bind, so the nested list and its adapter are rebuilt each time the row
		// scrolls into view.
		if (show_list!=null&&show_list.size()!=0){
			GetBuyInfo(position,holder,show_list.get(position).getListService());
		}

		if (show_list!=null&&show_list.size()!=0){

			ImageLoaderUtils.setNetWorkImageView(context, show_list.get(position).getShowImg(),
					holder.shop_img,R.drawable.no_photo_xiao,R.drawable.no_photo_xiao);

			// The stop flag wins over recommend; setting resource 0 clears a badge a recycled row
			// may still carry.
			if (show_list.get(position).getStop().equals("1")) {
				holder.bg.setBackgroundResource(R.drawable.xieye);
			} else if (show_list.get(position).getRecommend().equals("1")) {
				holder.bg.setBackgroundResource(R.drawable.tuijian);
			} else {
				holder.bg.setBackgroundResource(0);
			}
			holder.shopTitle.setText(show_list.get(position).getShopTitle());
			// The ".0" pattern keeps one fraction digit, e.g. distance "2345" becomes 2.345,
			// formatted as "约2.3km".
			DecimalFormat df = new DecimalFormat(".0");
			if(Tools.isEmpty(show_list.get(position).getDistance())){
				holder.shop_distance.setText("无法定位");
			}else {
				// Only distances above 1000 switch to km; "1000" gives exactly 1.0, so it shows
				// "约1000m". A non-numeric distance makes parseDouble throw.
				if(Double.parseDouble(show_list.get(position).getDistance()) / 1000.0f > 1) {
					holder.shop_distance.setText("约" + df.format(Double.parseDouble(show_list.get(position).getDistance()) / 1000.0f) + "km");
				}else {
					holder.shop_distance.setText("约" + show_list.get(position).getDistance() + "m");
				}
			}
			holder.buyNum.setText(show_list.get(position).getBuyNum()+"单");
			holder.address.setText(show_list.get(position).getAddress());



			

			// Marks the row whose shop id matches the id given to the constructor.
			if (id != null && id.equals(show_list.get(position).getShop_id())) {
				holder.img.setVisibility(View.VISIBLE);
			} else {
				holder.img.setVisibility(View.GONE);
			}

			// The price block hides when there is no wash price or Constants.xiche_flag is not 1;
			// INVISIBLE keeps its space so rows stay aligned.
			if(Tools.isEmpty(show_list.get(position).getWashcarprice())||Constants.xiche_flag!=1){
				holder.l.setVisibility(View.INVISIBLE);
			}else{
				holder.l.setVisibility(View.VISIBLE);
				// OR-ing adds the strike-through while keeping the paint's existing flags, so
				// repeating it on a reused row changes nothing.
				holder.old_price.getPaint().setFlags(holder.old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中间横线
				holder.price.setText("￥" + show_list.get(position).getWashcarprice());
				if (Tools.isEmpty(show_list.get(position).getOld_price())){
					holder.old_price.setText("");
				}else {
					holder.old_price.setText("￥"+ show_list.get(position).getOld_price());
				}

				
			}

			List<String> partners = show_list.get(position).getPartners();
			System.out.println("供应商标识："+partners);
			// Each entry must be a numeric string, or Integer.parseInt throws; old icons are
			// cleared first so a recycled row does not pile them up.
			if (partners!=null&&partners.size()>0){
				holder.ll_imageview.setVisibility(View.VISIBLE);
				holder.ll_imageview.removeAllViews();
				for (int i = 0; i < partners.size(); i++) {
					int num=Integer.parseInt(partners.get(i));
					holder.ll_imageview.addView(getImageViews(num));
				}
			}else {
				holder.ll_imageview.setVisibility(View.GONE);
			}
			
			holder.bar.setStar(show_list.get(position).getStar_count()); // 分数

			// level1 is a comma-separated list of service labels. They fill slots l1..l5 in order,
			// and unused slots are INVISIBLE so they keep their place. Entries beyond the fifth are
			// not shown.
			if(!Tools.isEmpty(show_list.get(position).getLevel1())){
				// String.split drops trailing empty entries, so "a,b," yields two labels and shows
				// l1 and l2 only.
				String[] server=show_list.get(position).getLevel1().split(",");
				if(server.length==1){
					holder.shop_service_xiche.setText(server[0].toString());					
					holder.l1.setVisibility(View.VISIBLE);
					holder.l2.setVisibility(View.INVISIBLE);
					holder.l3.setVisibility(View.INVISIBLE);
					holder.l4.setVisibility(View.INVISIBLE);
					holder.l5.setVisibility(View.INVISIBLE);
				}else if(server.length==2){
					holder.shop_service_xiche.setText(server[0].toString());
					holder.shop_service_meirong.setText(server[1].toString());
					holder.l1.setVisibility(View.VISIBLE);
					holder.l2.setVisibility(View.VISIBLE);
					holder.l3.setVisibility(View.INVISIBLE);
					holder.l4.setVisibility(View.INVISIBLE);
					holder.l5.setVisibility(View.INVISIBLE);
				}else if(server.length==3){
					holder.shop_service_xiche.setText(server[0].toString());
					holder.shop_service_meirong.setText(server[1].toString());
					holder.shop_service_baoyang.setText(server[2].toString());
					holder.l1.setVisibility(View.VISIBLE);
					holder.l2.setVisibility(View.VISIBLE);
					holder.l3.setVisibility(View.VISIBLE);
					holder.l4.setVisibility(View.INVISIBLE);
					holder.l5.setVisibility(View.INVISIBLE);
				}else if(server.length==4){
					holder.shop_service_xiche.setText(server[0].toString());
					holder.shop_service_meirong.setText(server[1].toString());
					holder.shop_service_baoyang.setText(server[2].toString());
					holder.shop_service_banpen.setText(server[3].toString());
					holder.l1.setVisibility(View.VISIBLE);
					holder.l2.setVisibility(View.VISIBLE);
					holder.l3.setVisibility(View.VISIBLE);
					holder.l4.setVisibility(View.VISIBLE);
					holder.l5.setVisibility(View.INVISIBLE);
				}else if(server.length>=5){
					holder.shop_service_xiche.setText(server[0].toString());
					holder.shop_service_meirong.setText(server[1].toString());
					holder.shop_service_baoyang.setText(server[2].toString());
					holder.shop_service_banpen.setText(server[3].toString());
					holder.shop_service_peijian.setText(server[4].toString());
					holder.l1.setVisibility(View.VISIBLE);
					holder.l2.setVisibility(View.VISIBLE);
					holder.l3.setVisibility(View.VISIBLE);
					holder.l4.setVisibility(View.VISIBLE);
					holder.l5.setVisibility(View.VISIBLE);
				}
			}else{
				// With no labels, every slot is INVISIBLE rather than GONE, keeping row height the
				// same as rows that have labels.
				holder.l1.setVisibility(View.INVISIBLE);	
				holder.l2.setVisibility(View.INVISIBLE);	
				holder.l3.setVisibility(View.INVISIBLE);	
				holder.l4.setVisibility(View.INVISIBLE);	
				holder.l5.setVisibility(View.INVISIBLE);	
				
			}
			
		}
		return view;
	}

	/**
	 * 动态设置listView的高度
	 * @param listView
	 */
	public void setListViewHeight(ListView listView, int mlistViewHeight) {
		// 设置listview的高度
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The height is applied in raw pixels, replacing whatever height the layout gave the
		// nested list.
		params.height = mlistViewHeight;
		listView.setLayoutParams(params);
	}

	
	/**
	 * Swaps the list reference and rebinds every visible row; the adapter reads the caller's list
	 * directly, not a copy.
	 */
	public void itemadpter(List<ShopInfo> show_list) {
		this.show_list = show_list;
		notifyDataSetChanged();
	}
	/**
	 * Shows the nested list only when the shop has services and either serviceType is "1" or
	 * isCard is "1"; every other case hides it.
	 */
	private void GetBuyInfo(final int position, final ViewHolder holder,List<ListService> listService){

		if (listService!=null&&listService.size()!=0){
			if ("1".equals(serviceType)){
				holder.myListView.setVisibility(View.VISIBLE);
				mShowListChildAdapter =new ShowListChildAdapter(listService,context,"",show_list.get(position),serviceType);
				if (mGetBuyInfoBack!=null){
					mShowListChildAdapter.setMgetBuyInfoBack(mGetBuyInfoBack);
				}
				holder.myListView.setAdapter(mShowListChildAdapter);
				// With no entry for this position, the nested list keeps whatever height it had,
				// which on a recycled row is the earlier row's height.
				if (heightList.size()!=0&&position<heightList.size()){
					setListViewHeight(holder.myListView, heightList.get(position));
				}
			}else {
				if ("1".equals(isCard)){
					holder.myListView.setVisibility(View.VISIBLE);
					mShowListChildAdapter =new ShowListChildAdapter(listService,context,"",show_list.get(position),serviceType);
					if (mGetBuyInfoBack!=null){
						mShowListChildAdapter.setMgetBuyInfoBack(mGetBuyInfoBack);
					}
					holder.myListView.setAdapter(mShowListChildAdapter);
					if (heightList.size()!=0&&position<heightList.size()){
						setListViewHeight(holder.myListView, heightList.get(position));
					}
				}else {
					holder.myListView.setVisibility(View.GONE);
				}

			}


		}else {
			holder.myListView.setVisibility(View.GONE);
		}

	}
	// 供应商标识图标
	private int images[] = new int[] {R.drawable.icon_renbao,R.drawable.icon_taipingyangbaoxian,R.drawable.icon_pinganbaoxian};
	/**
	 * Partner codes 1 to 3 select images[num-1], e.g. "2" gives the second icon; any other code
	 * still adds an empty 30-pixel-high view with 10-pixel side margins.
	 */
	public ImageView getImageViews(int num) {
		ImageView imageView = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 30);
		params.setMargins(10, 0, 10, 0);
		imageView.setLayoutParams(params);
		if (num<=images.length&&(num-1)>=0){
			ImageLoaderUtils.setImageLoader(context,images[(num-1)],imageView,0,0);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
		}
		return imageView;
	}

}
