/*
 * Shows one text cell per string in a grid and keeps a true/false selection flag per position in a
 * static map that any caller can read through getIsSelected. Each construction replaces that map
 * and sets a false flag for every position of the given list. When selectMode is 0, every cell is
 * painted gray and the flags are ignored. In any other mode, updateCheckbox toggles one flag and
 * redraws, and getView colors flagged cells with the title color and the rest with withe.
 */
package com.ixdatec.main.xiche;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.R;

import java.util.List;

public class BaoyangGirdAdapter extends BaseAdapter {
    private ViewHolder holder;
    private Context context;
    private List<String> imageText;
    private int selectMode = 0;
    /**
     * Static, so the newest adapter's map is the one every reader sees, including the fragment's
     * click handler.
     */
    private static ArrayMap<Integer, Boolean> isSelected;

    public static ArrayMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(ArrayMap<Integer, Boolean> isSelected) {
        BaoyangGirdAdapter.isSelected = isSelected;
    }

    public BaoyangGirdAdapter(Context context, List<String> imageText, int selectMode) {
        this.imageText = imageText;
        this.context = context;
        this.selectMode = selectMode;
        isSelected = new ArrayMap<Integer, Boolean>();
        // 初始化数据
        initData();
    }

    private void initData() {
        for (int i = 0; i < imageText.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    /**
     * Only swaps the list and redraws. The flag map keeps exactly the keys created at
     * construction.
     */
    public void updateListView(List<String> imageText) {
        this.imageText = imageText;
        notifyDataSetChanged();
    }

    /**
     * Flips the flag at p. For example, a false flag at 2 becomes true. A p outside 0..size-1
     * matches no index and changes nothing, but the redraw still happens.
     */
    public void updateCheckbox(int p) {
        for (int i = 0; i < imageText.size(); i++) {
            if (i == p) {
                if (getIsSelected().get(i)) {
                    getIsSelected().put(i, false);
                } else {
                    getIsSelected().put(i, true);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageText.size();
    }

    @Override
    public Object getItem(int i) {
        return imageText.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A recycled cell already carries its holder as a tag, so the layout is inflated only for
        // new cells.
        if(view==null){
            holder=new ViewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.baoyang_gridviewitem,null);
            holder.hot_text=(TextView) view.findViewById(R.id.hot_text);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
//设置数据
        holder.hot_text.setText(imageText.get(i));
        //判断是否可被选择
        if (selectMode == 0) {
            // Mode 0 is display-only, so flags are never read here.
            holder.hot_text
                    .setBackgroundColor(context.getResources().getColor(
                            R.color.gray));
        } else {
            // Unboxing requires a key for i, which exists for positions in the list given at
            // construction.
            if (getIsSelected().get(i)) {
                holder.hot_text.setBackgroundColor(context.getResources().getColor(
                        R.color.title));
            } else {
                holder.hot_text.setBackgroundColor(context.getResources().getColor(
                        R.color.withe));
            }
        }
        return view;
    }
    class ViewHolder
    {

        public TextView hot_text;
    }
}
