package com.ixdatec.main.shop_4s.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.utils.Trace;

import java.util.List;

/**
 * 物流跟踪列表: one row per trace, newest first.
 */
public class TraceListAdapter extends RecyclerView.Adapter<TraceListAdapter.ViewHolder> {
    private Context context;
    private List<Trace> traceList;

    public TraceListAdapter(Context context, List<Trace> traceList) {
        this.context = context;
        this.traceList = traceList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trace, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Trace trace = traceList.get(position);
        holder.tvAcceptTime.setText(trace.getAcceptTime());
        holder.tvAcceptStation.setText(trace.getAcceptStation());
    }

    @Override
    public int getItemCount() {
        return traceList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAcceptTime;
        TextView tvAcceptStation;

        ViewHolder(View itemView) {
            super(itemView);
            tvAcceptTime = (TextView) itemView.findViewById(R.id.tv_accept_time);
            tvAcceptStation = (TextView) itemView.findViewById(R.id.tv_accept_station);
        }
    }
}
