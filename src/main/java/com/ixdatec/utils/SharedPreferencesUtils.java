package com.ixdatec.utils;

import android.content.Context;

/**
 * Reads a string from the app's preferences.
 */
public class SharedPreferencesUtils {

    public static String getParam(Context context, String key, String defaultValue) {
        return MyApplication.preferences.getString(key, defaultValue);
    }
}
