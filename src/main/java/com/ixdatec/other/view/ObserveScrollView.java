package com.ixdatec.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener each scroll.
 */
public class ObserveScrollView extends ScrollView {

    private ScrollListener scrollListener;

    public ObserveScrollView(Context context) {
        super(context);
    }

    public ObserveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.scrollOritention(l, t, oldl, oldt);
        }
    }

    public interface ScrollListener {
        void scrollOritention(int l, int t, int oldl, int oldt);
    }
}
