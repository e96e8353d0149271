package com.ixdatec.utils.volleyRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.ixdatec.testing.Backend;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.Server;

/**
 * The request helpers against the backend stand-in: a login answer's cookies land in "cookie2",
 * the stored cookies go out with later requests, and a failed answer reaches the error callback.
 */
@RunWith(RobolectricTestRunner.class)
public class VolleyHelperTest {

    private static final String API = MyApplication.urlAPI + "api/";
    private String response;
    private VolleyError error;

    @Before
    public void setUp() {
        Backend.start();
        MyApplication.editor.remove("cookie2").commit();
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

    @Test
    public void loginCookiesAreStoredThenSent() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("login_username", "13800000001");
        params.put("login_password", "123456");
        VolleyHelper.postRequestGetCookie(MyApplication.mQueue, "t", API + "login.json", params, callback(),
                new CookieInterface() {
                    @Override
                    public void onResposeCookie(Map<String, String> cookies) {
                    }
                });
        Backend.settle();
        assertTrue(response, response.contains("\"success\":true"));
        Map<String, String> stored = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        assertEquals(1, stored.size());
        assertNotNull(stored.get(Server.SESSION_COOKIE));

        response = null;
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "t", API + "current_user.json", stored, callback());
        Backend.settle();
        assertTrue(response, response.contains("13800000001"));
    }

    @Test
    public void requestUtilSendsStoredCookies() {
        Backend.server().state.sessions.put("s2", "10001");
        MyApplication.editor.putString("cookie2", "{\"JSESSIONID\":\"s2\"}").commit();
        VolleyRequestUtil.RequestGet(MyApplication.getContext(), API + "current_user.json", "t", new VolleyListenerInterface() {
            @Override
            public void onMySuccess(String result) {
                response = result;
            }

            @Override
            public void onMyError(VolleyError e) {
                error = e;
            }
        });
        Backend.settle();
        assertTrue(response, response.contains("13800000001"));
    }

    @Test
    public void failedAnswerReachesErrorCallback() {
        Backend.server().route("api/fail.json", new Server.Handler() {
            public Object handle(Server.Req r) {
                r.status = 500;
                return "{}";
            }
        });
        VolleyHelper.getRequest(MyApplication.mQueue, "t", API + "fail.json", callback());
        Backend.settle();
        assertNull(response);
        assertEquals(500, error.networkResponse.statusCode);
    }
}
