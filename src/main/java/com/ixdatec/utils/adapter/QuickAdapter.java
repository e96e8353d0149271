/*
 * Generic RecyclerView adapter: a subclass names the row layout in getLayoutId and fills a row in
 * convert, which receives the holder, the item at that position and the position. VH inflates the
 * layout and caches child views by id, so convert can call its setters repeatedly without
 * repeating findViewById searches.
 */
package com.ixdatec.utils.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import java.util.List;

public abstract class QuickAdapter<T> extends RecyclerView.Adapter<QuickAdapter.VH> {
    private List<T> mDatas;


    public QuickAdapter(List<T> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public QuickAdapter.VH onCreateViewHolder(ViewGroup parent, int position) {
        // RecyclerView passes the view type here, not a position, so getLayoutId receives 0 unless
        // a subclass overrides getItemViewType.
        QuickAdapter.VH viewHolder = QuickAdapter.VH.get(parent, getLayoutId(position));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final QuickAdapter.VH holder, int position) {
        convert(holder, mDatas.get(position),position);


    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
    public abstract int getLayoutId(int position);
    public abstract void convert(QuickAdapter.VH holder, T t ,int postion);

    public static class VH extends RecyclerView.ViewHolder {
        private SparseArray<View> mViews;
        private View mConvertView;
        /**
         * The constructor is private, so holders are created only through get.
         */
        private VH(View itemView) {
            super(itemView);
            this.mConvertView = itemView;
            mViews = new SparseArray<View>();
        }
        public static VH get(ViewGroup parent, int layoutId) {
            // Inflating with attachToRoot false lets the parent's layout params apply while
            // RecyclerView itself attaches the row.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);
            return new VH(itemView);
        }
        /**
         * 获取指定的控件
         *
         * @param viewId 控件id
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int viewId) {
            // An id not yet cached is looked up once and stored, but an id absent from the row
            // stores null and is searched again on each call. The result is cast to whatever type
            // the caller assigns it to, so a mismatched type fails at that assignment.
            View view = mViews.get(viewId);
            if (view == null) {// 如果对应控件没有缓存过
                view = mConvertView.findViewById(viewId);
                // 缓存该控件
                mViews.put(viewId, view);
            }
            return (T) view;
        }

        public void setTextSCX(int txt_id) {
            // Nothing here removes the flag, so a recycled holder keeps the strike-through for
            // later items.
            TextView view = getView(txt_id);
            // Strike-through is added to the paint's own flags, anti-aliasing among them.
            view.getPaint().setFlags(view.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        /**
         * 给TextView控件赋值
         *
         * @param textViewId
         * @param message
         */
        public void setText(int textViewId, String message) {
            TextView textView = getView(textViewId);
            textView.setText(message);
        }
        public void setText(int textViewId, Spanned message) {
            TextView textView = getView(textViewId);
            textView.setText(message);
        }

        /**
         * 给TextView控件字体颜色
         * @param textViewId
         * @param edit 颜色值
         */
        public void setTextColor(int textViewId, int edit) {
            TextView textView = getView(textViewId);
            textView.setTextColor(edit);
        }

        /**
         * 给ImageView设置图片资源
         * @param img_view_id 控件id
         * @param img_id 图片资源id
         */
        public void setImgSRC(int img_view_id, int img_id) {
            ImageView img_view = getView(img_view_id);
            img_view.setImageResource(img_id);
        }
        /**
         * 给TextView控件设置背景
         *
         * @param textViewId 控件id
         * @param message 背景资源id
         */
        public void setTextBg(int textViewId, int message) {
            TextView textView = getView(textViewId);
            textView.setBackgroundResource(message);
        }
        /**
         * False uses GONE, so the hidden view also gives up its space in the layout.
         */
        public void setViewIsShow(int view_id, boolean is) {
            View view = getView(view_id);
            if (is) {
                view.setVisibility(View.VISIBLE);
            } else view.setVisibility(View.GONE);
        }



        public void setStartTimes(int resId,Long times){
            CountdownView countdownView = getView(resId);
            // A null time leaves the countdown view as it was, including any countdown started for
            // an earlier item.
            if(times != null)
                countdownView.start(times); // 开始倒计时
        }

    }

}
