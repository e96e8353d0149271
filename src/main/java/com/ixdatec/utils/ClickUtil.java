package com.ixdatec.utils;

public class ClickUtil {

    private static long lastClickTime;

    /** True for a click that counts: none accepted in the last 1 s (its caller acts only then). */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return false;
        }
        lastClickTime = time;
        return true;
    }
}
