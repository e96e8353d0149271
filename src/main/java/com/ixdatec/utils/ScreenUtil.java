package com.ixdatec.utils;

import android.content.Context;
import android.view.View;

public class ScreenUtil {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Bottom of the view on screen, in px. */
    public static int getScreenViewBottomHeight(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1] + view.getHeight();
    }
}
