/*
 * Lists followed shops in a ListView with two display modes: mode 0 shows a go-shopping label per
 * row, and mode 1 shows a checkbox area instead. isSelected is a flag list kept parallel to
 * concernlist by position. updateCheckbox toggles one flag, while updateListView and updateView
 * reset the flags to false before refreshing. The holder field keeps the last bound row's holder,
 * which updateView reads to decide which mode to switch to.
 */
package com.ixdatec.hq_shops;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopConcernAdapter extends BaseAdapter{
	private List<ShopsInfo> concernlist;
	private Context context;
	/**
	 * Must hold at least getCount() entries, since getView reads the flag at each position.
	 */
	private List<Boolean> isSelected;// 是否选中
	private int mode = 0;//0是编辑，1完成

	public ShopConcernAdapter() {
		concernlist=new ArrayList<ShopsInfo>();
		isSelected=new ArrayList<Boolean>();
	}
	public ShopConcernAdapter(List<ShopsInfo> concernlist, Context context) {
		this.concernlist = concernlist;
		this.context = context;
		isSelected=new ArrayList<Boolean>();
		initData();
	}


	/**
	 * Returns the live list, so callers that change it change what the next getView shows.
	 */
	public List<Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * The replacement list must cover every position, or getView throws an
	 * IndexOutOfBoundsException.
	 */
	public void setIsSelected(List<Boolean> isSelected) {
		this.isSelected = isSelected;
	}
	/**
	 * Toggles the flag at position. A position outside 0..size-1 matches no index and changes
	 * nothing. Does not call notifyDataSetChanged itself.
	 */
	public void updateCheckbox(int position){
		for(int i = 0; i < concernlist.size(); i++){
			if(i == position){
				if(getIsSelected().get(i)){
					getIsSelected().set(i, false);
				}else{
					getIsSelected().set(i, true);
				}
			}
		}
	}
	private void initData(){
		for(int i=0;i<concernlist.size();i++){
			getIsSelected().add(false);
		}
	}
	/**
	 * Clears the existing flags, adding a false flag for each item beyond the current flag list.
	 */
	private void upData(){
		for(int i=0;i<concernlist.size();i++){
			// If the list shrank, flags past its new size are left as they were.
			if(i<getIsSelected().size()){
				getIsSelected().set(i,false);
			}else{
				getIsSelected().add(false);
			}
		}
	}

	/**
	 * Overwritten by every getView call, so it refers to whichever row was bound most recently.
	 */
	private ViewHolder holder;
	public void updateListView(List<ShopsInfo> concernlist) {
		this.concernlist = concernlist;
		upData();
		this.notifyDataSetChanged();
	}

	private static class ViewHolder{
		private  ImageView shop_img;
		private  CheckBox checkbox;

		private  TextView tv_shopTitle;
		private  TextView tv_price;
		private  TextView tv_content;
		private TextView tv_goshopping;

		private  LinearLayout l_check;



	}

	@Override
	public int getCount() {
		return concernlist.size();
	}

	@Override
	public Object getItem(int position) {
		return concernlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.shopconcern_item, null);
			holder.shop_img=(ImageView) convertView.findViewById(R.id.shop_img);
			holder.tv_shopTitle=(TextView) convertView.findViewById(R.id.tv_shopTitle);
			holder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
			holder.checkbox=(CheckBox) convertView.findViewById(R.id.checkbox);
			holder.tv_goshopping=(TextView) convertView.findViewById(R.id.tv_goshopping);
			holder.l_check=(LinearLayout) convertView.findViewById(R.id.l_check);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		ImageLoaderUtils.setImageLoader(context,concernlist.get(position).getImg_url(),holder.shop_img,R.drawable.no_photo_xiao,R.drawable.no_photo_xiao);
		holder.tv_shopTitle.setText(concernlist.get(position).getFull_name());
		holder.tv_content.setText(concernlist.get(position).getDescription());
		holder.tv_price.setText("¥"+concernlist.get(position).getPrice());
		// Mode is applied to each row on bind, so a mode switch takes effect through
		// notifyDataSetChanged.
		if (mode==0){
			holder.l_check.setVisibility(View.GONE);
			holder.tv_goshopping.setVisibility(View.VISIBLE);
		}else {
			holder.l_check.setVisibility(View.VISIBLE);
			holder.tv_goshopping.setVisibility(View.GONE);
		}
		// Restores the stored flag, because a recycled checkbox may still show another row's
		// state.
		holder.checkbox.setChecked(getIsSelected().get(position));
		return convertView;
	}

	/**
	 * Flips mode based on whether the last bound row's check area is on screen, then clears all
	 * selections. If no row has been bound yet, mode becomes 1.
	 */
	public void updateView() {
		if (holder != null && holder.l_check.isShown()){
			mode=0;
		}else {
			mode=1;
		}
		upData();
		notifyDataSetChanged();
	}
}
