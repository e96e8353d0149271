package com.ixdatec.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdatec.R;

/**
 * The title bar of a screen (layout title_builder): back on the left, the title, a text on the
 * right. A screen whose layout has no title bar gets one at the top of its content.
 */
public class TitleBuilder {

    private View titleView;
    private TextView titleText;
    private TextView rightText;
    private View left;

    public TitleBuilder(final Activity activity) {
        titleView = activity.findViewById(R.id.title_bar);
        if (titleView == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            View page = content.getChildAt(0);
            titleView = LayoutInflater.from(activity).inflate(R.layout.title_builder, content, false);
            if (page instanceof ViewGroup && page.getClass() == android.widget.LinearLayout.class
                    && ((android.widget.LinearLayout) page).getOrientation() == android.widget.LinearLayout.VERTICAL) {
                ((ViewGroup) page).addView(titleView, 0);
            } else {
                content.addView(titleView);
            }
        }
        init(titleView);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public TitleBuilder(View root, final Activity activity) {
        titleView = root.findViewById(R.id.title_bar);
        if (titleView == null) {
            titleView = LayoutInflater.from(activity).inflate(R.layout.title_builder, (ViewGroup) root, false);
            ((ViewGroup) root).addView(titleView, 0);
        }
        init(titleView);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void init(View bar) {
        left = bar.findViewById(R.id.title_left);
        titleText = (TextView) bar.findViewById(R.id.title_text);
        rightText = (TextView) bar.findViewById(R.id.title_right);
    }

    public TitleBuilder setTitleText(String text) {
        titleText.setText(text);
        return this;
    }

    public TitleBuilder setTitleText(int resId) {
        titleText.setText(resId);
        return this;
    }

    public TitleBuilder setLeftOnClickListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
        return this;
    }

    public TitleBuilder setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBuilder setRightTextSize(float size) {
        rightText.setTextSize(size);
        return this;
    }

    public TitleBuilder setRightTextColor(int color) {
        rightText.setTextColor(color);
        return this;
    }

    public TitleBuilder setRightOnClickListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
        return this;
    }
}
