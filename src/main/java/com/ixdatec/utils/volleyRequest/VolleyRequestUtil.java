/*
 * Queues Volley string requests, either GET or POST with form parameters, on the application's
 * shared MyApplication.mQueue. Each request rebuilds its Cookie header when Volley asks for
 * headers, reading the stored "cookie2" preference at that moment rather than when the request is
 * created. Responses and errors go to the listeners supplied by the VolleyListenerInterface. The
 * static fields keep only the request built most recently.
 */
package com.ixdatec.utils.volleyRequest;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;

import java.util.Map;

public class VolleyRequestUtil {

    /**
     * Every RequestGet or RequestPost call overwrites this, so it refers only to the latest
     * request built, not to every request in flight.
     */
    public static StringRequest stringRequest;
    public static JsonObjectRequest jsonObjectRequest;
    public static Context context;

    public static void RequestGet(Context mContext, String url, String tag,
                                  final VolleyListenerInterface listenerInterface) {
        stringRequest = new StringRequest(Request.Method.GET, url,
                listenerInterface.responseListener(), listenerInterface.errorListener()) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // SerialUtils.toMap parses the "cookie2" preference each time headers are built,
                // with "{}" as the default when the preference is absent.
                Map<String, String> cookieMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                Map<String, String> headerMap = new ArrayMap<String, String>();
                StringBuilder cookie = new StringBuilder();
                // d starts empty and becomes ";" after the first pair, so separators fall only
                // between pairs: {a=1, b=2} gives "a=1;b=2", and an empty map gives an empty
                // Cookie value.
                String d = "";
                for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                    cookie.append(d);
                    cookie.append(entry.getKey() + "=" + entry.getValue());
                    d = ";";
                }
                headerMap.put("Cookie", cookie.toString());
                return headerMap;
            }
        };
        // The tag lets callers cancel matching requests through the queue's cancelAll(tag).
        stringRequest.setTag(tag);
        // The timeout starts at 10000 ms, with 3 retries and a backoff of 2.0. Volley adds timeout
        // × 2.0 after each retry, so the attempts wait 10 s, 30 s, 90 s and 270 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                3,
                2.0f));
        MyApplication.mQueue.add(stringRequest);
    }

    /**
     * Cookie handling matches RequestGet, and Volley sends params as a URL-encoded form body.
     */
    public static void RequestPost(final Context context, String url, String tag,
                                   final Map<String, String> params, final VolleyListenerInterface listenerInterface) {
        stringRequest = new StringRequest(Request.Method.POST, url,
                listenerInterface.responseListener(), listenerInterface.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller's map is returned by reference, so any change made to it before
                // Volley builds the body is sent.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> cookieMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                Map<String, String> headerMap = new ArrayMap<String, String>();
                StringBuilder cookie = new StringBuilder();
                String d = "";
                for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                    cookie.append(d);
                    cookie.append(entry.getKey() + "=" + entry.getValue());
                    d = ";";
                }
                headerMap.put("Cookie", cookie.toString());
                return headerMap;
            }
        };
        stringRequest.setTag(tag);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                3,
                2.0f));
        MyApplication.mQueue.add(stringRequest);
    }

    public static void ResJsonObject(String url) {

    }
}
