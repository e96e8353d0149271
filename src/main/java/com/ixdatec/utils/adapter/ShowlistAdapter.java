/*
 * Binds a list of ShopInfo records to list rows, inflating one shopitem_new layout per row and
 * reusing rows through a ViewHolder stored in each row's tag. getView fills the row at a position
 * with the shop image, a status background, title, distance, score, brand logo, address, a
 * selected marker, the wash price, partner icons and up to five service labels. getImageViews
 * turns each numeric partner code into a small icon from a fixed three-entry drawable table. The
 * list is held by reference, and itemadpter swaps it and calls notifyDataSetChanged so the host
 * view redraws.
 */
package com.ixdatec.utils.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ShowlistAdapter extends BaseAdapter{
	/**
	 * Held as given, without copying; getCount, getItem and getView read it directly, so changes
	 * to it show only after notifyDataSetChanged.
	 */
	private List<ShopInfo> show_list;
	private Context context;
	/**
	 * Shop id whose row shows the marker image; it stays null with the two-argument constructor,
	 * and then no row is marked.
	 */
	private String id;
	/**
	 * Indexed by partner code minus one: code 1 takes the first entry and code 3 the last, while
	 * any other code yields a blank ImageView.
	 */
	private int[] images = {
			R.drawable.icon_renbao,
			R.drawable.icon_taipingyangbaoxian,
			R.drawable.icon_pinganbaoxian,
	};
	
	/**
	 * Leaves id null, so no row gets the selected marker.
	 */
	public ShowlistAdapter(List<ShopInfo> show_list,Context context){
		this.show_list=show_list;
		this.context=context;

	}
	public ShowlistAdapter(List<ShopInfo> show_list,Context context,String id){
		this.show_list=show_list;
		this.context=context;
		this.id=id;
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
		
		// Row ids are plain positions, so they shift when the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Children are looked up once per newly inflated row; a recycled row takes its holder back
		// from the tag instead.
		if (convertView==null) {
			holder= new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.shopitem_new, null);
			holder.shop_img = (ImageView) convertView.findViewById(R.id.shop_img);
			holder.shopTitle = (TextView) convertView.findViewById(R.id.shopTitle);
			holder.shop_distance = (TextView) convertView.findViewById(R.id.shop_distance);
			holder.tvJiFen = (TextView) convertView.findViewById(R.id.tv_jifen);
			holder.ivBrand = (ImageView) convertView.findViewById(R.id.iv_brand);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.old_price = ((TextView) convertView.findViewById(R.id.price_old));
			holder.l = ((LinearLayout) convertView.findViewById(R.id.l));
			holder.shop_service_xiche = (TextView) convertView.findViewById(R.id.shop_service_xiche);
			holder.shop_service_meirong = (TextView) convertView.findViewById(R.id.shop_service_meirong);
			holder.shop_service_baoyang = (TextView) convertView.findViewById(R.id.shop_service_baoyang);
			holder.shop_service_banpen = (TextView) convertView.findViewById(R.id.shop_service_banpen);
			holder.shop_service_peijian = (TextView) convertView.findViewById(R.id.shop_service_peijian);
			holder.l1=(LinearLayout) convertView.findViewById(R.id.l1);
			holder.l2=(LinearLayout) convertView.findViewById(R.id.l2);
			holder.l3=(LinearLayout) convertView.findViewById(R.id.l3);
			holder.l4=(LinearLayout) convertView.findViewById(R.id.l4);
			holder.l5=(LinearLayout) convertView.findViewById(R.id.l5);
			holder.bg = (ImageView) convertView.findViewById(R.id.bg);
			holder.ll_imageview = (LinearLayout) convertView.findViewById(R.id.ll_imageview);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// A recycled convertView still carries another shop's values, so every conditional below
		// sets both its shown and its hidden state.
		if (show_list.size()!=0) {
			ImageLoaderUtils.setNetWorkImageView(context,show_list.get(position).getShowImg(), holder.shop_img, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
				// Stop takes precedence over Recommend, so a stopped shop shows the xieye
				// background even when recommended; resource 0 clears a background left on a
				// recycled row.
				if (show_list.get(position).getStop().equals("1")) {
					holder.bg.setBackgroundResource(R.drawable.xieye);
				} else {
					if (show_list.get(position).getRecommend().equals("1")) {
						holder.bg.setBackgroundResource(R.drawable.tuijian);
					} else {
						holder.bg.setBackgroundResource(0);
					}
				}
				holder.shopTitle.setText(show_list.get(position).getShopTitle());
				DecimalFormat myNum = new DecimalFormat(".0");
				// Distance is a string in meters; "2360" gives 2.36, which is above 1 and shows as
				// "约2.4km", while exactly "1000" gives 1.0, not above 1, and shows as "约1000m".
				if (Tools.isEmpty(show_list.get(position).getDistance())) {
					holder.shop_distance.setText("无法定位");
				} else {
					// Only values above one kilometer reach the ".0" pattern, so the missing
					// leading-zero digit in that pattern never drops a visible digit.
					if (Double.parseDouble(show_list.get(position).getDistance()) / 1000 > 1) {
						holder.shop_distance.setText("约"+myNum.format((Double.parseDouble(show_list.get(position).getDistance()) / 1000))+ "km");
					} else {
						holder.shop_distance.setText("约"+show_list.get(position).getDistance()+"m");
					}
				}
				// The score keeps a leading integer digit, so 0.5 shows as "0.5" and zero as "0.0".
				holder.tvJiFen.setText(new DecimalFormat("0.0").format(Double.parseDouble("" + show_list.get(position).getStar_count())));
				// GONE rather than INVISIBLE, so a shop without a brand logo leaves no gap in the
				// row.
				if (!TextUtils.isEmpty(show_list.get(position).getBrandImgUrl())) {
					holder.ivBrand.setVisibility(View.VISIBLE);
					ImageLoaderUtils.setNetWorkImageView(context,show_list.get(position).getBrandImgUrl(), holder.ivBrand, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
				} else {
					holder.ivBrand.setVisibility(View.GONE);
				}
				holder.address.setText(show_list.get(position).getAddress());
				// The null check comes first, so the two-argument constructor never reaches
				// equals; a null shop id simply does not match.
				if(id!=null&&id.equals(show_list.get(position).getShop_id())){
					holder.img.setVisibility(View.VISIBLE);
				}else{
					holder.img.setVisibility(View.GONE);
				}
				// The price block needs both a wash price and the global Constants.xiche_flag
				// equal to 1; otherwise INVISIBLE keeps its space in the layout.
				if (!Tools.isEmpty(show_list.get(position).getWashcarprice())&&Constants.xiche_flag==1) {
					holder.l.setVisibility(View.VISIBLE);
					// The strike-through flag is OR-ed into the existing paint flags so other
					// flags survive, and setting it again on a recycled row changes nothing.
					holder.old_price.getPaint().setFlags(holder.old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
					holder.price.setText("￥"+show_list.get(position).getWashcarprice());
					// An empty old price is written as "" so a recycled row does not keep another
					// shop's original price.
					if(Tools.isEmpty(show_list.get(position).getOld_price())){
						holder.old_price.setText("");
					}else{
						holder.old_price.setText("原价:￥"+show_list.get(position).getOld_price());
					}
				} else {
					holder.l.setVisibility(View.INVISIBLE);
				}
				List<String> l = show_list.get(position).getPartners();

				System.out.println("供应商标识：" + l);
				// Each entry must be a numeric string, since Integer.parseInt throws
				// NumberFormatException otherwise; removeAllViews first drops icons added for a
				// previous shop on this recycled row.
				if (l != null && l.size() > 0) {
					holder.ll_imageview.setVisibility(View.VISIBLE);
					holder.ll_imageview.removeAllViews();
					for (int i = 0; i < l.size(); i++) {
						int postion = Integer.parseInt(l.get(i));
						holder.ll_imageview.addView(getImageViews(postion));
					}

				} else {
					holder.ll_imageview.setVisibility(View.GONE);
				}
				// Level1 is a comma-separated list filling up to five service slots in order;
				// unused slots stay INVISIBLE so the row keeps its width. Entries beyond the
				// fifth are not shown.
				if(!Tools.isEmpty(show_list.get(position).getLevel1())){
					// Example: "A,B" splits into two entries, filling the first two labels,
					// showing l1 and l2 and hiding l3 to l5.
					String[] ss=show_list.get(position).getLevel1().split(",");
					if(ss.length==1){
						holder.shop_service_xiche.setText(ss[0].toString());
						holder.l1.setVisibility(View.VISIBLE);
						holder.l2.setVisibility(View.INVISIBLE);
						holder.l3.setVisibility(View.INVISIBLE);
						holder.l4.setVisibility(View.INVISIBLE);
						holder.l5.setVisibility(View.INVISIBLE);
					}else if(ss.length==2){
						holder.shop_service_xiche.setText(ss[0].toString());
						holder.shop_service_meirong.setText(ss[1].toString());
						holder.l1.setVisibility(View.VISIBLE);
						holder.l2.setVisibility(View.VISIBLE);
						holder.l3.setVisibility(View.INVISIBLE);
						holder.l4.setVisibility(View.INVISIBLE);
						holder.l5.setVisibility(View.INVISIBLE);
					}else if(ss.length==3){
						holder.shop_service_xiche.setText(ss[0].toString());
						holder.shop_service_meirong.setText(ss[1].toString());
						holder.shop_service_baoyang.setText(ss[2].toString());
						holder.l1.setVisibility(View.VISIBLE);
						holder.l2.setVisibility(View.VISIBLE);
						holder.l3.setVisibility(View.VISIBLE);
						holder.l4.setVisibility(View.INVISIBLE);
						holder.l5.setVisibility(View.INVISIBLE);
						
					}else if(ss.length==4){
						holder.shop_service_xiche.setText(ss[0].toString());
						holder.shop_service_meirong.setText(ss[1].toString());
						holder.shop_service_baoyang.setText(ss[2].toString());
						holder.shop_service_banpen.setText(ss[3].toString());
						holder.l1.setVisibility(View.VISIBLE);
						holder.l2.setVisibility(View.VISIBLE);
						holder.l3.setVisibility(View.VISIBLE);
						holder.l4.setVisibility(View.VISIBLE);
						holder.l5.setVisibility(View.INVISIBLE);
					}else if(ss.length>=5){
						holder.shop_service_xiche.setText(ss[0].toString());
						holder.shop_service_meirong.setText(ss[1].toString());
						holder.shop_service_baoyang.setText(ss[2].toString());
						holder.shop_service_banpen.setText(ss[3].toString());
						holder.shop_service_peijian.setText(ss[4].toString());
						holder.l1.setVisibility(View.VISIBLE);
						holder.l2.setVisibility(View.VISIBLE);
						holder.l3.setVisibility(View.VISIBLE);
						holder.l4.setVisibility(View.VISIBLE);
						holder.l5.setVisibility(View.VISIBLE);
					}
				}else{
					// With no Level1 value, all five slots are hidden but still reserve their
					// width.
					holder.l1.setVisibility(View.INVISIBLE);
					holder.l2.setVisibility(View.INVISIBLE);
					holder.l3.setVisibility(View.INVISIBLE);
					holder.l4.setVisibility(View.INVISIBLE);
					holder.l5.setVisibility(View.INVISIBLE);
				}
		}
		return convertView;
	}
	/**
	 * Builds one icon view 30 pixels high with 10-pixel side margins; a code outside the table
	 * still returns a view, which is added empty but keeps its margins.
	 */
	public ImageView getImageViews(int postion) {
		ImageView imageView = new ImageView(context);
		LayoutParams pp = new LayoutParams(LayoutParams.WRAP_CONTENT, 30);
		pp.setMargins(10, 0, 10, 0);
		imageView.setLayoutParams(pp);

		// Accepts codes 1 to images.length: code 3 loads images[2], while code 0 or 4 skips
		// loading.
		if (postion <= images.length && postion - 1 >= 0) {
			ImageLoaderUtils.setImageLoader(context, Integer.valueOf(images[postion-1]), imageView, 0, 0);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
		}
		return imageView;
	}
	/**
	 * Replaces the backing list by reference and asks the attached view to rebind every visible
	 * row.
	 */
	public void itemadpter(List<ShopInfo> show_list){
		this.show_list=show_list;
		this.notifyDataSetChanged();
	}

	/**
	 * Static, so it holds no reference to the adapter; it caches child views found once per
	 * inflated row.
	 */
	private static class ViewHolder {
		private TextView shopTitle,shop_distance,tvJiFen,address,shop_service_xiche,shop_service_meirong,shop_service_baoyang,shop_service_banpen,shop_service_peijian,price,old_price;
		private ImageView shop_img, img, ivBrand,bg;
		private LinearLayout l,l1,l2,l3,l4,l5,ll_imageview;
	}
}
