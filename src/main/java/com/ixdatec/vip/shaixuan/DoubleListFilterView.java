/*
 * Shows a two-column picker: Province rows, and beside them the City_ShaiXuan rows stored in
 * allChildItemDatas under the tapped row's index. Tapping a row that has children only refills the
 * shared childItemDatas list. Tapping a child, or a row without children, reports the name, both
 * indices and an area code through OnSelectListener. superPosition tracks the row on screen and
 * old_postion the last committed one, which setDefSelected_1 restores and setDefSelected_2
 * overwrites.
 */
package com.ixdatec.vip.shaixuan;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixdatec.R;
import com.ixdatec.entity.City_ShaiXuan;
import com.ixdatec.entity.Province;

import java.util.ArrayList;
import java.util.List;

/**  
 * <p>Title:DoubleListFilterView</p>  
 * <p>Description:城市的筛选已经全国的分类列表</p>  
 */
public class DoubleListFilterView  extends LinearLayout implements ExpandMenuView.ViewBaseAction {
	//区域列表
	private ListView view_listView_super;
	//范围列表
	private ListView view_listView_child;
	private Text_City_Adapter superListAdapter;
	private Text_City_ChildAdapter childListAdapter;
	private OnSelectListener mOnSelectListener;
	private List<Province> superItemDatas = new ArrayList<>();
	/**
	 * Child lists keyed by super-row index; a missing key means that row has no children.
	 */
	private SparseArray<List<City_ShaiXuan>> allChildItemDatas = new SparseArray<>();
	/**
	 * This list instance is handed to childListAdapter and is later cleared and refilled in place,
	 * never replaced.
	 */
	private List<City_ShaiXuan> childItemDatas = new ArrayList<>();
	private int superPosition = 0;
	private int childPosition = 0;
	//显示到外部的名称
	private String showStr = "";
	/**
	 * old_postion is the super row last chosen, itself or through a child. It decides whether the
	 * child highlight is restored.
	 */
	private int old_postion=0;

	/**
	 * defSuperPosition and childPosition pick the rows highlighted at start; showStr is only the
	 * initial text and is replaced by the child's name when childPosition falls inside the loaded
	 * child list.
	 */
	public DoubleListFilterView(Context context, String showStr, ArrayList<Province> superItemDatas, SparseArray<List<City_ShaiXuan>> allChildItemDatas, int defSuperPosition, int childPosition) {
		super(context);

		this.superItemDatas = superItemDatas;
		this.allChildItemDatas = allChildItemDatas;
		this.showStr = showStr;
		this.superPosition = defSuperPosition;
		this.childPosition = childPosition;
		// Treating the initial row as already committed means a tap on it restores the
		// childPosition highlight.
		old_postion=this.superPosition;
		init(context);
	}

