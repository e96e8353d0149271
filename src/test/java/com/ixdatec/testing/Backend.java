package com.ixdatec.testing;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.ixdatec.utils.MyApplication;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

import server.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the backend stand-in (stubs/server): starts it once per JVM (per
 * Robolectric sandbox), points the JVM's proxy and trust store at it and resets its state.
 */
public final class Backend {

    private static Server server;

    private Backend() {
    }

    /** Starts the stand-in if needed, routes all http(s) through it and reloads the seed. */
    public static Server start() {
        try {
            File dir = new File(System.getProperty("stand-in.dir", "stubs/server")).getAbsoluteFile();
            System.setProperty("javax.net.ssl.trustStore", new File(dir, "trust.p12").getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            if (server == null) {
                server = new Server(dir);
                server.start();
            }
            String port = String.valueOf(server.port());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", port);
            System.setProperty("http.nonProxyHosts", "");
            server.reset();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** The running stand-in, for reading its state (orders(), lastSmsCode(phone), state, log()). */
    public static Server server() {
        return server != null ? server : start();
    }

    /**
     * Runs the main looper until the app's requests are answered: none left in the app's queue (a
     * request Volley has not sent yet counts), nothing in flight at the stand-in, no new request and
     * the looper quiet for about 100 ms (at most about 10 s). Fails if an endpoint was asked over plain
     * http: the requests carry the session cookie and the user's data.
     */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int lastTotal = -1;
        int quiet = 0;
        for (int i = 0; i < 1000 && quiet < 10; i++) {
            looper.idle();
            int total = server().total();
            quiet = server.inFlight() == 0 && total == lastTotal && looper.isIdle() && appRequests() == 0 ? quiet + 1 : 0;
            lastTotal = total;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        List<String> plain = server.cleartext();
        if (!plain.isEmpty()) {
            throw new AssertionError("sent over plain http: " + plain);
        }
    }

    /** Requests in MyApplication.mQueue: queued, sent or with their answer not yet delivered. */
    private static int appRequests() {
        try {
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            Set<?> requests = MyApplication.mQueue == null ? null : (Set<?>) current.get(MyApplication.mQueue);
            if (requests == null) {
                return 0;
            }
            synchronized (requests) {
                return requests.size();
            }
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
