// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (not served here): a view
// that wraps a scrolling view and reports a pull down at its top or a pull up at its end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private final T refreshableView;
    private final TextView header, footer;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private float downY;
    private int pulling; // 1 = down from the start, -1 = up from the end

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = label(context, "正在刷新...");
        footer = label(context, "正在加载...");
        refreshableView = createRefreshableView(context, attrs);
        addView(header);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer);
    }

    private static TextView label(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 20, 0, 20);
        tv.setVisibility(GONE);
        return tv;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && mode.showHeader() && isReadyForPullStart()) {
                pulling = 1;
            } else if (dy < -touchSlop && mode.showFooter() && isReadyForPullEnd()) {
                pulling = -1;
            }
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling != 0 && ev.getAction() == MotionEvent.ACTION_UP) {
            refreshing = true;
            if (pulling > 0) {
                header.setVisibility(VISIBLE);
            } else {
                footer.setVisibility(VISIBLE);
            }
            if (onRefreshListener2 != null) {
                if (pulling > 0) {
                    onRefreshListener2.onPullDownToRefresh(this);
                } else {
                    onRefreshListener2.onPullUpToRefresh(this);
                }
            }
            pulling = 0;
        }
        return pulling != 0 || super.onTouchEvent(ev);
    }

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
