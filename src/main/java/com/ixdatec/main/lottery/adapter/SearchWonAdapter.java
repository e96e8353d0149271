/*
 * Renders one LaseLottery per row of item_search_won: the issue as a title, the four characters of
 * the lottery number, and four counts each followed by 人. getView reuses recycled rows through a
 * ViewHolder tag. For each non-null entry it rewrites the title, the four digit cells and the four
 * count cells. The list passed to the constructor, or later to the setter, must be non-null,
 * because getCount and getView read it directly.
 */
package com.ixdatec.main.lottery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.LaseLottery;

import java.util.List;

public class SearchWonAdapter extends BaseAdapter {

    private List<LaseLottery> lotteryListList;
    private LuckWonAdapter mAdapter;
    private Context context;

    public List<LaseLottery> getLotteryListList() {
        return lotteryListList;
    }

    /**
     * Swaps the data without notifying the ListView, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setLotteryListList(List<LaseLottery> lotteryListList) {
        this.lotteryListList = lotteryListList;
    }

    public SearchWonAdapter(List<LaseLottery> lotteryListList, Context context) {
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
        // The row id is the position, so an id names a different entry once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_search_won, null);
            holder.tv_title = view.findViewById(R.id.tv_title);

            holder.tv_number_one = view.findViewById(R.id.tv_number_one);
            holder.tv_number_two = view.findViewById(R.id.tv_number_two);
            holder.tv_number_three = view.findViewById(R.id.tv_number_three);
            holder.tv_number_four = view.findViewById(R.id.tv_number_four);

            holder.tv_won_one = view.findViewById(R.id.tv_won_one);
            holder.tv_won_two = view.findViewById(R.id.tv_won_two);
            holder.tv_won_three = view.findViewById(R.id.tv_won_three);
            holder.tv_won_four = view.findViewById(R.id.tv_won_four);

            holder.tv_jiangpin = view.findViewById(R.id.tv_jiangpin);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // A null entry skips every write, so a recycled row keeps the data of the entry it last
        // displayed.
        LaseLottery laseLottery = lotteryListList.get(position);

        if (laseLottery != null) {
            // The four counts map in order to the four won cells. A count of 3 shows as 3人.
            holder.tv_won_one.setText("" + laseLottery.getNumber1() + "人");

            holder.tv_won_two.setText("" + laseLottery.getNumber2() + "人");

            holder.tv_won_three.setText("" + laseLottery.getNumber3() + "人");

            holder.tv_won_four.setText("" + laseLottery.getNumber4() + "人");

            String lottery_number = laseLottery.getLottery_number();

            // An invalid number only blanks the digit cells. The title below is still set, unlike
            // in LuckWonAdapter, where the method returns early.
            if (!TextUtils.isEmpty(lottery_number) && lottery_number.length() == 4) {
                // One character per cell in order. For 0458 the cells read 0, 4, 5 and 8.
                String substring = lottery_number.substring(0, 1);
                String substring1 = lottery_number.substring(1, 2);
                String substring2 = lottery_number.substring(2, 3);
                String substring3 = lottery_number.substring(3, 4);
                holder.tv_number_one.setText("" + substring);
                holder.tv_number_two.setText("" + substring1);
                holder.tv_number_three.setText("" + substring2);
                holder.tv_number_four.setText("" + substring3);
            } else {
                // Blanking is needed because a recycled row would otherwise keep the previous
                // entry's digits.
                holder.tv_number_one.setText("");
                holder.tv_number_two.setText("");
                holder.tv_number_three.setText("");
                holder.tv_number_four.setText("");
            }

            // Written after the digit cells in either branch, so every non-null entry gets a
            // title. An issue of 105 reads 105期.
            holder.tv_title.setText(laseLottery.getLottery_issue() + "期");

        }
        return view;
    }

    /**
     * Cached on each row with setTag, so the ten findViewById lookups run only when a row is first
     * inflated.
     */
    private static class ViewHolder {

        private TextView tv_title;
        private TextView tv_number_one;
        private TextView tv_number_two;
        private TextView tv_number_three;
        private TextView tv_number_four;
        private TextView tv_won_one;
        private TextView tv_won_two;
        private TextView tv_won_three;
        private TextView tv_won_four;
        private TextView tv_jiangpin;
    }

}
