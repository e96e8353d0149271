/*
 * Binds FriendInfo items into rows of avatar, display name and an optional letter header, and maps
 * between positions and sections for SectionIndexer using the uppercased first character of each
 * item's groupBy. A row shows the header only when it is the first position whose groupBy starts
 * with that character, found by a linear scan in getPositionForSection. Each letter forms one
 * block under one header only when the list is already ordered by groupBy. hide switches rows to a
 * flat style without headers.
 */
package com.ixdatec.friends.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.friends.bean.FriendInfo;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class FriendAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private ArrayList<FriendInfo> list;
    /**
     * Starts true; hide sets it false and nothing sets it back. hide does not redraw, so only rows
     * bound later change.
     */
    private Boolean isShow = true;

    public FriendAdapter(Context context, ArrayList<FriendInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void updateListView(ArrayList<FriendInfo> mlist) {
        this.list = mlist;
        notifyDataSetChanged();
    }

    public void remove(FriendInfo info) {
        // Removes the first element equal to info from the held list, which is the caller's own
        // list object.
        this.list.remove(info);
        notifyDataSetChanged();
    }

    public void hide() {
        this.isShow = false;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_user, null);
            viewHolder = new ViewHolder();
            viewHolder.alpha = (TextView) view.findViewById(R.id.alpha);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            viewHolder.line1 = view.findViewById(R.id.line1);
            viewHolder.line2 = view.findViewById(R.id.line2);
            view.setTag(viewHolder);
        } else viewHolder = (ViewHolder) view.getTag();
        FriendInfo info = list.get(i);
        // The stored icon path is appended to a fixed base address; the same default drawable is
        // passed for both image slots.
        String iconImgUrl = "http://api.carclub.example/" + info.getIconImgUrl();
        ImageLoaderUtils.setNetWorkImageView(context, iconImgUrl, viewHolder.iv_icon, R.drawable.moren_touxiang, R.drawable.moren_touxiang);
        String remarkName = info.getRemarkName();
        String nickName = info.getNickName();
        String name;
        // The remark name wins when Tools.isEmpty reports it non-empty; otherwise the nickname is
        // shown.
        if (Tools.isEmpty(remarkName))
            name = nickName;
        else
            name = remarkName;
        viewHolder.tv_name.setText(name);
        // The section is a character code: groupBy "bob" gives 'B', that is 66.
        int section = getSectionForPosition(i);
        if (isShow) {
            // 通过char值我们可以知道元素的位置，
            if (i == getPositionForSection(section)) {
                // 显示首字符
                viewHolder.alpha.setVisibility(View.VISIBLE);
                viewHolder.alpha.setText(info.getGroupBy());
            } else
                // 通过元素不是首字符的母， 就给它设置为不显示
                viewHolder.alpha.setVisibility(View.GONE);
        } else {
            // In the hidden style line1 is removed and line2 shown; the isShow branch leaves both
            // lines as the layout sets them.
            viewHolder.alpha.setVisibility(View.GONE);
            viewHolder.line1.setVisibility(View.GONE);
            viewHolder.line2.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public int getSectionForPosition(int i) {
        // groupBy must be non-empty, since charAt(0) throws on an empty string. The first char
        // is returned uppercased.
        return list.get(i).getGroupBy().toUpperCase().charAt(0);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public int getPositionForSection(int section) {
        // Scans from the start on each call, and getView calls it for every row, so the cost of
        // binding grows with the list length.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getGroupBy();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        // -1 means no item starts with that character.
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied; only the two position mappings are implemented.
        return null;
    }

    static class ViewHolder {
        TextView alpha;
        TextView tv_name;
        ImageView iv_icon;
        View line1, line2;
    }
}
