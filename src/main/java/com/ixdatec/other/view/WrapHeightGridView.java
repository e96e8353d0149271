/*
 * Measures its height with an AT_MOST spec of Integer.MAX_VALUE >> 2, so the grid grows to fit all
 * rows instead of being cut to a smaller given height.
 */
package com.ixdatec.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Description: 可以完整显示所有条目的GridView
 */


public class WrapHeightGridView extends GridView {

    public WrapHeightGridView(Context context) {
        this(context, null);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The shift keeps the size within the 30 bits a MeasureSpec reserves for size, because the top
     * two bits hold the mode and Integer.MAX_VALUE itself would overwrite them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度按AT_MOST和最大可用值测量，使所有条目都能完整显示
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
