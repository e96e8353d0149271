/*
 * Combines Volley's success and error callbacks so that one object handles both outcomes.
 */
package com.ixdatec.utils.volleyRequest.fileupload;

import com.android.volley.Response;

public interface ResponseListener<T> extends Response.ErrorListener, Response.Listener<T> {

}
