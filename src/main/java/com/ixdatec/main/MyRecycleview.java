/*
 * Makes a RecyclerView measure to the full height of its content. onMeasure replaces the height
 * spec with AT_MOST and a very large size, so the layout manager measures every item and reports
 * their total height rather than the parent's limit.
 */
package com.ixdatec.main;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 自定义RecycleView使其能正确适应高度
 */
public class MyRecycleview extends RecyclerView {

    public MyRecycleview(@NonNull Context context) {
        super(context);
    }

    public MyRecycleview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecycleview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True from the start of a measure pass until the following layout pass.
     */
    public boolean isOnMeasure =false;
    @Override
    public void onMeasure(int wspec, int hspec) {
        isOnMeasure =true;
        // Integer.MAX_VALUE >> 2 is 536870911, which fits in the 30 size bits of a MeasureSpec;
        // the top two bits hold the mode, so a larger size would corrupt it.
        super.onMeasure(wspec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure =false;
        super.onLayout(changed, l, t, r, b);
    }
}
