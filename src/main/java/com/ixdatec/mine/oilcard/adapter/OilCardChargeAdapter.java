package com.ixdatec.mine.oilcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.utils.FloatUtils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The recharge plan's months ("1" is an instant top-up, more is an instalment package); the
 * picked one is shown selected and reported to the listener.
 */
public class OilCardChargeAdapter extends RecyclerView.Adapter<OilCardChargeAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    protected ArrayList<String> mDatas;
    protected int selected;
    /** The items are the server's option names, shown as they are. */
    private boolean named;

    public OilCardChargeAdapter(Context context, ArrayList<String> data) {
        mInflater = LayoutInflater.from(context);
        mDatas = data;
    }

    /** One item per charge option, labelled with its opt_name. */
    public OilCardChargeAdapter(Context context, JSONArray options) {
        this(context, new ArrayList<String>());
        for (int i = 0; i < options.length(); i++) {
            mDatas.add(options.optJSONObject(i).optString("opt_name"));
        }
        named = true;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_oil_charge, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.tv_item = view.findViewById(R.id.tv_item);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.tv_item.setText(named ? mDatas.get(position) : label(mDatas.get(position)));
        viewHolder.tv_item.setSelected(position == selected);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                notifyDataSetChanged();
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            }
        });
    }

    /** How a month shows on its item. */
    protected String label(String item) {
        return FloatUtils.toZeroFloat(item) + "个月";
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item;

        public ViewHolder(View arg0) {
            super(arg0);
        }
    }

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
