/*
 * Binds the same chip layout in a RecyclerView, colouring each chip by its entry's selected flag.
 * A tap first hands the tapped entry to the registered RefreshDataInfo listener, if one is set,
 * then marks that entry selected and redraws only that row. The tap path only ever sets the flag;
 * clearing it is left to the listener or to whoever else holds the list.
 */
package com.ixdatec.main.xiche;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.ListService_banpen;

import java.util.ArrayList;
import java.util.List;

public class BanpenRecyAdapter extends RecyclerView.Adapter {
    /**
     * The empty default is replaced by the constructor argument, so the caller's own list is what
     * gets read and changed.
     */
    private List<ListService_banpen> listService_banpens = new ArrayList<>();
    private Context mContext;
    /**
     * Optional; when unset, a tap still selects the entry.
     */
    public RefreshDataInfo mRefreshInfo;
    public BanpenRecyAdapter(List<ListService_banpen> listService_banpens, Context context) {
        this.listService_banpens = listService_banpens;
        this.mContext = context;
    }

    public interface RefreshDataInfo {
        public void refreshBanPenInfo(ListService_banpen mbanpen);
    }
    public void setmRefreshInfo(RefreshDataInfo refershData) {
        this.mRefreshInfo = refershData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes on the root of item_banpen are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_banpen,null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(RecyclerView.ViewHolder holderWrite, final int position) {
        ViewHolder holder=(ViewHolder)holderWrite;
        final ListService_banpen listService=listService_banpens.get(position);
        // A null entry keeps whatever text and colours the recycled holder last showed.
        if(listService!=null){
            holder.tv_content.setText(listService.getService_name()+"");

            if(listService.isSelect()){//选中了
                holder.tv_content.setTextColor(Color.parseColor("#FFFFFF"));
                holder.tv_content.setBackgroundDrawable(mContext.getDrawable(R.drawable.yuanjiao));
            }else{//未选中
                holder.tv_content.setTextColor(Color.parseColor("#222222"));
                holder.tv_content.setBackgroundDrawable(mContext.getDrawable(R.drawable.yuanjiao_hui));
            }

        }

        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called before the flag is set, so the listener sees the entry's earlier selected
                // state.
                if (mRefreshInfo !=null){
                    ListService_banpen beLike = listService_banpens.get(position);
                    mRefreshInfo.refreshBanPenInfo(beLike);
                }

                listService_banpens.get(position).setSelect(true);
                // Only this row is rebound, which repaints it with the selected colours.
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listService_banpens.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_content;
        public View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_content=(TextView)itemView.findViewById(R.id.tv_content);

        }

        public View getItemView() {
            return itemView;
        }
    }
}
