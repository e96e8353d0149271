/*
 * Works like the city picker, but for store filtering: ShopList categories on the left, and on the
 * right their Serclass car types, taken from allChildItemDatas by category index. A category with
 * car types only refills the shared childItemDatas list. Tapping a car type, or a category without
 * any, reports the name and both indices through OnSelectListener, with "1" as the last argument
 * for a category and "2" for a car type. superPosition follows the screen and old_postion the last
 * committed category, which setDefSelected_1 restores and setDefSelected_2 overwrites.
 */
package com.ixdatec.vip.shaixuan;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixdatec.R;
import com.ixdatec.entity.Serclass;
import com.ixdatec.entity.ShopList;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:DoubleShopFilterView</p>
 * <p>Description:门店筛选分类和底下的车类型</p>
 */
public class DoubleShopFilterView extends LinearLayout implements ExpandMenuView.ViewBaseAction {

    private ListView view_listView_super;
    private ListView view_listView_child;
    private Text_Shop_Adapter superListAdapter;
    private Text_Shop_ChildAdapter childListAdapter;
    private OnSelectListener mOnSelectListener;
    private List<ShopList> superItemDatas = new ArrayList<>();
    /**
     * Car types keyed by category index; a missing key means the category has none.
     */
    private SparseArray<List<Serclass>> allChildItemDatas = new SparseArray<>();
    /**
     * The list instance given to childListAdapter; every category switch clears and refills it
     * rather than replacing it.
     */
    private List<Serclass> childItemDatas = new ArrayList<>();
    /**
     * Category currently shown; it can differ from old_postion while the user browses.
     */
    private int superPosition = 0;
    private int childPosition = 0;
    private String showStr = "";
    /**
     * old_postion is the category last chosen, itself or through a car type. It decides whether the
     * car-type highlight is restored when the user returns to that category.
     */
    private int old_postion = 0;

    /**
     * showStr is only the initial text and is replaced by the car type's name when childPosition
     * falls inside the preloaded car types.
     */
    public DoubleShopFilterView(Context context, String showStr, ArrayList<ShopList> superItemDatas, SparseArray<List<Serclass>> allChildItemDatas, int defSuperPosition, int childPosition) {
        super(context);

        this.superItemDatas = superItemDatas;
        this.allChildItemDatas = allChildItemDatas;
        this.showStr = showStr;
        this.superPosition = defSuperPosition;
        this.childPosition = childPosition;
        // Treating the initial category as committed lets a tap on it restore the childPosition
        // highlight.
        old_postion = this.superPosition;
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_filter_list_double, this, true);
        view_listView_super = (ListView) findViewById(R.id.view_listView_main);
        view_listView_child = (ListView) findViewById(R.id.view_listView_child);
        // 门店分类
        superListAdapter = new Text_Shop_Adapter(context, superItemDatas, true);
        superListAdapter.setSelectedPosition(superPosition);
        view_listView_super.setAdapter(superListAdapter);
        superListAdapter.setOnItemClickListener(new Text_Shop_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Set before the range check, so superPosition takes the tapped index even when
                // the rest of the handler is skipped.
                superPosition = postion;
                // A category is handled only if its index is below the number of categories.
                // Rows past that count are ignored.
                if (postion < superItemDatas.size()) {
                    showStr = superItemDatas.get(postion).getShopName();
                    superListAdapter.setSelectedPosition(postion);
                    childItemDatas.clear();
                    if (allChildItemDatas.get(postion) != null)
                        childItemDatas.addAll(allChildItemDatas.get(postion));
                    // childPosition belongs to old_postion, so a different category clears the
                    // car-type highlight. Example: with old_postion 1 and childPosition 4, tapping
                    // category 3 shows no highlight, and tapping 1 again highlights car type 4.
                    if (old_postion != superPosition)
                        childListAdapter.setSelectedPosition_1(-1);
                    else
                        childListAdapter.setSelectedPosition_1(childPosition);
                    // A category without car types is itself the choice: its index goes in both
                    // position arguments with "1". old_postion is updated only when a listener is
                    // set.
                    if (childItemDatas.size() == 0) {
                        if (mOnSelectListener != null) {
                            mOnSelectListener.getValue(showStr, superPosition, postion, "1");
                            old_postion = postion;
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
        childListAdapter = new Text_Shop_ChildAdapter(context, childItemDatas, false);
        //屏幕分割线取消
        view_listView_child.setDividerHeight(0);
        childListAdapter.setSelectedPosition(childPosition);
        view_listView_child.setAdapter(childListAdapter);
        childListAdapter.setOnItemClickListener(new Text_Shop_ChildAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Picking a car type commits its category and records childPosition, so
                // setDefSelected_1 and later taps on that category come back to it.
                old_postion = superPosition;
                childPosition = postion;
                childListAdapter.setSelectedPosition_1(postion);
                showStr = childItemDatas.get(postion).getCarNume();

                if (mOnSelectListener != null) {
                    // Reports "2" with the car type's name and its index within the current
                    // category.
                    mOnSelectListener.getValue(showStr, superPosition, postion, "2");
                }
            }
        });

        // showStr keeps the passed value when childPosition is past the loaded car types.
        if (childPosition < childItemDatas.size()) {
            showStr = childItemDatas.get(childPosition).getCarNume();
        }

        setDefSelected();

    }

    //设置默认选择
    public void setDefSelected() {
        // setSelection only scrolls each ListView to the index; highlighting is left to the
        // adapters.
        view_listView_super.setSelection(superPosition);
        view_listView_child.setSelection(childPosition);
    }

    //选择的时候一级页面lisview列表选择
    public void setDefSelected_1() {
        // Moves both lists back to old_postion and childPosition, dropping a category that was
        // browsed without a choice. superPosition is set back to old_postion as well.
        superPosition = old_postion;
        superListAdapter.setSelectedPosition(old_postion);
        if (old_postion < allChildItemDatas.size()) {
            // showStr takes the category's name even when a car type was the committed choice, so
            // getShowText then returns the category name.
            showStr = superItemDatas.get(old_postion).getShopName();
            superListAdapter.setSelectedPosition(old_postion);
            childItemDatas.clear();
            if (allChildItemDatas.get(old_postion) != null)
                childItemDatas.addAll(allChildItemDatas.get(old_postion));
            childListAdapter.setSelectedPosition_1(childPosition);

        }

    }

    //根据定位下标选择对应的
    public void setDefSelected_2(int defSuperPosition, int defchildPosition) {
        this.old_postion = defSuperPosition;
        this.childPosition = defchildPosition;
        this.superPosition = defSuperPosition;
        // Makes the given indices the committed choice and reloads that category's car types
        // without calling the listener. showStr gets the category name even though a car-type
        // index is set.
        superListAdapter.setSelectedPosition(old_postion);
        if (old_postion < allChildItemDatas.size()) {
            showStr = superItemDatas.get(old_postion).getShopName();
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

    /**
     * s is "1" when a category without car types is chosen and "2" when a car type is chosen.
     */
    public interface OnSelectListener {
        void getValue(String showText, int superPosition, int childPosition, String s);
    }

    /**
     * Required by ExpandMenuView.ViewBaseAction; opening or closing the menu does nothing here.
     */
    @Override
    public void showMenu() {

    }

    @Override
    public void hideMenu() {

    }
}
