package com.ixdatec.testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** A finger's tap: a touch down and up at the middle of a laid-out view, sent through its window. */
public final class Touch {

    private Touch() {
    }

    /**
     * Scrolls the view on screen and taps where it shows; the touch goes to whatever the layout puts there, as a user's does.
     * A view that is not shown, or has no width or height, can't be hit by a finger: that fails, naming the view's id.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        frames(view.getRootView()); // the user taps what the display shows
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            String id = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
            throw new AssertionError(id + " can't be tapped: " + (view.isShown() ? "" : "not shown, ") + view.getWidth() + "x" + view.getHeight());
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // a list performs its row's click once the row has shown pressed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 1));
        frames(window);
    }

    /** The display's next frames: a pager that turns in no time (a tab bar's) comes to rest in them. */
    private static void frames(View window) {
        Canvas screen = new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 2; i++) {
            window.draw(screen);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
