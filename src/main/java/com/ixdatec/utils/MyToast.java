package com.ixdatec.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts that replace the one showing instead of queueing behind it.
 */
public class MyToast {

    private static Toast toast;

    public static Toast replaceToast(Context context, String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        return toast;
    }

    public static void showShortToast(Context context, String text) {
        replaceToast(context, text, Toast.LENGTH_SHORT).show();
    }

    /** A centred toast; the icon is the app's toast art. */
    public static void showToast(Context context, String text, int iconRes) {
        Toast t = replaceToast(context, text, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }
}
