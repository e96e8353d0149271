/*
 * Renders a list of WeekBean day entries as tappable items, each showing a week string and a month
 * string. Each bean's isSelect flag marks one entry as selected. onBindViewHolder styles an item
 * from that flag. A tap passes the entry's monthStr to the RefreshDataInfo listener, if one is
 * set, and then setSelectPos rewrites every flag so that only the tapped index is selected and
 * redraws the list. The adapter holds the caller's list itself, so the caller sees the flags it
 * changes.
 */
package com.ixdatec.main.protect.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.main.protect.WeekBean;
import com.ixdatec.utils.MyDateUtil;

import java.util.ArrayList;
import java.util.List;

public class WeekRecyAdapter extends RecyclerView.Adapter{
    private List<WeekBean> weekBeanList = new ArrayList<>();
    private Context mContext;

    /**
     * Optional tap listener; while it is null, a tap only moves the selection.
     */
    public RefreshDataInfo mRefreshInfo ;


    public WeekRecyAdapter(List<WeekBean> list,Context context){
        // Stores the given list reference, not a copy, so caller and adapter share the same beans
        // and isSelect flags.
        this.weekBeanList = list;
        this.mContext = context;
    }

    public List<WeekBean> getWeekBeanList() {
        return weekBeanList;
    }

    /**
     * Swaps the backing list without notifying the RecyclerView; items redraw only on a later
     * notify, such as the one in setSelectPos.
     */
    public void setWeekBeanList(List<WeekBean> weekBeanList) {
        this.weekBeanList = weekBeanList;
    }

    public void setmRefreshInfo(RefreshDataInfo mRefreshInfo) {
        this.mRefreshInfo = mRefreshInfo;
    }

    /**
     * Holds the three child views of one item so that binding does not look them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public View itemView;
        public TextView tv_weekstr;
        public TextView tv_monthstr;
        public LinearLayout lin_week;

        public View getItemView() {
            return itemView;
        }

        public ViewHolder(View itemView ) {
            super(itemView);
            this.itemView = itemView;
            tv_weekstr = itemView.findViewById(R.id.tv_weekstr);
            tv_monthstr = itemView.findViewById(R.id.tv_monthstr);
            lin_week = itemView.findViewById(R.id.lin_week);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_week, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder h = (ViewHolder)holder;
        // For a null bean, the recycled views keep whatever text and colors they last had, but the
        // click listener is still set below.
        WeekBean bean = weekBeanList.get(position);
        if(bean!=null){
            // When weekStr equals what MyDateUtil.getWeek(0) returns, a fixed label replaces the
            // week string; weekStr must not be null here.
            if(bean.weekStr.equals(MyDateUtil.getWeek(0))){
                h.tv_weekstr.setText("今天");
            } else{
                h.tv_weekstr.setText(bean.weekStr + "");
            }

            h.tv_monthstr.setText(bean.monthStr+"");
            // Both branches set text colors and background, so a recycled view never keeps the
            // previous item's selected look.
            if(bean.isSelect){
                h.tv_weekstr.setTextColor(Color.parseColor("#FFFFFF"));
                h.tv_monthstr.setTextColor(Color.parseColor("#FFFFFF"));
                h.lin_week.setBackgroundResource(R.drawable.bg_protect_detail);
            }else{
                h.tv_weekstr.setTextColor(Color.parseColor("#222222"));
                h.tv_monthstr.setTextColor(Color.parseColor("#222222"));
                h.lin_week.setBackgroundColor(Color.parseColor("#FFFFFF"));

            }
        }

        // A new listener is set on each bind and captures this bind's position; it notifies the
        // listener before moving the selection.
        h.lin_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mRefreshInfo!=null){
                    String curDate = weekBeanList.get(position).monthStr;
                    mRefreshInfo.refreshProtectInfo(curDate);
                }

                setSelectPos(position);
            }
        });
    }

    /**
     * Marks only index selectPos as selected, then redraws all items; with five entries and
     * selectPos 2, only entry 2 ends true, and an index outside 0..size-1 clears every flag.
     */
    public void setSelectPos(int selectPos){
        for(int i=0;i<weekBeanList.size();i++){

            if(i==selectPos){
                weekBeanList.get(i).isSelect = true;
            }else{
                weekBeanList.get(i).isSelect = false;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return weekBeanList.size();
    }

    /**
     * Receives the tapped bean's monthStr as curDate.
     */
    public interface RefreshDataInfo{
        public void refreshProtectInfo(String curDate);
    }
}
