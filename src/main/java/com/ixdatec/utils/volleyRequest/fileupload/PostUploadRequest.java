/*
 * Volley request that POSTs a multipart/form-data body built entirely in memory. The body holds
 * one text part per params entry, then one file part per FormImage that has a bitmap, then the
 * closing boundary. Headers carry a Cookie string joined from the map passed in. The response
 * bytes are decoded with the charset from the response headers and handed to the ResponseListener,
 * which also receives errors because it is passed to the superclass as the error listener.
 */
package com.ixdatec.utils.volleyRequest.fileupload;

import android.support.v4.util.ArrayMap;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class PostUploadRequest extends Request<String>{

	private ResponseListener mListener;
	private List<FormImage> mListItem;
	private Map<String, String> cookies;
	private Map<String, String> params;
	/**
	 * getBody writes this value after "--" to separate parts, and getBodyContentType announces it,
	 * so the two must stay identical.
	 */
	private String BOUNDARY = "--------------520-13-14";
	private String MULTIPART_FORM_DATA = "multipart/form-data";

	public PostUploadRequest(Map<String, String> cookies,String url,List<FormImage> listItem, ResponseListener mResponseListener, Map<String, String> params) {
		super(Method.POST, url, mResponseListener);

		this.mListener = mResponseListener;
		setShouldCache(false);
		mListItem = listItem;
		this.cookies = cookies;
		this.params = params;
		// The timeout is 5000 ms with no retries, and UploadApi replaces this policy after
		// construction.
		RetryPolicy retryPolicy = new DefaultRetryPolicy(5000,
				0, 1.0f);

		setRetryPolicy(retryPolicy);

	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// parseCharset reads the charset from Content-Type and falls back to ISO-8859-1 when
			// none is given.
			String parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			return Response.success(parsed,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}

	/**
	 * The whole body sits in one byte buffer, so memory grows with the combined JPEG size of all
	 * images.
	 */
	public byte[] getBody() throws AuthFailureError{
		int length = 0;
		if(mListItem!=null){
			length = mListItem.size();

		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		Map params = getParams();
		if (params != null && params.size() > 0) {
			try {
				String paramValue;
				// Each text part is a boundary line, a Content-Disposition line naming the key, a
				// text/plain UTF-8 type line, a blank line and then the value, with every line
				// ended by CRLF.
				for (Object key : params.keySet().toArray()) {
					paramValue = (String) params.get(key.toString());
					baos.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
					baos.write(("Content-Disposition: form-data;name=\"" + key.toString() + "\"\r\n").getBytes("UTF-8"));
					baos.write("Content-Type: text/plain;charset=UTF-8\r\n".getBytes("UTF-8"));
					baos.write("\r\n".getBytes("UTF-8"));
					baos.write((paramValue + "\r\n").getBytes("UTF-8"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		for (int i = 0; i < length; i++) {
			FormImage formImage=mListItem.get(i);
			StringBuffer sb = new StringBuffer();
			// Items without a bitmap are skipped and produce no part at all.
			if(formImage.getmBitmap()!=null){
				sb.append("--" + BOUNDARY)
						.append("\r\n")
						.append("Content-Disposition: form-data;")
						.append(" name=\"")
						.append(formImage.getName())
						.append("\"")
						.append("; filename=\"")
						.append(formImage.getFileName())
						.append("\"").append("\r\n")
						.append("Content-Type: ")
						.append(formImage.getMime())
						.append("\r\n")
						.append("\r\n");

				try {
					baos.write(sb.toString().getBytes("utf-8"));
					// The bitmap is encoded here, as JPEG at quality 80.
					baos.write(formImage.getValue());
					baos.write("\r\n".getBytes("utf-8"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// The final delimiter ends in "--", which marks the end of the multipart body.
		String endString = "--" + BOUNDARY + "--" + "\r\n";
		try {
			baos.write(endString.toString().getBytes("utf-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}
	private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
		StringBuilder encodedParams = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
				encodedParams.append('=');
				encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
				encodedParams.append('&');
			}
			return encodedParams.toString().getBytes(paramsEncoding);
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
		}
	}

	@Override
	public String getBodyContentType() {
		return MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new ArrayMap<String, String>();
		if (cookies != null) {
			StringBuilder cookie = new StringBuilder();
			String d = "";
			for (Map.Entry<String, String> entry : cookies.entrySet()) {
				cookie.append(d);
				cookie.append(entry.getKey() + "=" + entry.getValue());
				d = ";";
			}
			headers.put("Cookie", cookie.toString());
		}else{
			headers.put("Cookie",null);
		}

		return headers;
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		return params;
	}
}
