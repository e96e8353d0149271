package com.ixdatec.utils.volleyRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Queues string requests that send the login cookies (a name to value map, as stored under
 * "cookie2") in the Cookie header. postRequestGetCookie stores the cookies a login answer sets.
 */
public class VolleyHelper {

    private static final int TIMEOUT = 10000;

    /** The Cookie header value: pairs joined by ";", e.g. a=1;b=2. */
    public static String cookieHeader(Map<String, String> cookies) {
        StringBuilder cookie = new StringBuilder();
        String d = "";
        if (cookies != null) {
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                cookie.append(d).append(entry.getKey()).append("=").append(entry.getValue());
                d = ";";
            }
        }
        return cookie.toString();
    }

    /** Reads the name=value pairs of a Set-Cookie header, leaving out its attributes. */
    public static Map<String, String> parseSetCookie(String setCookie) {
        Map<String, String> cookies = new HashMap<String, String>();
        if (setCookie == null) {
            return cookies;
        }
        for (String line : setCookie.split("\n")) {
            for (String part : line.split("[;,]")) {
                int eq = part.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String name = part.substring(0, eq).trim();
                String lower = name.toLowerCase();
                if (lower.equals("path") || lower.equals("domain") || lower.equals("expires")
                        || lower.equals("max-age") || lower.equals("samesite")
                        || lower.equals("version") || lower.equals("comment")) {
                    continue;
                }
                cookies.put(name, part.substring(eq + 1).trim());
            }
        }
        return cookies;
    }

    private static StringRequest build(int method, String url, final Map<String, String> params,
                                       final Map<String, String> cookies, VolleyRequest request,
                                       final CookieInterface cookieInterface) {
        StringRequest stringRequest = new StringRequest(method, url.trim(),
                request.responseListener(), request.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                if (cookies != null) {
                    headers.put("Cookie", cookieHeader(cookies));
                }
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                if (cookieInterface != null) {
                    Map<String, String> got = parseSetCookie(response.headers == null ? null
                            : response.headers.get("Set-Cookie"));
                    if (!got.isEmpty()) {
                        Map<String, String> stored = SerialUtils.toMap(
                                MyApplication.preferences.getString("cookie2", "{}"));
                        stored.putAll(got);
                        MyApplication.preferences.edit()
                                .putString("cookie2", SerialUtils.toJson(stored)).commit();
                    }
                    cookieInterface.onResposeCookie(got);
                }
                return super.parseNetworkResponse(response);
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, 1.0f));
        return stringRequest;
    }

    private static void add(RequestQueue queue, String tag, StringRequest stringRequest) {
        stringRequest.setTag(tag);
        queue.add(stringRequest);
    }

    public static void getRequest(RequestQueue queue, String tag, String url, VolleyRequest request) {
        add(queue, tag, build(Request.Method.GET, url, null, null, request, null));
    }

    public static void getRequestWithCookie(RequestQueue queue, String tag, String url,
                                            Map<String, String> cookies, VolleyRequest request) {
        add(queue, tag, build(Request.Method.GET, url, null, cookies, request, null));
    }

    public static void getSmartRequestWithCookie(RequestQueue queue, String tag, String url,
                                                 Map<String, String> cookies, VolleyRequest request) {
        add(queue, tag, build(Request.Method.GET, url, null, cookies, request, null));
    }

    public static void postRequestWithCookie(RequestQueue queue, String tag, String url,
                                             Map<String, String> params, Map<String, String> cookies,
                                             VolleyRequest request) {
        add(queue, tag, build(Request.Method.POST, url, params, cookies, request, null));
    }

    public static void postRequestWithCookie(RequestQueue queue, String tag, String url,
                                             Map<String, String> cookies, VolleyRequest request) {
        add(queue, tag, build(Request.Method.POST, url, null, cookies, request, null));
    }

    public static void postSmartRequestWithCookie(RequestQueue queue, String tag, String url,
                                                  Map<String, String> cookies, VolleyRequest request) {
        add(queue, tag, build(Request.Method.POST, url, null, cookies, request, null));
    }

    /** Posts with the cookies and, like postRequestGetCookie, keeps the cookies the answer sets. */
    public static void postRequestWithCookie_modify(RequestQueue queue, String tag, String url,
                                                    Map<String, String> params,
                                                    Map<String, String> cookies,
                                                    VolleyRequest request,
                                                    CookieInterface cookieInterface) {
        add(queue, tag, build(Request.Method.POST, url, params, cookies, request, cookieInterface));
    }

    /** Posts without cookies (a login) and stores the cookies of the answer under "cookie2". */
    public static void postRequestGetCookie(RequestQueue queue, String tag, String url,
                                            Map<String, String> params, VolleyRequest request,
                                            CookieInterface cookieInterface) {
        add(queue, tag, build(Request.Method.POST, url, params, null, request, cookieInterface));
    }
}
