// Stand-in for com.ziyeyouhu.library.KeyboardTouchListener (not served here): a tap on the EditText
// it is set on opens the KeyboardUtil keyboard for that field.
package com.ziyeyouhu.library;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class KeyboardTouchListener implements View.OnTouchListener {
    private final KeyboardUtil keyboardUtil;
    private final int keyboardType;
    private final int scrollTo;

    public KeyboardTouchListener(KeyboardUtil util, int keyboardType, int scrollTo) {
        this.keyboardUtil = util;
        this.keyboardType = keyboardType;
        this.scrollTo = scrollTo;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && v instanceof EditText) {
            keyboardUtil.showKeyBoardLayout((EditText) v, keyboardType, scrollTo);
        }
        return false;
    }
}
