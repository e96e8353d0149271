/*
 * Fills a ListView with one row per LotteryList group, each row holding a title and a nested
 * MyListView. getView inflates item_luck_list or reuses a recycled row through its ViewHolder tag.
 * It then builds a fresh LuckWonAdapter over the group's records and sets it on the nested list.
 * The title is read from the first record, so every group's record list must be non-null and
 * non-empty.
 */
package com.ixdatec.main.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.LotteryList;
import com.ixdatec.entity.LotteryRecord;
import com.ixdatec.main.MyListView;

import java.util.List;

public class LuckListAdapter extends BaseAdapter {

    private List<LotteryList> lotteryListList;
    /**
     * Replaced on every getView call, so it refers only to the adapter of the row bound most
     * recently.
     */
    private LuckWonAdapter mAdapter;
    private Context context;

    public List<LotteryList> getLotteryListList() {
        return lotteryListList;
    }

    /**
     * Swaps the list without notifying the ListView, so the caller must call notifyDataSetChanged
     * for the rows to redraw.
     */
    public void setLotteryListList(List<LotteryList> lotteryListList) {
        this.lotteryListList = lotteryListList;
    }

    public LuckListAdapter(List<LotteryList> lotteryListList, Context context) {
        this.lotteryListList = lotteryListList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lotteryListList.size();
    }

    @Override
    public Object getItem(int position) {
        return lotteryListList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the root layout parameters from the layout file are not applied
            // to the row.
            view = LayoutInflater.from(context).inflate(R.layout.item_luck_list, null);
            holder.tv_title = view.findViewById(R.id.tv_title);

            holder.myListView = view.findViewById(R.id.myListView);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        LotteryList lotteryList = lotteryListList.get(position);

        List<LotteryRecord> recordList = lotteryList.getRecordList();

        // The group title is the issue of the group's records
        holder.tv_title.setText(""+(recordList.get(0).getLottery_issue()));

        // A new adapter is made for each bind, recycled rows included, so the nested list always
        // shows this position's records and never those of the row's earlier group.
        mAdapter = new LuckWonAdapter(recordList,context);
        holder.myListView.setAdapter(mAdapter);


        return view;
    }

    private static class ViewHolder {

        private TextView tv_title;

        private MyListView myListView;
    }

}
