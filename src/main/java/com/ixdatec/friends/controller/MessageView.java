/*
 * Declares a single view callback that refreshes the unread-message state.
 */
package com.ixdatec.friends.controller;

public interface MessageView extends MainViews{

	//刷新有无未读信息
	void updateMessage();
	
}
