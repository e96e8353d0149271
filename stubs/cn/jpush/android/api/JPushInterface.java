package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stands in for JPush's JPushInterface: a local push service. init registers the device (an id
 * kept in the app's preferences, announced by an ACTION_REGISTRATION_ID broadcast); a push
 * (message or notification) reaches the app's receivers as the broadcast JPush would send.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

    private static final String PREFS = "jpush_stand_in";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registration_id", id).apply();
        }
        Bundle extras = new Bundle();
        extras.putString(EXTRA_REGISTRATION_ID, id);
        send(context, ACTION_REGISTRATION_ID, extras);
    }

    /** The registration id, or "" until init has registered the device. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("registration_id", "");
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** A custom message pushed to the app (ACTION_MESSAGE_RECEIVED). */
    public static void pushMessage(Context context, String title, String message, String extrasJson) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_TITLE, title);
        extras.putString(EXTRA_MESSAGE, message);
        extras.putString(EXTRA_EXTRA, extrasJson);
        send(context, ACTION_MESSAGE_RECEIVED, extras);
    }

    /** A notification pushed to the app (ACTION_NOTIFICATION_RECEIVED), or one the user opened (ACTION_NOTIFICATION_OPENED). */
    public static void pushNotification(Context context, String title, String alert, String extrasJson, boolean opened) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_NOTIFICATION_TITLE, title);
        extras.putString(EXTRA_ALERT, alert);
        extras.putString(EXTRA_EXTRA, extrasJson);
        send(context, opened ? ACTION_NOTIFICATION_OPENED : ACTION_NOTIFICATION_RECEIVED, extras);
    }

    private static void send(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }
}
