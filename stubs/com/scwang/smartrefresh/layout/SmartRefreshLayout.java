// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout 1.x (not served here): a vertical
// layout around a scrolling content view; a pull down at its top asks for a refresh, a pull up at
// its end shows the footer (a ClassicsFooter child) and asks for more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private final int touchSlop;
    private View content;
    private ClassicsFooter footer;
    private boolean busy;
    private float downY;
    private int pulling; // 1 = down at the top, -1 = up at the end

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsFooter) {
                footer = (ClassicsFooter) child;
                footer.setVisibility(GONE);
            } else if (content == null) {
                content = child;
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                lp.height = 0;
                lp.weight = 1;
            }
        }
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        busy = false;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                busy = false;
                if (footer != null && !footer.isNoMoreData()) {
                    footer.setVisibility(GONE);
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !busy && content != null) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && !content.canScrollVertically(-1) && onRefreshListener != null) {
                pulling = 1;
            } else if (dy < -touchSlop && !content.canScrollVertically(1) && onLoadMoreListener != null) {
                pulling = -1;
            }
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling != 0 && ev.getAction() == MotionEvent.ACTION_UP) {
            if (pulling > 0) {
                busy = true;
                if (footer != null) {
                    footer.setNoMoreData(false);
                    footer.setVisibility(GONE);
                }
                onRefreshListener.onRefresh(this);
            } else if (footer == null || !footer.isNoMoreData()) {
                busy = true;
                if (footer != null) {
                    footer.setVisibility(VISIBLE);
                }
                onLoadMoreListener.onLoadMore(this);
            } else {
                footer.setVisibility(VISIBLE);
            }
            pulling = 0;
            return true;
        }
        return pulling != 0 || super.onTouchEvent(ev);
    }
}
