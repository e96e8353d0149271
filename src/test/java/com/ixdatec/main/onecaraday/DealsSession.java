package com.ixdatec.main.onecaraday;

import com.ixdatec.testing.Backend;
import com.ixdatec.utils.MyApplication;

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
        // ButterKnife re-enables clicks from a runnable posted on the clicked view; one posted from
        // a dialog closed by the click never runs, and the flag is static across tests.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        return server;
    }
}
