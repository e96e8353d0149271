package com.ixdatec.main.onecaraday;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdatec.Start;
import com.ixdatec.mine.order.OrderActivity;
import com.ixdatec.mine.order.MyOrders;
import com.ixdatec.testing.Backend;
import com.ixdatec.utils.MyApplication;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import server.Server;

import static org.robolectric.Shadows.shadowOf;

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

    /** The daily deals home as a returning user reaches it: the app's start, then 每日一车 in the home menu. */
    public static HomeActivity dealsHome() throws Exception {
        Start.tap(Start.toMainAsReturningUser(RuntimeEnvironment.getApplication()).getWindow().getDecorView(), "每日一车");
        return next(HomeActivity.class);
    }

    /** My orders as a user opens them: the app's start, the Mine tab (lay5), then 全部订单. */
    public static OrderActivity myOrders() throws Exception {
        return MyOrders.open();
    }

    /** The screen the app starts next, launched as the host would; it must be of that type. */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = Start.nextStarted(RuntimeEnvironment.getApplication());
        Assert.assertNotNull("no screen started", intent);
        Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(Start.launch(intent));
    }

    /** Hands the result of the screen that finished back to the one that started it for a result, as the host does. */
    public static void backTo(Activity caller, Activity finished) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The list's row at that position as laid out on screen, scrolled to as a user scrolls. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
