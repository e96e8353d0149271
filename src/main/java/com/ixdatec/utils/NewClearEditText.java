package com.ixdatec.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.ixdatec.mine.personalinfomation.ClearEditText;

/**
 * The oil-card screens' ClearEditText.
 */
public class NewClearEditText extends ClearEditText {

    public NewClearEditText(Context context) {
        super(context);
    }

    public NewClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
