/*
 * Renders one LotteryRecord per row: the issue as a title, a prize line, and the four characters
 * of the lottery number in separate cells. getView inflates item_luck_won for each new row and
 * caches its six TextViews in a ViewHolder tag. For a non-null record it rewrites every cell, so a
 * recycled row keeps nothing from the record it showed before. LuckListAdapter creates one of
 * these over each group's records and sets it on that group's nested list.
 */
package com.ixdatec.main.lottery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.LotteryRecord;

import java.util.List;

public class LuckWonAdapter extends BaseAdapter {

    private List<LotteryRecord> services;
    private Context context;

    public LuckWonAdapter(List<LotteryRecord> services, Context context) {
        this.services = services;
        this.context = context;
    }

    /**
     * Replaces the records without notifying the list, so the caller must call
     * notifyDataSetChanged.
     */
    public void setServices(List<LotteryRecord> services) {
        this.services = services;
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_luck_won, null);
            holder.tv_title = view.findViewById(R.id.tv_title);

            holder.tv_jiangpin = view.findViewById(R.id.tv_jiangpin);
            holder.tv_number_one = view.findViewById(R.id.tv_number_one);
            holder.tv_number_two = view.findViewById(R.id.tv_number_two);
            holder.tv_number_three = view.findViewById(R.id.tv_number_three);
            holder.tv_number_four = view.findViewById(R.id.tv_number_four);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        LotteryRecord lotteryRecord = services.get(position);

        // A null entry touches no cell, so a recycled row keeps showing whatever record it last
        // displayed.
        if (lotteryRecord != null) {
            // lottery_status chooses the prize line. Empty or "0" shows the plain result on grey,
            // and "1" to "4" show the matching prize tier on orange. Any other value clears both
            // the text and the colour.
            String lottery_status = lotteryRecord.getLottery_status();

            if (TextUtils.isEmpty(lottery_status)) {
                // The index text and the result are joined with one space. If either getter
                // returns null, string concatenation writes the word null in its place.
                holder.tv_jiangpin.setText("" + lotteryRecord.getIndexStr() + " " + lotteryRecord.getLottery_result());
                holder.tv_jiangpin.setBackgroundColor(Color.parseColor("#A5A5A5"));
            } else if ("0".equals(lottery_status)) {
                holder.tv_jiangpin.setText("" + lotteryRecord.getIndexStr() + " " + lotteryRecord.getLottery_result());
                holder.tv_jiangpin.setBackgroundColor(Color.parseColor("#A5A5A5"));
            } else if ("1".equals(lottery_status)) {
                // Tiers 1 to 4 differ only in the tier text, and the result value is not shown for
                // a winning record.
                holder.tv_jiangpin.setBackgroundColor(Color.parseColor("#FE5D1A"));
                holder.tv_jiangpin.setText("" + lotteryRecord.getIndexStr() + " 已获得一等奖");
            } else if ("2".equals(lottery_status)) {
                holder.tv_jiangpin.setBackgroundColor(Color.parseColor("#FE5D1A"));
                holder.tv_jiangpin.setText("" + lotteryRecord.getIndexStr() + " 已获得二等奖");
            } else if ("3".equals(lottery_status)) {
                holder.tv_jiangpin.setBackgroundColor(Color.parseColor("#FE5D1A"));
                holder.tv_jiangpin.setText("" + lotteryRecord.getIndexStr() + " 已获得三等奖");
            } else if ("4".equals(lottery_status)) {
                holder.tv_jiangpin.setBackgroundColor(Color.parseColor("#FE5D1A"));
                holder.tv_jiangpin.setText("" + lotteryRecord.getIndexStr() + " 已获得四等奖");
            } else {
                holder.tv_jiangpin.setText("");
                holder.tv_jiangpin.setBackgroundColor(Color.TRANSPARENT);
            }

            // An issue of 105 gives the title 105期. The title is written before the number check,
            // so it is set even when the method returns early.
            holder.tv_title.setText(lotteryRecord.getLottery_issue() + "期");

            String lottery_number = lotteryRecord.getLottery_number();

            // Only a number of exactly four characters is split. A null, empty or other-length
            // value clears the cells and returns here, after the prize line and title are written.
            if (TextUtils.isEmpty(lottery_number) || lottery_number.length() != 4) {
                holder.tv_number_one.setText("");
                holder.tv_number_two.setText("");
                holder.tv_number_three.setText("");
                holder.tv_number_four.setText("");
                return view;
            }

            // Each substring takes one character in order. For 3071 the four cells read 3, 0, 7
            // and 1.
            String substring = lottery_number.substring(0, 1);
            String substring1 = lottery_number.substring(1, 2);
            String substring2 = lottery_number.substring(2, 3);
            String substring3 = lottery_number.substring(3, 4);
            holder.tv_number_one.setText("" + substring);
            holder.tv_number_two.setText("" + substring1);
            holder.tv_number_three.setText("" + substring2);
            holder.tv_number_four.setText("" + substring3);
        }
        return view;
    }

    /**
     * Attached to each row with setTag, so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {

        private TextView tv_title;
        private TextView tv_jiangpin;
        private TextView tv_number_one;
        private TextView tv_number_two;
        private TextView tv_number_three;
        private TextView tv_number_four;
    }

}
