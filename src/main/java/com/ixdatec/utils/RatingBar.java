package com.ixdatec.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars (★ full, ☆ empty); when clickable a tap on a star sets the rating and tells the
 * listener.
 */
public class RatingBar extends LinearLayout {

    private static final int COUNT = 5;
    private float star;
    private boolean mClickable = true;
    private OnRatingChangeListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < COUNT; i++) {
            final int index = i;
            TextView tv = new TextView(context);
            tv.setTextColor(0xFFFF993F);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickable) {
                        setStar(index + 1);
                        if (listener != null) {
                            listener.onRatingChange(star);
                        }
                    }
                }
            });
            addView(tv);
        }
        setStar(0);
    }

    public void setmClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float count) {
        star = Math.max(0, Math.min(COUNT, count));
        for (int i = 0; i < COUNT; i++) {
            ((TextView) getChildAt(i)).setText(i < Math.round(star) ? "★" : "☆");
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
