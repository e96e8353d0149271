/*
 * Declares view callbacks for showing a list of chat messages or refreshing one message.
 */
package com.ixdatec.friends.controller;

import com.ixdatec.friends.bean.MyChatMsg;

import java.util.List;

public interface ChatView extends MainViews{
	
	//展示历史消息记录 ==》适配器 ==》展示
	void showMessage2(List<MyChatMsg> msgList);
	//刷新单条消息
	void showMessage2(MyChatMsg myChatMsg);
	
}
