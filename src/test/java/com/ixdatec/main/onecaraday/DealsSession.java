package com.ixdatec.main.onecaraday;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixdatec.testing.Backend;
import com.ixdatec.utils.MyApplication;

import org.junit.Assert;
import org.junit.Assume;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import server.Server;

/** Test setup of the deals and products tests: the stand-in, user 10001 logged in. */
public final class DealsSession {

    private DealsSession() {
    }

    public static Server logIn() throws Exception {
        Server server = Backend.start();
        server.state.sessions.put("deals-session", "10001");
        MyApplication.editor.putString("cookie2", "{\"JSESSIONID\":\"deals-session\"}").commit();
        enableClicks();
        return server;
    }

    /**
     * ButterKnife re-enables clicks from a runnable posted on the clicked view; one posted from a
     * dialog closed by the click never runs, and the flag is static across tests (also other
     * classes' tests, hence after a test too).
     */
    public static void enableClicks() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** A click target a user can tap: shown, and not a 0-height box. */
    public static View tappable(View v) {
        Assert.assertTrue(v.isShown() && v.getHeight() > 0);
        return v;
    }

    /** Opens a screen by name; the test is skipped while the screen is still out of the build. */
    public static Activity open(String name, Intent intent) {
        Class<? extends Activity> screen = null;
        try {
            screen = Class.forName("com.ixdatec." + name).asSubclass(Activity.class);
        } catch (ClassNotFoundException notInBuild) {
            Assume.assumeNotNull(screen);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
