package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stands in for TUIKit's TitleBarLayout: a title and a right-hand group, built in code. */
public class TitleBarLayout extends LinearLayout {
    private final TextView title;
    private final LinearLayout rightGroup;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        title = new TextView(context);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightGroup = new LinearLayout(context);
        addView(rightGroup);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public TextView getMiddleTitle() {
        return title;
    }

    public LinearLayout getRightGroup() {
        return rightGroup;
    }
}
