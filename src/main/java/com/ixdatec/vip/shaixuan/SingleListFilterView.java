package com.ixdatec.vip.shaixuan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixdatec.R;

import java.util.List;

/**
 * One list of choices (shop type, sort order) shown under a filter button; the entry equal to
 * showText starts highlighted, a tap highlights the entry and reports its text and position.
 */
public class SingleListFilterView extends LinearLayout implements ExpandMenuView.ViewBaseAction {
	private ListView view_listView;
	private TextAdapter adapter;
	private List<String> itemDatas;
	private OnSelectListener mOnSelectListener;

	public SingleListFilterView(Context context, List<String> itemDatas, String showText) {
		super(context);
		this.itemDatas = itemDatas;
		LayoutInflater.from(context).inflate(R.layout.view_filter_list_single, this, true);
		view_listView = (ListView) findViewById(R.id.view_listView);
		adapter = new TextAdapter(context, itemDatas, true);
		adapter.setSelectedPosition(Math.max(0, itemDatas.indexOf(showText)));
		view_listView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(SingleListFilterView.this.itemDatas.get(position), position);
				}
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	// 选择结果监听
	public interface OnSelectListener {
		void getValue(String showText, int position);
	}

	@Override
	public void showMenu() {

	}

	@Override
	public void hideMenu() {

	}
}
