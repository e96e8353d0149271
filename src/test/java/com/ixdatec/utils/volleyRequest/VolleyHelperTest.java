package com.ixdatec.utils.volleyRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.android.volley.VolleyError;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * The request helpers against a tiny local server: the login cookies go out with a request, a
 * login answer's cookies land in "cookie2", and a failed answer reaches the error callback.
 */
@RunWith(RobolectricTestRunner.class)
public class VolleyHelperTest {

    private HttpServer server;
    private String base;
    private String lastCookie;
    private String response;
    private VolleyError error;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastCookie = exchange.getRequestHeaders().getFirst("Cookie");
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/login")) {
                exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=s1; Path=/; HttpOnly");
            }
            byte[] body = "{\"success\":true}".getBytes("UTF-8");
            exchange.sendResponseHeaders(path.equals("/fail") ? 500 : 200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        MyApplication.editor.remove("cookie2").commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private VolleyRequest callback() {
        return new VolleyRequest() {
            @Override
            protected void onMyResponse(String r) {
                response = r;
            }

            @Override
            protected void onMyErrorResponse(VolleyError e) {
                error = e;
            }
        };
    }

    private void await() throws InterruptedException {
        for (int i = 0; i < 200 && response == null && error == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void loginCookiesAreStoredThenSent() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("login_username", "13800138000");
        VolleyHelper.postRequestGetCookie(MyApplication.mQueue, "t", base + "/login", params, callback(),
                new CookieInterface() {
                    @Override
                    public void onResposeCookie(Map<String, String> cookies) {
                    }
                });
        await();
        assertEquals("{\"success\":true}", response);
        Map<String, String> stored = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        assertEquals("s1", stored.get("JSESSIONID"));
        assertEquals(1, stored.size());

        response = null;
        stored.put("uid", "7");
        MyApplication.editor.putString("cookie2", SerialUtils.toJson(stored)).commit();
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "t", base + "/user",
                SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}")), callback());
        await();
        assertNotNull(response);
        assertEquals(stored, pairs(lastCookie));
    }

    private static Map<String, String> pairs(String header) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : header.split(";")) {
            map.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        return map;
    }

    @Test
    public void requestUtilSendsStoredCookies() throws Exception {
        MyApplication.editor.putString("cookie2", "{\"JSESSIONID\":\"s2\"}").commit();
        VolleyRequestUtil.RequestGet(MyApplication.getContext(), base + "/user", "t", new VolleyListenerInterface() {
            @Override
            public void onMySuccess(String result) {
                response = result;
            }

            @Override
            public void onMyError(VolleyError e) {
                error = e;
            }
        });
        await();
        assertNotNull(response);
        assertEquals("JSESSIONID=s2", lastCookie);
    }

    @Test
    public void failedAnswerReachesErrorCallback() throws Exception {
        VolleyHelper.getRequest(MyApplication.mQueue, "t", base + "/fail", callback());
        await();
        assertNull(response);
        assertEquals(500, error.networkResponse.statusCode);
        assertNull(lastCookie);
    }
}
