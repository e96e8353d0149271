package com.ixdatec.smartliving.fragment.adp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;

import java.util.List;

/**
 * One item layout over a list; the caller fills each item in its CallBack.
 */
public class CommonRecyAdp extends RecyclerView.Adapter<CommonViewHolder> {

    private Context context;
    private int layoutId;
    private List mDatas;
    private CallBack callBack;
    private OnItemClickListner onItemClickListner;

    public CommonRecyAdp(Context context, int layoutId, List mDatas) {
        this.context = context;
        this.layoutId = layoutId;
        this.mDatas = mDatas;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    public void setData(List mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    public List getData() {
        return mDatas;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(final CommonViewHolder holder, int position) {
        if (callBack != null) {
            callBack.convert(holder, mDatas.get(position), position);
        }
        if (onItemClickListner != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListner.onItemClickListner(v, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public interface CallBack {
        <T> void convert(CommonViewHolder holder, T bean, int position);
    }

    public interface OnItemClickListner {
        void onItemClickListner(View view, int position);
    }
}
