// Stand-in for com.hejunlin.superindicatorlibray.LoopViewPager (not served here): a ViewPager that,
// while looping is on, moves to the next page (back to the first after the last) every 3 seconds,
// and reports each touch event it dispatches.
package com.hejunlin.superindicatorlibray;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LoopViewPager extends ViewPager {
    private static final int DELAY = 3000;
    private OnDispatchTouchEventListener dispatchListener;
    private boolean looping;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (looping && count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
                postDelayed(this, DELAY);
            }
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLooperPic(boolean looperPic) {
        looping = looperPic;
        removeCallbacks(next);
        if (looperPic) {
            postDelayed(next, DELAY);
        }
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        dispatchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchListener != null) {
            dispatchListener.onDispatchKeyEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnDispatchTouchEventListener {
        void onDispatchKeyEvent(MotionEvent ev);
    }
}
