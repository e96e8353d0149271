/*
 * Compound toolbar view that reads its look from the CustomToolBar styleable attributes, inflates
 * the shared toolbar layout and adds it as its first child. All three constructors end in
 * initView, so a toolbar built in code without attributes gets the defaults.
 */
package com.ixdatec.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdatec.R;

/**
 * 自定义头部栏
 */

public class CustomToolBar extends LinearLayout {

    /**
     * Set only from attributes and read only inside initView, so changing them after construction
     * has no effect.
     */
    private Boolean isLeftBtnVisible;
    private int leftResId;
    private Boolean isRightBtnVisible;
    private int rightResId;
    private Boolean isTitleVisible;
    private String titleText;
    private int backgroundResId;


    public CustomToolBar(Context context) {
        this(context, null);
    }

    public CustomToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public void initView(AttributeSet attrs) {
        // Attributes are read by position 0 to 6, so these indices must match the declared order
        // of the styleable. Defaults are: both buttons visible, title hidden, and -1 meaning no
        // resource.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomToolBar);
        isLeftBtnVisible = typedArray.getBoolean(0, true);
        leftResId = typedArray.getResourceId(1, -1);
        isRightBtnVisible = typedArray.getBoolean(2, true);
        rightResId = typedArray.getResourceId(3, -1);
        isTitleVisible = typedArray.getBoolean(4, false);
        // When no title is given, titleText stays null, and setText(null) shows empty text.
        if (typedArray.hasValue(5)) {
            titleText = typedArray.getString(5);
        }
        backgroundResId = typedArray.getResourceId(6, -1);
        typedArray.recycle();

        //创建组件，并为组件赋值
        View view = View.inflate(getContext(), R.layout.layout_common_toolbar, null);
        ImageView toolbar_left_btn = (ImageView) view.findViewById(R.id.toolbar_left_btn);
        TextView toolbar_title_tv = (TextView) view.findViewById(R.id.toolbar_title_tv);
        ImageView toolbar_right_btn = (ImageView) view.findViewById(R.id.toolbar_right_btn);
        RelativeLayout toolbar_content_rlyt = (RelativeLayout) view.findViewById(R.id.toolbar_content_rlyt);

        // Views are only ever switched to VISIBLE. A false flag leaves whatever visibility the
        // layout declares.
        if (isLeftBtnVisible) {
            toolbar_left_btn.setVisibility(View.VISIBLE);
        }
        if (isRightBtnVisible) {
            toolbar_right_btn.setVisibility(View.VISIBLE);
        }
        if (isTitleVisible) {
            toolbar_title_tv.setVisibility(View.VISIBLE);
        }

        toolbar_title_tv.setText(titleText);

        if (leftResId != -1) {
            toolbar_left_btn.setImageResource(leftResId);
        }
        if (rightResId != -1) {
            // The right icon is applied as a background, while the left icon is set as the image
            // source.
            toolbar_right_btn.setBackgroundResource(rightResId);
        }
        // Any background value acts only as a switch and applies the fixed new_title color, not
        // the given resource.
        if (backgroundResId != -1) {
            toolbar_content_rlyt.setBackgroundColor(this.getResources().getColor(R.color.new_title));
        }

        // Index 0 places the bar ahead of any other child of this layout.
        this.addView(view, 0);
    }
}
