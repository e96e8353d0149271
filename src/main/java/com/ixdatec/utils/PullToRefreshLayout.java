package com.ixdatec.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Holds one Pullable content view: pulling it down past a threshold at its top asks the listener
 * to refresh, pulling it up at its end asks it to load more. refreshFinish / loadmoreFinish end
 * the pull with a result.
 */
public class PullToRefreshLayout extends RelativeLayout {

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /** Pull distance (px) that starts a refresh or a load. */
    private final int threshold;
    private final int touchSlop;
    private OnRefreshListener mListener;
    private float downY;
    private boolean canPullUp = true;
    /** A refresh or a load is running: either finish call ends it, as some lists end a load with refreshFinish. */
    private boolean pulling;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    private Pullable content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Pullable) {
                return (Pullable) child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return Math.abs(ev.getY() - downY) > touchSlop && pullAllowed(ev.getY() - downY);
        }
        return false;
    }

    private boolean pullAllowed(float dy) {
        Pullable pullable = content();
        if (pullable == null || pulling) {
            return false;
        }
        return dy > 0 ? pullable.canPullDown() : canPullUp && pullable.canPullUp();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            pulled(ev.getY() - downY);
        }
        return true;
    }

    /** Acts on a finished pull of dy px (down positive). */
    public void pulled(float dy) {
        if (mListener == null || Math.abs(dy) < threshold || !pullAllowed(dy)) {
            return;
        }
        pulling = true;
        if (dy > 0) {
            mListener.onRefresh(this);
        } else {
            mListener.onLoadMore(this);
        }
    }

    public void refreshFinish(int refreshResult) {
        pulling = false;
    }

    public void loadmoreFinish(int refreshResult) {
        pulling = false;
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
