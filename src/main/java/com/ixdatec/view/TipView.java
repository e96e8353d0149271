package com.ixdatec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a list of tips one after another, each for 3 s.
 */
public class TipView extends TextView {

    private static final int INTERVAL = 3000;
    private List<String> tips;
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (tips == null || tips.isEmpty()) {
                return;
            }
            setText(tips.get(index % tips.size()));
            index++;
            if (tips.size() > 1) {
                postDelayed(this, INTERVAL);
            }
        }
    };

    public TipView(Context context) {
        super(context);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTipList(List<String> tipList) {
        removeCallbacks(next);
        tips = tipList;
        index = 0;
        next.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(next);
        if (tips != null && tips.size() > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(next);
    }
}
