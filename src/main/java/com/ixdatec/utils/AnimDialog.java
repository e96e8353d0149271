package com.ixdatec.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog of the given style holding a view, shown with or without its window animation.
 */
public class AnimDialog extends Dialog {

    private boolean animationEnable = true;

    public AnimDialog(Context context, int theme, View view) {
        super(context, theme);
        setContentView(view);
    }

    public void setAnimationEnable(boolean enable) {
        animationEnable = enable;
    }

    @Override
    public void show() {
        if (!animationEnable && getWindow() != null) {
            getWindow().setWindowAnimations(0);
        }
        super.show();
    }
}
