package com.ixdatec.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.entity.HomeItem;

import java.util.List;

/**
 * The home page's service tiles: picture and name of each HomeItem; a tap gives its position.
 */
public class HomeItemsAdapter extends RecyclerView.Adapter<HomeItemsAdapter.ViewHolder> {

    private final Context context;
    private final List<HomeItem> items;
    private OnRecyclerViewItemClickListener listener;

    public HomeItemsAdapter(Context context, List<HomeItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_items_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        HomeItem item = items.get(position);
        holder.text.setText(item.getDescription());
        Glide.with(context).load(item.getImg_url()).into(holder.img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView text;

        ViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.home_item_img);
            text = (TextView) view.findViewById(R.id.home_item_text);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }
}
