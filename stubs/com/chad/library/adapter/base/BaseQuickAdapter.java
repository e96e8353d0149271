// Stand-in for com.chad.library.adapter.base.BaseQuickAdapter 2.x (not served here): a RecyclerView
// adapter over a list and one item layout, with item clicks and a load-more footer row.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected Context mContext;
    private static final int TYPE_FOOTER = 0x10000111;
    private static final int LOADING = 1, IDLE = 0, END = 2, FAIL = 3;

    private final int layoutResId;
    private List<T> data;
    private OnItemClickListener onItemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable;
    private int loadState = IDLE;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        if (loadMoreListener != null) {
            loadMoreEnable = true;
            loadState = IDLE;
        }
        notifyDataSetChanged();
    }

    /** Appends a page to the list; the load-more state stays as it is. */
    public void addData(Collection<? extends T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreEnable = true;
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(this);
        }
    }

    public void setEnableLoadMore(boolean enable) {
        boolean shown = hasFooter();
        loadMoreEnable = enable;
        loadState = IDLE;
        if (shown != hasFooter()) {
            notifyDataSetChanged();
        }
    }

    public void loadMoreComplete() {
        loadState = IDLE;
        notifyDataSetChanged();
    }

    /** The footer asks to be tapped; a tap loads the page again. */
    public void loadMoreFail() {
        loadState = FAIL;
        notifyDataSetChanged();
    }

    public void loadMoreEnd() {
        loadState = END;
        notifyDataSetChanged();
    }

    /** Turns load-more off when the items do not fill the list (there is nothing to scroll to). */
    public void disableLoadMoreIfNotFullPage() {
        // measured after the next layout pass, when the visible rows are known
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RecyclerView rv = recyclerView;
                if (rv != null && rv.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                    if (lm.findFirstCompletelyVisibleItemPosition() <= 0
                            && lm.findLastCompletelyVisibleItemPosition() >= getItemCount() - 1) {
                        setEnableLoadMore(false);
                    }
                }
            }
        });
    }

    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    private boolean hasFooter() {
        return loadMoreListener != null && loadMoreEnable && !data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return data.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == data.size() ? TYPE_FOOTER : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 30, 0, 30);
            footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return (K) new BaseViewHolder(footer);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(loadState == END ? "没有更多数据了" : loadState == FAIL ? "加载失败，请点我重试" : "正在加载...");
            holder.itemView.setOnClickListener(loadState != FAIL ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMoreComplete();
                }
            });
            if (loadState == IDLE) {
                loadState = LOADING;
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreListener.onLoadMoreRequested();
                    }
                });
            }
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getLayoutPosition());
                }
            }
        });
        convert(holder, data.get(position));
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
