package com.ixdatec;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part. Starts the backend stand-in, launches the manifest's launcher
 * in the application Robolectric made, follows the screens the app starts (the splash waits 3 s,
 * a first run passes through the guide) until MainActivity shows, and prints the texts on it; then
 * opens the app a second time, as a returning user, and prints the main screen again.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== first run");
        printTexts(toMain(app).getWindow().getDecorView());
        System.out.println("== next run");
        printTexts(toMain(app).getWindow().getDecorView());
    }

    /** Launches the launcher and follows the screens it starts until MainActivity shows. */
    public static Activity toMain(Application app) throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        for (int i = 0; i < 6 && intent != null; i++) {
            screen = launch(intent);
            System.out.println("-> " + screen.getClass().getSimpleName());
            if (screen.getClass().getSimpleName().equals("MainActivity")) {
                break;
            }
            if (screen.getClass().getSimpleName().equals("WelComeActivity")) {
                enterFromGuide(screen);
            }
            intent = nextStarted(app);
        }
        Backend.settle();
        return screen;
    }

    /** The main screen as a returning user opens the app (no guide); what it started on its way up is passed over. */
    public static Activity toMainAsReturningUser(Application app) throws Exception {
        MyApplication.preferences.edit().putBoolean("isFirst11", false).commit();
        Activity main = toMain(app);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen started on its way up
        }
        return main;
    }

    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Backend.settle();
        return activity;
    }

    /** Like a user: pages to the guide's last page and taps its enter button. */
    public static void enterFromGuide(Activity guide) {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View enter = pager.getChildAt(i).findViewById(R.id.img);
            if (enter.hasOnClickListeners()) {
                Touch.tap(enter);
            }
        }
    }

    /** The next screen the app starts (permission requests aside); the splash starts it from its timer after 3 s. */
    public static Intent nextStarted(Application app) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return null;
    }

    public static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Taps the shown label text where it stands; the touch reaches whatever takes it there, as a user's does. */
    public static void tap(View root, String text) {
        View v = shown(root, text);
        if (v == null) {
            throw new AssertionError("no " + text + " on screen");
        }
        Touch.tap(v);
    }

    private static View shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
