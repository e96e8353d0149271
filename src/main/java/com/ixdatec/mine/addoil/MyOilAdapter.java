/*
 * Binds a list of OilInfo records to oil_card_item rows showing the type, the original price and
 * the order time formatted by Tools.parseDate3. Rows are recycled through an OilHolder stored in
 * each view's tag. notifyData swaps in a new list and refreshes the view.
 */
package com.ixdatec.mine.addoil;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.OilInfo;
import com.ixdatec.utils.Tools;

import java.util.ArrayList;

public class MyOilAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<OilInfo> list;

	public MyOilAdapter(Context c, ArrayList<OilInfo> list) {
		this.context = c;
		this.list = list;
	}

	/**
	 * Holds the passed list reference, so later changes to that list appear after the next
	 * refresh.
	 */
	public void notifyData(ArrayList<OilInfo> list) {
		this.list = list;

		notifyDataSetChanged();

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

		// The position serves as the row id, so ids do not follow items when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OilHolder holder;

		// Inflates and looks up the row's views once; recycled rows reuse the holder from their
		// tag.
		if (convertView == null) {
			holder = new OilHolder();
			convertView = View.inflate(context, R.layout.oil_card_item, null);
			holder.shop_service = (TextView) convertView
					.findViewById(R.id.shop_service);
			holder.shop_price = (TextView) convertView.findViewById(R.id.shop_price);
			holder.shop_date = (TextView) convertView.findViewById(R.id.shop_date);
			convertView.setTag(holder);
		} else {
			holder = (OilHolder) convertView.getTag();
		}
		if(list.size()>0){
			holder.shop_service.setText(list.get(position).getOpt_type());

			// The price is wrapped in a fixed currency prefix and unit suffix;
			// getOrder_original_price is turned to text by string concatenation.
			holder.shop_price.setText("\uffe5"+list.get(position).getOrder_original_price() +"元");
			String da = Tools.parseDate3(list.get(position).getOrder_time());// 时间
			holder.shop_date.setText(da);
		}
		
		return convertView;
	}

	class OilHolder {
		TextView shop_service, shop_price, shop_date;
	}

}
