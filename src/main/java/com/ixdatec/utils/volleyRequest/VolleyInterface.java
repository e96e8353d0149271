package com.ixdatec.utils.volleyRequest;

import com.android.volley.VolleyError;

/**
 * VolleyRequest with public onSuccess / onError callbacks.
 */
public abstract class VolleyInterface extends VolleyRequest {

    public abstract void onSuccess(String response);

    public abstract void onError(VolleyError error);

    @Override
    protected void onMyResponse(String response) {
        onSuccess(response);
    }

    @Override
    protected void onMyErrorResponse(VolleyError error) {
        onError(error);
    }
}
