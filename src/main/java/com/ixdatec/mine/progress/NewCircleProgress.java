package com.ixdatec.mine.progress;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 秒杀页的圆环进度，画法同 CircleProgress
 */
public class NewCircleProgress extends CircleProgress {

    public NewCircleProgress(Context context) {
        super(context);
    }

    public NewCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
