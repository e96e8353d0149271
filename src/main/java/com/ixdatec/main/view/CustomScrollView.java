/*
 * Turns ScrollView's many scroll-change callbacks into one start event and one end event. The
 * first onScrollChanged after idle, marked by lastScrollUpdate being -1, reports onScrollStart and
 * schedules scrollerTask. Each further change only refreshes the timestamp. scrollerTask re-posts
 * itself every 100 ms until more than 100 ms pass with no change, then resets the timestamp and
 * reports onScrollEnd. A listener must be set before any scrolling happens.
 */
package com.ixdatec.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollEnd();
        void onScrollStart();
    }

    private ScrollViewListener scrollViewListener = null;
    private long delayMillis = 100;
    /**
     * -1 means no scroll burst is in progress.
     */
    private long lastScrollUpdate = -1;

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public CustomScrollView(Context context) {
        this(context, null);
    }
    public CustomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    private Runnable scrollerTask = new Runnable() {
        public void run() {
            long currentTime = System.currentTimeMillis();
            long timeSinceLastUpdate = currentTime - lastScrollUpdate;
            // For example, with the last change at t=1000 and a check at t=1120, the gap of 120
            // exceeds 100 and the end is reported; a check at t=1080 sees a gap of 80 and posts
            // the task again.
            if (timeSinceLastUpdate > delayMillis) {
                lastScrollUpdate = -1;
                scrollViewListener.onScrollEnd();
            } else {
                postDelayed(this, delayMillis);
            }
        }
    };

    @Override
    protected void onScrollChanged(int leftx, int topy, final int oldl, final int oldt) {
        super.onScrollChanged(leftx, topy, oldl, oldt);
        // Only the first change of a burst posts the task, so at most one scrollerTask chain runs
        // at a time.
        if (lastScrollUpdate == -1) {
            scrollViewListener.onScrollStart();
            postDelayed(scrollerTask, delayMillis);
        }
        lastScrollUpdate = System.currentTimeMillis();
    }
}
