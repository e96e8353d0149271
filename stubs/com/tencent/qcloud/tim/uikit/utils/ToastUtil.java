package com.tencent.qcloud.tim.uikit.utils;

import android.widget.Toast;

import com.tencent.qcloud.tim.uikit.TUIKit;

/** Stands in for TUIKit's ToastUtil. */
public class ToastUtil {
    public static void toastLongMessage(String message) {
        if (TUIKit.getAppContext() != null) {
            Toast.makeText(TUIKit.getAppContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
