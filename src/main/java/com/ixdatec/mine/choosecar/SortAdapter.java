package com.ixdatec.mine.choosecar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.entity.Serclass;

import java.util.List;

/**
 * 按拼音首字母分组的品牌列表：每组第一项显示字母标题
 */
public class SortAdapter extends BaseAdapter {

    private List<Serclass> list;
    private Context mContext;

    public SortAdapter(Context mContext, List<Serclass> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void updateListView(List<Serclass> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_brand, parent, false);
        }
        TextView tvLetter = (TextView) view.findViewById(R.id.catalog);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        ImageView ivLogo = (ImageView) view.findViewById(R.id.iv_brand);
        Serclass item = list.get(position);
        if (position == getPositionForSection(getSectionForPosition(position))) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(item.getSortLetters());
        } else {
            tvLetter.setVisibility(View.GONE);
        }
        tvTitle.setText(item.getCarNume());
        Glide.with(mContext).load(item.getCar_img()).into(ivLogo);
        return view;
    }

    /** 该位置所在分组的首字母 */
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /** 首字母为 section 的第一项位置，没有则为 -1 */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
