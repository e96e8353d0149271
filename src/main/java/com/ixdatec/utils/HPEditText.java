package com.ixdatec.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class HPEditText extends EditText {

    public HPEditText(Context context) {
        super(context);
    }

    public HPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
