// Stand-in for com.ziyeyouhu.library.KeyboardUtil (not served here): an in-app keyboard (digits,
// letters, delete, 完成) shown at the bottom of the given root layout in place of the system one,
// typing into the EditText it was opened for and scrolling that field into view.
package com.ziyeyouhu.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class KeyboardUtil {
    public static final int KEYBOARD_SHOW = 1;
    public static final int KEYBOARD_HIDE = 2;
    private static final String[] ROWS = {"1234567890", "QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM"};

    private final Activity activity;
    private final ScrollView scrollView;
    private final LinearLayout keyboard;
    private EditText editText;
    private int inputType;
    private KeyBoardStateChangeListener stateListener;
    private InputFinishListener inputFinishListener;
    public boolean isShow;

    public KeyboardUtil(Activity activity, LinearLayout root, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
        keyboard = new LinearLayout(activity);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        keyboard.setBackgroundColor(Color.LTGRAY);
        keyboard.setVisibility(View.GONE);
        for (String row : ROWS) {
            LinearLayout line = new LinearLayout(activity);
            for (char c : row.toCharArray()) {
                addKey(line, String.valueOf(c));
            }
            keyboard.addView(line);
        }
        LinearLayout last = new LinearLayout(activity);
        addKey(last, "删除");
        addKey(last, "完成");
        keyboard.addView(last);
        root.addView(keyboard, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addKey(LinearLayout line, final String key) {
        Button button = new Button(activity);
        button.setText(key);
        button.setPadding(0, 0, 0, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                press(key);
            }
        });
        line.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void press(String key) {
        if (editText == null) {
            return;
        }
        if ("完成".equals(key)) {
            hideKeyboardLayout();
            if (inputFinishListener != null) {
                inputFinishListener.inputHasOver(inputType, editText);
            }
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(0, editText.getSelectionStart());
        int end = Math.max(start, editText.getSelectionEnd());
        if ("删除".equals(key)) {
            if (end > start) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            text.replace(start, end, key);
        }
    }

    /** Opens the keyboard for the given field (called by KeyboardTouchListener). */
    public void showKeyBoardLayout(EditText editText, int inputType, int scrollTo) {
        this.editText = editText;
        this.inputType = inputType;
        editText.setShowSoftInputOnFocus(false);
        hideSystemKeyBoard();
        showKeyboard();
    }

    public void showKeyboard() {
        keyboard.setVisibility(View.VISIBLE);
        isShow = true;
        if (editText != null && scrollView != null) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    int[] field = new int[2];
                    int[] scroll = new int[2];
                    editText.getLocationInWindow(field);
                    scrollView.getLocationInWindow(scroll);
                    int bottom = field[1] - scroll[1] + editText.getHeight();
                    if (bottom > scrollView.getHeight()) {
                        scrollView.smoothScrollBy(0, bottom - scrollView.getHeight());
                    }
                }
            });
        }
        if (stateListener != null) {
            stateListener.KeyBoardStateChange(KEYBOARD_SHOW, editText);
        }
    }

    public void hideKeyboardLayout() {
        if (isShow) {
            keyboard.setVisibility(View.GONE);
            isShow = false;
            if (stateListener != null) {
                stateListener.KeyBoardStateChange(KEYBOARD_HIDE, editText);
            }
        }
    }

    public void hideSystemKeyBoard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public void hideAllKeyBoard() {
        hideSystemKeyBoard();
        hideKeyboardLayout();
    }

    public void setKeyBoardStateChangeListener(KeyBoardStateChangeListener listener) {
        stateListener = listener;
    }

    public void setInputOverListener(InputFinishListener listener) {
        inputFinishListener = listener;
    }

    public interface KeyBoardStateChangeListener {
        void KeyBoardStateChange(int state, EditText editText);
    }

    public interface InputFinishListener {
        void inputHasOver(int onclickType, EditText editText);
    }
}
