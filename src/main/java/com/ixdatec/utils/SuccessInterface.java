/*
 * Completion callback: success() takes no data, and error(msg) takes a message.
 */
package com.ixdatec.utils;

public interface SuccessInterface {
	public void success();
	public void error(String msg);
}
