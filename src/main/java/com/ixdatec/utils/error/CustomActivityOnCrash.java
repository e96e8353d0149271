package com.ixdatec.utils.error;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.Serializable;

/**
 * What the crash screen (Error_Activity) reads from its Intent: the stack trace, the screen to
 * restart with and a listener for restart / close; and the restart and close themselves.
 */
public class CustomActivityOnCrash {

    public static final String EXTRA_STACK_TRACE = "com.ixdatec.utils.error.EXTRA_STACK_TRACE";
    public static final String EXTRA_RESTART_ACTIVITY_CLASS = "com.ixdatec.utils.error.EXTRA_RESTART_ACTIVITY_CLASS";
    public static final String EXTRA_EVENT_LISTENER = "com.ixdatec.utils.error.EXTRA_EVENT_LISTENER";

    public static String getAllErrorDetailsFromIntent(Context context, Intent intent) {
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + "\n\n"
                + "Stack trace:\n" + intent.getStringExtra(EXTRA_STACK_TRACE);
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> getRestartActivityClassFromIntent(Intent intent) {
        Serializable c = intent.getSerializableExtra(EXTRA_RESTART_ACTIVITY_CLASS);
        return c instanceof Class ? (Class<? extends Activity>) c : null;
    }

    public static EventListener getEventListenerFromIntent(Intent intent) {
        Serializable l = intent.getSerializableExtra(EXTRA_EVENT_LISTENER);
        return l instanceof EventListener ? (EventListener) l : null;
    }

    public static void restartApplicationWithIntent(Activity activity, Intent intent, EventListener eventListener) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (eventListener != null) {
            eventListener.onRestartAppFromErrorActivity();
        }
        activity.finish();
        activity.startActivity(intent);
    }

    public static void closeApplication(Activity activity, EventListener eventListener) {
        if (eventListener != null) {
            eventListener.onCloseAppFromErrorActivity();
        }
        activity.finish();
    }

    public interface EventListener extends Serializable {
        void onRestartAppFromErrorActivity();

        void onCloseAppFromErrorActivity();
    }
}
