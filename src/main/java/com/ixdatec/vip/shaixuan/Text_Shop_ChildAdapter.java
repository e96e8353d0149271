/*
 * Binds Serclass entries into rows that show a name, an image loaded from each entry's car_img
 * value, and a letter header on the first row of each sort-letter group. The header test pairs two
 * lookups. getSectionForPosition takes the character code of a row's first sort letter, and
 * getPositionForSection scans the list from the top for the first row with that letter. The
 * constructor flag picks between a selectedPos highlight and a checkedPos tick. A shared click
 * listener reads each row's position tag, and the position setters repaint through
 * notifyDataSetChanged.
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
import com.ixdatec.entity.Serclass;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.List;

public class Text_Shop_ChildAdapter extends ArrayAdapter<Serclass> {
    private Context mContext;
    private List<Serclass> mListData;
    // 列表项被选中时由触发该监听器
    private View.OnClickListener onClickListener;
    /**
     * -1 means no highlight; clicks move the highlight only after a caller has set a real
     * position.
     */
    private int selectedPos = -1;
    private int checkedPos = -1;

    private boolean mIsSelectedShow;


    public Text_Shop_ChildAdapter(Context context, List<Serclass> list, boolean isSelectedShow) {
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
                    // The tag was written by getView on the last bind, so it matches the clicked
                    // row's current position.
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
        if (mListData != null && position < mListData.size()) {
            this.selectedPos = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the ticked row for the non-highlight style. -1 passes the upper-bound check and clears
     * the tick.
     */
    public void setSelectedPosition_1(int position){
        if (mListData != null && position < mListData.size()) {
            this.checkedPos = position;
            notifyDataSetChanged();
        }
    }

    public void setSelectedPositionNoNotify(int position) {
        this.selectedPos = position;
    }

    /** 当前被选择的位置 */
    public int getSelectedPosition() {
        if (mListData != null && selectedPos < mListData.size()) {
            return selectedPos;
        }

        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_shop_child, parent, false);
        }

        TextView tv_logo = (TextView) convertView.findViewById(R.id.item_textView_popItem);//品牌名
        ImageView img = (ImageView) convertView.findViewById(R.id.img_gou);

        TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
        ImageView band = (ImageView) convertView.findViewById(R.id.imageband);
        convertView.setTag(position);
        String text = "";
        String car_img="";
        if (mListData != null && position < mListData.size()) {
            text = mListData.get(position).getCarNume();
        }
        car_img = mListData.get(position).getCar_img();
        // Loads on every bind because a recycled row's image view may still hold another entry's
        // image.
        ImageLoaderUtils.setImageRequest(mContext, car_img,  band);//加载车标
        tv_logo.setText(text);

        /*车标首字母显示*/
        int section = getSectionForPosition(position);

        // For sort letters A, A, B, the sections are 65, 65, 66. Position 1 maps back to 0, so its
        // header is hidden, while position 2 maps to 2 and shows "B". Rows must be grouped by
        // letter; otherwise a later run of the same letter gets no header.
        if (position == getPositionForSection(section)) {
            //判断 这个位置是不是该首字母在列表中的第一项
            //不是的话gone掉
            catalog.setVisibility(View.VISIBLE);
            catalog.setText("" + mListData.get(position)
                    .getSortLetters());
        } else {
            catalog.setVisibility(View.GONE);
        }

        // 给View添加一个点击事件
        convertView.setOnClickListener(onClickListener);
        //设置title不显示对勾
        if (mIsSelectedShow) {
            // White is applied first so a recycled row drops the gray from an earlier highlight.
            convertView.setBackgroundColor(Color.WHITE);
            if (position == selectedPos) {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_shaixuan));
                tv_logo.setTextColor(mContext.getResources().getColor(R.color.orange_normal));
            } else {
                tv_logo.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        } else {
            // Each branch sets the name color and the tick visibility so a recycled row never
            // keeps another row's state.
            if(checkedPos==-1){
                tv_logo.setTextColor(mContext.getResources().getColor(R.color.black));
                img.setVisibility(View.INVISIBLE);
            }else{
                if(position==checkedPos){
                    tv_logo.setTextColor(mContext.getResources().getColor(R.color.orange_normal));
                    img.setVisibility(View.VISIBLE);
                }else{
                    tv_logo.setTextColor(mContext.getResources().getColor(R.color.black));
                    img.setVisibility(View.INVISIBLE);
                }
            }
        }
        return convertView;
    }
    /*车标首字母显示*/
//提取该位置首字母的ascii码
    public int getSectionForPosition(int position) {
        // Returns the character code of the first character, so an empty sort string throws
        // StringIndexOutOfBoundsException for that row.
        return mListData.get(position).getSortLetters().charAt(0);
    }


//通过传进首字母的ascii码在列表中匹配到该首字母第一次出现的位置
    public int getPositionForSection(int section) {
        // Scans linearly from the top, so each bind costs up to getCount comparisons. Returns -1
        // when no row starts with that code, which hides the header.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mListData.get(i).getSortLetters().toUpperCase();
            if (sortStr.charAt(0) == section) {
                return i;
            }
        }
        return -1;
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
