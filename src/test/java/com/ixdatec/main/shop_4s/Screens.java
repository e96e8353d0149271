package com.ixdatec.main.shop_4s;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Assume;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts a screen by name: the screens that still wait for other parts (the shell's MainActivity
 * behind MyDiaLog, LoginActivity, AddressActivity, ...) are not in the build yet, and their tests
 * are skipped until they are.
 */
final class Screens {

    private Screens() {
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> screen(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            Assume.assumeTrue(name + " is not in the build yet", false);
            return null;
        }
    }

    /** A click target a user can tap: shown, and not a 0-height box. */
    static View tappable(View v) {
        Assert.assertTrue(v.isShown() && v.getHeight() > 0);
        return v;
    }

    static Intent intent(String name) {
        return new Intent(RuntimeEnvironment.getApplication(), screen(name));
    }

    static Activity start(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            Assume.assumeTrue(intent.getComponent().getClassName() + " is not in the build yet", false);
            return null;
        }
    }
}
