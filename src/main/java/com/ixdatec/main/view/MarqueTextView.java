/*
 * A TextView that reports itself as focused at all times, so marquee scrolling, which TextView
 * runs only for a focused view, can run without real focus.
 */
package com.ixdatec.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueTextView extends TextView {

    public MarqueTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        // The actual focus state is ignored.
        return true;
    }
}
