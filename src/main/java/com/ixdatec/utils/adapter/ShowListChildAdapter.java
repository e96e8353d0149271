/*
 * Lists services in showlist_child_item rows with a name, a price, a description, a struck-through
 * old price, a buy button and a single-choice checkbox. The instance map selected holds each
 * position's checked state, and the constructor also publishes it through the static isSelected,
 * so getIsSelected returns the map of the most recently built adapter. getView writes the checked
 * row's price into the hosting Activity's shop_money view, and the buy button hands the row's
 * service to the GetBuyInfoBack callback.
 */
package com.ixdatec.utils.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.ListService;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.utils.MyApplication;

import java.util.List;

public class ShowListChildAdapter extends BaseAdapter {
	private List<ListService> services;
	private Context context;
	private String serviceType;
	/**
	 * setIsSelected swaps only this static reference; the instance map that getView reads stays
	 * the same.
	 */
	private static ArrayMap<Integer, Boolean> isSelected;
	/** This adapter's own selection map, used by its own methods. */
	private ArrayMap<Integer, Boolean> selected;
	private TextView shop_money;
	private ShopInfo info;
	private String name_type="";
	public static ArrayMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(ArrayMap<Integer, Boolean> isSelected) {
		ShowListChildAdapter.isSelected = isSelected;
	}

	public ShowListChildAdapter(List<ListService> lists, Context context,String name_type,ShopInfo info,
								String service) {
		this.services = lists;
		this.context = context;
		this.serviceType = service;
		selected = new ArrayMap<Integer, Boolean>();
		isSelected = selected;
		this.name_type=name_type;
		// The context is cast to Activity to find shop_money in its layout, so it must be an
		// Activity that has that view.
		shop_money = (TextView) ((Activity)context).findViewById(R.id.shop_money);
		this.info=info;
		initData();
	}

	private GetBuyInfoBack mgetBuyInfoBack;

	public void setMgetBuyInfoBack(GetBuyInfoBack mgetBuyInfoBack) {
		this.mgetBuyInfoBack = mgetBuyInfoBack;
	}

	public interface GetBuyInfoBack {

		public void getBuyInfo(ListService m,int po,ShopInfo info);
	}

	private void initData() {
		for (int i = 0; i < services.size(); i++) {
			selected.put(i, false);
		}

	}

	/** 刷新,将所有checkbox改为未选中 */
	public void change() {
		for (int i = 0; i < services.size(); i++) {
			selected.put(i, false);
			notifyDataSetChanged();
		}
	}

	public void updateListView(List<ListService> lists) {
		this.services = lists;
		notifyDataSetChanged();
	}

	/**
	 * Besides moving the single true entry, stores the chosen index under "position" in the shared
	 * application map and resets "position_meirong" and "position_peijian" to empty strings. For
	 * example, locat 1 stores 1, and a locat out of range leaves "position" unwritten.
	 */
	public void updateCheckbox(int locat) {
		for (int i = 0; i < services.size(); i++) {
			if (i == locat) {
				selected.put(i, true);
				MyApplication.getInstance().getMap().put("position", i);
			} else {
				selected.put(i, false);
			}
		}
		// 美容和配件默认全部为""
		MyApplication.getInstance().getMap().put("position_meirong", "");
		MyApplication.getInstance().getMap().put("position_peijian", "");
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return services.size();
	}

	@Override
	public Object getItem(int i) {
		return services.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			if (context != null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.showlist_child_item,null);

				holder.xiche_content = (TextView) convertView
						.findViewById(R.id.xiche_content);
				holder.service_money = (TextView) convertView
						.findViewById(R.id.service_money);
				holder.xiche_checkbox = (CheckBox) convertView
						.findViewById(R.id.xiche_checkbox);
				holder.miaoshu = (TextView) convertView
						.findViewById(R.id.miaoshu);
				holder.service_money_old = (TextView) convertView
						.findViewById(R.id.service_money_old);
				holder.btn_buy = (Button) convertView.findViewById(R.id.btn_buy);

				convertView.setTag(holder);
			}

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.xiche_content.setText(services.get(position).getService_name());
		holder.service_money.setText("￥"+services.get(position).getCurrent_price());
		holder.miaoshu.setText(services.get(position).getDescription());
		if(services.get(position).getTitle_price().equals(""))
		{
			holder.service_money_old.setText("");
		}else {
			holder.service_money_old.getPaint().setFlags(holder.service_money_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.service_money_old.setText("￥"+services.get(position).getTitle_price());
		}

		// A new listener is attached on every bind, so a recycled button always reports the row it
		// currently shows; clicks do nothing until setMgetBuyInfoBack supplies a callback.
		holder.btn_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mgetBuyInfoBack!=null){

					mgetBuyInfoBack.getBuyInfo(services.get(position),position,info);

				}
			}
		});
		// The Boolean is unboxed, so every bound position needs an entry in selected. Entries come
		// from initData, change and updateCheckbox, each covering the list size at the time it
		// runs.
		holder.xiche_checkbox.setChecked(selected.get(position));
		// Only a checked row that is being bound updates shop_money, and it writes the bare price
		// without the currency sign.
		if(selected.get(position)) {
			shop_money.setText(services.get(position).getCurrent_price());
		}

		return convertView;
	}

	private static class ViewHolder {
		private TextView miaoshu;

		private TextView xiche_content;

		private TextView service_money_old;

		private TextView service_money;

		private CheckBox xiche_checkbox;

		private Button btn_buy;
	}

}
