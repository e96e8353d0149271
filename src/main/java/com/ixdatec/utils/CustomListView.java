/*
 * A SwipeMenuListView whose shorter constructors chain to the three-argument one with null
 * attributes and style 0. Its touch interception reads the X position on down and move events but
 * keeps nothing, so the interception result always comes from the parent class.
 */
package com.ixdatec.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class CustomListView extends SwipeMenuListView {
    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The X values read below are local and are dropped when the case ends; they do not affect
        // the returned result.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                 float x1 = ev.getX();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
