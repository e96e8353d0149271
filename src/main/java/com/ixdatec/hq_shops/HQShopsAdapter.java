/*
 * Fills a ListView with shop items, each showing an image, a name, a struck-through list price,
 * the current price and a description, and opens ShopActivity for the tapped item. Rows are reused
 * through a ViewHolder stored in the view tag, so every field and the click listener are set again
 * on each getView call. updateListView swaps in the whole list and refreshes.
 */
package com.ixdatec.hq_shops;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.text.DecimalFormat;
import java.util.List;

public class HQShopsAdapter extends BaseAdapter{
	private List<ShopsInfo> shops;
	private Context context;
	/**
	 * Always two decimals, so 12.5 is shown as 12.50 and 3 as 3.00.
	 */
	DecimalFormat df = new DecimalFormat("0.00");

	public HQShopsAdapter(List<ShopsInfo> shops,Context context) {
		this.shops = shops;
		this.context=context;
	}
	public void updateListView(List<ShopsInfo> shops) {
		this.shops = shops;
		this.notifyDataSetChanged();
	}
	private class ViewHolder{
		private ImageView shops_img;
		private TextView shops_name;
		private TextView shop_price;
		private TextView shop_detail;
		private TextView shop_base_price;
		private TextView tv_goshopping;
	}
	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_shops, null);
			holder.shops_img=(ImageView) convertView.findViewById(R.id.shops_img);
			holder.shop_base_price=(TextView) convertView.findViewById(R.id.shop_base_price);
			holder.shop_price=(TextView) convertView.findViewById(R.id.shop_price);
			holder.shop_detail=(TextView) convertView.findViewById(R.id.shop_detail);
			holder.shops_name=(TextView) convertView.findViewById(R.id.shops_name);
			holder.tv_goshopping=(TextView) convertView.findViewById(R.id.tv_goshopping);
			// The holder rides on the view's tag, so a recycled convertView skips the findViewById
			// lookups.
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		ImageLoaderUtils.setNetWorkImageView(context,shops.get(position).getImg_url(),holder.shops_img,R.drawable.no_photo_xiao,R.drawable.no_photo_xiao);
		holder.shops_name.setText(shops.get(position).getShop_name());
		// ORs in the strike-through flag, so repeating it on a recycled row is harmless.
		holder.shop_base_price.getPaint().setFlags(holder.shop_base_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// Double.parseDouble throws if the base price string is null or not a number.
		holder.shop_base_price.setText("门市价：¥ "+df.format(Double.parseDouble(shops.get(position).getBase_price())));
		// Appending "" turns whatever getPrice returns into a string before parsing.
		holder.shop_price.setText("¥"+df.format(Double.parseDouble(shops.get(position).getPrice()+"")));
		holder.shop_detail.setText(shops.get(position).getDescription());
		//点击立即购买
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, ShopActivity.class);
				intent.putExtra("shop_id",shops.get(position).getShop_id());
				intent.putExtra("shop_type",shops.get(position).getShop_type());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
