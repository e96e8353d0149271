package com.ixdatec.testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's display frames, which Robolectric does not draw: the window is drawn while the clock runs, so a scroll that
 * moves frame by frame (a ViewPager turning to the page of the tab just tapped) comes to rest, as on a device.
 */
public final class Frames {

    private Frames() {
    }

    public static void run(View window) {
        Bitmap screen = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 50; i++) {
            window.draw(new Canvas(screen));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
