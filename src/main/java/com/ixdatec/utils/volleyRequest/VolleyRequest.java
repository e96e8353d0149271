package com.ixdatec.utils.volleyRequest;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The callbacks of one request made through VolleyHelper: the answer text or the error.
 */
public abstract class VolleyRequest {

    protected abstract void onMyResponse(String response);

    protected abstract void onMyErrorResponse(VolleyError error);

    public Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onMyResponse(response);
            }
        };
    }

    public Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onMyErrorResponse(error);
            }
        };
    }
}
