package com.ixdatec.utils;

public class ClickUtil {

    private static long lastClickTime;

    /** True when called again within 1 s of the last accepted call. */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
