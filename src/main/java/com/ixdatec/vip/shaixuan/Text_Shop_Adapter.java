/*
 * Binds ShopList entries into list rows that show each shop name. When the constructor flag is
 * set, one row is highlighted with a gray background and orange text. A single click listener,
 * built in init, reads the position tag that getView writes on each row. If a highlight already
 * exists, it moves selectedPos to that row, then passes the click to the caller's
 * OnItemClickListener. setSelectedPosition stores a position and calls notifyDataSetChanged so
 * getView repaints the visible rows from selectedPos.
 */
package com.ixdatec.vip.shaixuan;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.ShopList;

import java.util.List;

public class Text_Shop_Adapter extends ArrayAdapter<ShopList> {
    private Context mContext;
    private List<ShopList> mListData;
    // 列表项被选中时由触发该监听器
    private View.OnClickListener onClickListener;
    /**
     * -1 means nothing is highlighted; clicks move the highlight only after a caller sets a real
     * position.
     */
    private int selectedPos = -1;
    private int checkedPos = -1;

    private boolean mIsSelectedShow;


    public Text_Shop_Adapter(Context context, List<ShopList> list, boolean isSelectedShow) {
        super(context, 0, list);
        mContext = context;
        mListData = list;
        mIsSelectedShow = isSelectedShow;
        // Builds the listener once here so every row shares it, rather than creating one on each
        // getView call.
        init();
    }

    private void init() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已有选中项时才更新选中位置
                if (selectedPos != -1) {
                    // getView tags each row with its position on every bind, so this cast yields
                    // the row's current position even for a recycled view.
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
        // -1 passes this check and clears the highlight. For a list of three, a call with 3 is
        // ignored and nothing repaints.
        if (mListData != null && position < mListData.size()) {
            this.selectedPos = position;
            notifyDataSetChanged();
        }
    }

    /**
     * No bounds check and no repaint; the new value appears only at the next getView pass.
     */
    public void setSelectedPositionNoNotify(int position) {
        this.selectedPos = position;
    }

    /** 当前被选择的位置 */
    public int getSelectedPosition() {
        // Returns -1 both when nothing is highlighted and when selectedPos points past a list that
        // has since shrunk.
        if (mListData != null && selectedPos < mListData.size()) {
            return selectedPos;
        }

        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_content, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.item_textView_popItem);
        TextView tvnum = (TextView) convertView.findViewById(R.id.item_textView_num);
        // Rewritten on each bind because recycled views move between positions.
        convertView.setTag(position);
        String text = "";
        if (mListData != null && position < mListData.size()) {
            text = mListData.get(position).getShopName();
        }
        // Falls back to empty text when the list is null or the position is past its end, so the
        // row does not keep a name from an earlier bind.
        tv.setText(text);
        // 给View添加一个点击事件
        convertView.setOnClickListener(onClickListener);
        //设置title不显示对勾
        if (mIsSelectedShow) {
            // White is applied first so a recycled row that was highlighted loses the gray
            // background.
            convertView.setBackgroundColor(Color.WHITE);
            if (position == selectedPos) {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_shaixuan));
                tv.setTextColor(mContext.getResources().getColor(R.color.orange_normal));
                tvnum.setTextColor(mContext.getResources().getColor(R.color.orange_normal));
            } else {
                tv.setTextColor(mContext.getResources().getColor(R.color.black));
                tvnum.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        } else {
            // Both text views get an explicit color in every branch so a recycled row never keeps
            // another row's orange.
            if(checkedPos==-1){
                tv.setTextColor(mContext.getResources().getColor(R.color.black));
                tvnum.setTextColor(mContext.getResources().getColor(R.color.black));
            }else{
                if(position==checkedPos){
                    tv.setTextColor(mContext.getResources().getColor(R.color.orange_normal));
                    tvnum.setTextColor(mContext.getResources().getColor(R.color.orange_normal));
                }else{
                    tv.setTextColor(mContext.getResources().getColor(R.color.black));
                    tvnum.setTextColor(mContext.getResources().getColor(R.color.black));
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
