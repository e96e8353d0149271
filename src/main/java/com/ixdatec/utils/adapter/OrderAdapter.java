/*
 * Binds a list of Order objects to layout_orderitem rows showing the shop name, the price and an
 * item label, plus a booking marker and a payment message depending on the order. Rows reuse their
 * holder through the view tag, and updateList swaps in a new list and redraws.
 */
package com.ixdatec.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.Order;

import java.util.List;

public class OrderAdapter extends BaseAdapter {


	private Context context;
	private List<Order> orderList;
	/**
	 * When true, as the three-argument constructor can set it, each row also shows the order's
	 * message in pay_state; when false, pay_state is left as the layout defines it.
	 */
	private Boolean isAll = false;

	public OrderAdapter(Context context, List<Order> orderList) {
		this.context = context;
		this.orderList = orderList;
	}

	public OrderAdapter(Context context, List<Order> orderList,Boolean isAll) {
		this.context = context;
		this.orderList = orderList;
		this.isAll = isAll;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_orderitem, null);
			holder.line_tex= (TextView) convertView.findViewById(R.id.line_tex);
			holder.shop_name = (TextView) convertView
					.findViewById(R.id.shop_name);
			holder.yuyue = (TextView) convertView.findViewById(R.id.yuyue);
			holder.pay_state = (TextView) convertView.findViewById(R.id.pay_state);
			holder.shop_price = (TextView) convertView
					.findViewById(R.id.shop_price);
			holder.tv_items = (TextView) convertView
					.findViewById(R.id.tv_items);
			holder.ll_item = (LinearLayout) convertView
					.findViewById(R.id.ll_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Order order = (Order) getItem(position);
		// Only the first row shows the line_tex view.
		if (position == 0) {
			holder.line_tex.setVisibility(View.VISIBLE);
		} else {
			holder.line_tex.setVisibility(View.GONE);
		}
		holder.shop_name.setText(order.getShopName());
		// The booking marker shows for type "ASBY" whatever the status, and otherwise only when
		// the order status is "0".
		if ("ASBY".equals(order.getType())) {
			holder.yuyue.setVisibility(View.VISIBLE);
		} else {
			if (order.getOrderStatus().equals("0")) {
				holder.yuyue.setVisibility(View.VISIBLE);
			} else {
				holder.yuyue.setVisibility(View.GONE);
			}

		}
		if(isAll){
			holder.pay_state.setVisibility(View.VISIBLE);
			holder.pay_state.setText(order.getOrder_msg());
		}
		holder.shop_price.setText(order.getOrderPrice());
		String classify_name=order.getClassify_name();
		// A non-empty classify name is shown as it is. Otherwise the service code decides: "DXO"
		// maps to its fixed label, any code containing "ACT" is overwritten with the other fixed
		// label, and any other code, such as "XYZ", is shown unchanged.
		if (classify_name==null||classify_name.equals("")||classify_name.length()==0){
			if(order.getService().equals("DXO")) {
				holder.tv_items.setText("加油卡充值");
			}
			else {
				holder.tv_items.setText(order.getService());
			}
			if(order.getService().contains("ACT")){
				holder.tv_items.setText("星途每日一车");
			}}else{
			holder.tv_items.setText(classify_name);
		}

		return convertView;
	}

	class ViewHolder {
		TextView shop_name;// 商户
		ImageView icon_img;// logo
		TextView shop_date;// 订单日期
		TextView yuyue;// 预约
		TextView pay_state;// 支付状态
		TextView shop_price;// 订单金额
		TextView shop_service;// 服务
		LinearLayout ll_item;
		TextView line_tex;
		TextView tv_items;
	}

	/**
	 * Keeps the passed list reference, so later changes to that list show after the next redraw.
	 */
	public void updateList(List<Order> orderList) {
		this.orderList = orderList;
		this.notifyDataSetChanged();
	}

}
