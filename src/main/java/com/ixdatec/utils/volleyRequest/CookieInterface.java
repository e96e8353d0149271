/*
 * Callback contract that receives response cookies as a name-to-value map.
 */
package com.ixdatec.utils.volleyRequest;

import java.util.Map;

public interface CookieInterface {
	public void onResposeCookie(Map<String, String> cookies);
}
