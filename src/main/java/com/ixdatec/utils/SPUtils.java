package com.ixdatec.utils;

/**
 * Strings kept in the app's preferences.
 */
public class SPUtils {

    public static void put(String key, String value) {
        MyApplication.preferences.edit().putString(key, value).commit();
    }

    public static String get(String key, String defValue) {
        return MyApplication.preferences.getString(key, defValue);
    }
}
