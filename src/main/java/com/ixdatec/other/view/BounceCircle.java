package com.ixdatec.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The round message count badge.
 */
public class BounceCircle extends TextView {

    public BounceCircle(Context context) {
        super(context);
    }

    public BounceCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
