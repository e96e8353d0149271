/*
 * Shows a list of strings, one per row, and handles a tap on a row. When Tools.isOPen(context) is
 * true and Constants.flag is 0, it dismisses the popup, hides the given image and shows the row
 * text up to its first "(" in the given text view. It then passes the full row string to the
 * SelectOne callback; in either other case only a short toast appears.
 */
package com.ixdatec.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.Tools;

import java.util.List;

/**  
 * <p>Title:VipAdapter</p>  
 * <p>Description:城市列表的适配器</p>  
 */
public class VipAdapter extends BaseAdapter {
	private List<String> shaixuan;
	private Context context;
	private PopupWindow popupWindow;
	private ImageView imageView;
	private TextView textView;
	/**
	 * Receiver of the chosen row; set it with setSelectOne before any row can be tapped, because
	 * the click handler calls it directly.
	 */
	private SelectOne selectOne;

	public VipAdapter(List<String> shaixuan, Context context, PopupWindow popupWindow, ImageView imageView, TextView textView) {
		this.shaixuan = shaixuan;
		this.context = context;
		this.popupWindow = popupWindow;
		this.textView = textView;
		this.imageView = imageView;
	}

	public interface SelectOne {
		void getData(String s);
	}

	public void setSelectOne(SelectOne selectOne) {
		this.selectOne = selectOne;
	}

	@Override
	public int getCount() {
		return shaixuan.size();
	}

	@Override
	public Object getItem(int arg0) {
		return shaixuan.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is simply the position.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.citychoose, null);
			holder.citychoose = (TextView) convertView.findViewById(R.id.citychoose);
			holder.choose_item = (LinearLayout) convertView.findViewById(R.id.choose_item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.citychoose.setText(shaixuan.get(position));
		// A new listener is attached on every bind and replaces the one left by the row this
		// recycled view showed before, so position always refers to the current row.
		holder.choose_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Tools.isOPen(context)) {
					if (Constants.flag == 0) {
						popupWindow.dismiss();
						imageView.setVisibility(View.GONE);
						String s_str = shaixuan.get(position);
						// For example "Shenzhen(35)" splits into "Shenzhen" and "35)", so the text
						// view shows "Shenzhen" while getData still gets "Shenzhen(35)"; a row
						// without "(" is shown whole.
						String shai_str[] = s_str.split("\\(");
						textView.setText(shai_str[0]);
						selectOne.getData(shaixuan.get(position));
					} else {
						MyToast.replaceToast(context, "正在搜索,请耐心等待", Toast.LENGTH_SHORT).show();
					}
				} else {
					MyToast.replaceToast(context, "无法定位,请开启定位权限", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return convertView;

	}

	private static class ViewHolder {
		private TextView citychoose;
		private LinearLayout choose_item;
	}

}
