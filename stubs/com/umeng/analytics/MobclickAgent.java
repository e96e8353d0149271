package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stands in for Umeng analytics' MobclickAgent (the served 7.5.4 jar fails Robolectric's bytecode
 * verification): page views and events go to the log, nothing leaves the device.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean debug;

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void openActivityDurationTrack(boolean open) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
        log("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        log("page start " + page);
    }

    public static void onPageEnd(String page) {
        log("page end " + page);
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log("event " + eventId + " " + map);
    }

    public static void reportError(Context context, String error) {
        Log.e(TAG, error);
    }

    public static void reportError(Context context, Throwable e) {
        Log.e(TAG, "error", e);
    }

    private static void log(String text) {
        if (debug) {
            Log.d(TAG, text);
        }
    }
}