	private void init(final Context context) {
		//初始化组件
		LayoutInflater.from(context).inflate(R.layout.view_filter_list_double, this, true);
		view_listView_super = (ListView) findViewById(R.id.view_listView_main);
		view_listView_child = (ListView) findViewById(R.id.view_listView_child);

		// 区域列表
		superListAdapter = new Text_City_Adapter(context, superItemDatas, true);
		superListAdapter.setSelectedPosition(superPosition);
		view_listView_super.setAdapter(superListAdapter);
		superListAdapter.setOnItemClickListener(new Text_City_Adapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int postion) {
				superPosition = postion;
				// A super row is handled only if its index is below the number of super rows.
				// Rows past that count do nothing.
				if (postion < superItemDatas.size()) {
					showStr = superItemDatas.get(postion).getArea_name();
					superListAdapter.setSelectedPosition(postion);
					childItemDatas.clear();
					if (allChildItemDatas.get(postion) != null)
						childItemDatas.addAll(allChildItemDatas.get(postion));
					// Example: with old_postion 2 and childPosition 3, tapping row 5 clears the
					// child highlight, and tapping row 2 again highlights child 3.
					if (old_postion!=superPosition)
						childListAdapter.setSelectedPosition_1(-1);
					else
						childListAdapter.setSelectedPosition_1(childPosition);
					// A super row with no children is itself the final choice. Its index is passed
					// as both positions, with its own area code, and old_postion remembers it.
					if (childItemDatas.size() == 0) {
						// Without a listener nothing is reported and old_postion stays unchanged.
						if (mOnSelectListener != null) {
							mOnSelectListener.getValue(showStr, superPosition, postion,superItemDatas.get(postion).getArea_code());
							old_postion=postion;
						}
					}
				}
			}
		});

		//版块对应的可以选择的标签
		if (superPosition < allChildItemDatas.size()) {
			if (allChildItemDatas.get(superPosition) != null)
				childItemDatas.addAll(allChildItemDatas.get(superPosition));
		}
		childListAdapter = new Text_City_ChildAdapter(context, childItemDatas, false);
		childListAdapter.setSelectedPosition(childPosition);

		view_listView_child.setAdapter(childListAdapter);
		childListAdapter.setOnItemClickListener(new Text_City_ChildAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int postion) {
				// Choosing a child commits the row it belongs to, so returning to that row later
				// restores this child highlight.
				old_postion=superPosition;
				childPosition = postion;
				childListAdapter.setSelectedPosition_1(postion);
				showStr = childItemDatas.get(postion).getArea_name();

				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(showStr, superPosition, postion,childItemDatas.get(postion).getArea_code());
				}
			}
		});

		// showStr keeps the value passed in when childPosition is past the end of the preloaded
		// children.
		if (childPosition < childItemDatas.size()) {
			showStr = childItemDatas.get(childPosition).getArea_name();
		}

		setDefSelected();

	}
	//设置默认筛选
	public void setDefSelected() {
		// ListView.setSelection only scrolls each list to the stored index; the highlight comes
		// from the adapters.
		view_listView_super.setSelection(superPosition);
		view_listView_child.setSelection(childPosition);
	}
	//选择的时候一级页面lisview列表选择
	public void setDefSelected_1() {
		// Discards a row that was only browsed: superPosition, the super highlight and the child
		// list return to old_postion, and the child highlight to childPosition. showStr becomes
		// the row's name, not the child's.
		superPosition = old_postion;
		superListAdapter.setSelectedPosition(old_postion);
		if (old_postion < allChildItemDatas.size()) {
			showStr = superItemDatas.get(old_postion).getArea_name();
			superListAdapter.setSelectedPosition(old_postion);
			childItemDatas.clear();
			if (allChildItemDatas.get(old_postion) != null)
				childItemDatas.addAll(allChildItemDatas.get(old_postion));
			childListAdapter.setSelectedPosition_1(childPosition);

		}
	}
	//根据定位下标选择对应的
	public void setDefSelected_2(int defSuperPosition, int defchildPosition) {
		// Makes the given indices the committed choice, as if the user had picked them, but unlike
		// a tap it does not call the listener.
		this.old_postion=defSuperPosition;
		this.childPosition=defchildPosition;
		this.superPosition=defSuperPosition;
		superListAdapter.setSelectedPosition(old_postion);
		if (old_postion < allChildItemDatas.size()) {
			showStr = superItemDatas.get(old_postion).getArea_name();
			superListAdapter.setSelectedPosition(old_postion);
			childItemDatas.clear();

			if (allChildItemDatas.get(old_postion) != null)
				childItemDatas.addAll(allChildItemDatas.get(old_postion));
			childListAdapter.setSelectedPosition_1(childPosition);

		}
	}

	public String getShowText() {
		return showStr;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	// 选择结果监听
	public interface OnSelectListener {
		void getValue(String showText, int superPosition, int childPosition, String code);
	}


	/**
	 * Required by ExpandMenuView.ViewBaseAction; nothing happens here when the menu opens or
	 * closes.
	 */
	@Override
	public void showMenu() {

	}

	@Override
	public void hideMenu() {

	}
}
