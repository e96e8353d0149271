/*
 * Binds City_ShaiXuan entries into list rows that show an area name and a store count, and marks
 * one chosen row in one of two styles fixed by the constructor flag. With the flag set,
 * selectedPos gives one row a gray background and an orange name. Without it, checkedPos gives one
 * row orange text and a visible tick image. getView tags each row with its position, and the one
 * shared click listener reads that tag to move selectedPos and pass the click to the caller's
 * OnItemClickListener. The position setters call notifyDataSetChanged so getView repaints the
 * visible rows from the current fields.
 */
package com.ixdatec.vip.shaixuan;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.City_ShaiXuan;

import java.util.List;

public class Text_City_ChildAdapter extends ArrayAdapter<City_ShaiXuan> {
    private Context mContext;
    private List<City_ShaiXuan> mListData;
    // 列表项被选中时由触发该监听器
    private View.OnClickListener onClickListener;
    /**
     * -1 means no highlighted row. While it stays -1, clicks never move the highlight, so a caller
     * must first set a real position through setSelectedPosition or setSelectedPositionNoNotify.
     */
    private int selectedPos = -1;
    /**
     * Position of the ticked row in the non-highlight style. Only setSelectedPosition_1 changes
     * it; clicks leave it alone.
     */
    private int checkedPos = -1;

    /**
     * Picks the style in getView: true uses selectedPos and the row background, false uses
     * checkedPos and the tick image.
     */
    private boolean mIsSelectedShow;


    public Text_City_ChildAdapter(Context context, List<City_ShaiXuan> list, boolean isSelectedShow) {
        super(context, 0, list);
        mContext = context;
        mListData = list;
        mIsSelectedShow = isSelectedShow;

        init();
    }

    private void init() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已有选中项时才更新选中位置
                if (selectedPos != -1) {
                    // The tag is the position written by getView on the last bind, so it stays
                    // correct after the view has been recycled for another row.
                    selectedPos = (int) v.getTag();
                    setSelectedPosition(selectedPos);
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, (int) v.getTag());
                }
            }
        };
    }

    /** 刷新选择按钮状态 */
    public void setSelectedPosition(int position) {
        // Only the upper bound is checked, so -1 passes and clears the highlight. For example,
        // with five items a call with 5 is ignored, while a call with -1 is stored and repainted.
        if (mListData != null && position < mListData.size()) {
            this.selectedPos = position;
            notifyDataSetChanged();
        }
    }

    public void setSelectedPosition_1(int position){
        if (mListData != null && position < mListData.size()) {
            this.checkedPos = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the position without a bounds check or a repaint; the change shows at the next
     * getView pass.
     */
    public void setSelectedPositionNoNotify(int position) {
        this.selectedPos = position;
    }

    /** 当前被选择的位置 */
    public int getSelectedPosition() {
        // Returns -1 when the stored position no longer fits the list, e.g. selectedPos 4 after
        // the list shrinks to three items.
        if (mListData != null && selectedPos < mListData.size()) {
            return selectedPos;
        }

        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_content_child, parent, false);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.item_textView_popItem);
        ImageView img = (ImageView) convertView.findViewById(R.id.img_gou);
        TextView tvnum = (TextView) convertView.findViewById(R.id.item_textView_num);
        // Rewritten on every bind because a recycled view may have shown another position before.
        convertView.setTag(position);
        String text = "";
        String num = "";
        if (mListData != null && position < mListData.size()) {
            text = mListData.get(position).getArea_name();
            num = mListData.get(position).getStore_count();
        }

        tv.setText(text);
        tvnum.setText(num);
        // 给View添加一个点击事件
        convertView.setOnClickListener(onClickListener);
        //设置title不显示对勾
        if (mIsSelectedShow) {
            // White is applied before the position check so a recycled row loses the gray left by
            // an earlier highlight.
            convertView.setBackgroundColor(Color.WHITE);
            if (position == selectedPos) {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_shaixuan));
                tv.setTextColor(mContext.getResources().getColor(R.color.orange_normal));
            } else {
                tv.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        } else {
            // Each branch sets both text colors and the tick visibility so a recycled row never
            // keeps another row's state.
            if(checkedPos==-1){
                tv.setTextColor(mContext.getResources().getColor(R.color.black));
                tvnum.setTextColor(mContext.getResources().getColor(R.color.black));
                img.setVisibility(View.INVISIBLE);
            }else{
                if(position==checkedPos){
                    tv.setTextColor(mContext.getResources().getColor(R.color.orange_normal));
                    tvnum.setTextColor(mContext.getResources().getColor(R.color.orange_normal));
                    img.setVisibility(View.VISIBLE);
                }else{
                    tv.setTextColor(mContext.getResources().getColor(R.color.black));
                    tvnum.setTextColor(mContext.getResources().getColor(R.color.black));
                    img.setVisibility(View.INVISIBLE);
                }
            }
        }
        return convertView;
    }

    // ****************************Item Click监听段**********************************************
    private OnItemClickListener mOnItemClickListener;

    /** 使用监听器抛出事件 */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /** 注入OnItemClickListener */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
