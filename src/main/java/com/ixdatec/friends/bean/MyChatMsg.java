/*
 * Holds one chat message as plain data: id, status, type, image address, text, an extra data
 * string, a time and an own-message flag. Message2 reads getMsgTime for time headers and treats
 * isMy == 1 as a message sent by the user. It is Serializable so a whole message can be handed
 * between components.
 */
package com.ixdatec.friends.bean;

import java.io.Serializable;

//消息对象
public class MyChatMsg implements Serializable {

	private int msgId;//信息id
	private int msgStatus;//状态
	private String MsgType;//类型
	private String img_URL;//图片地址
	private String Texts;//文字内容
	/**
	 * Has a getter and a setter, but toString leaves it out, so logs of a message do not show it.
	 */
	private String data;
	/**
	 * A long that defaults to 0. Message2 subtracts two of these and shows a time header when the
	 * gap is over 300.
	 */
	private long msgTime;//时间
	/**
	 * Message2 treats 1 as self. 0, the default, and any other value count as received.
	 */
	private int isMy;//是不是自己发的

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getMsgId() {
		return msgId;
	}
	public String getTexts() {
		return Texts;
	}
	public void setTexts(String texts) {
		this.Texts = texts;
	}
	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}
	public int getMsgStatus() {
		return msgStatus;
	}
	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}
	public String getMsgType() {
		return MsgType;
	}
	public void setMsgType(String msgType) {
		this.MsgType = msgType;
	}
	public String getImg_URL() {
		return img_URL;
	}
	public void setImg_URL(String img_URL) {
		this.img_URL = img_URL;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public int getIsMy() {
		return isMy;
	}

	public void setIsMy(int isMy) {
		this.isMy = isMy;
	}


	@Override
	public String toString() {
		return "MyChatMsg{" +
				"msgId=" + msgId +
				", msgStatus=" + msgStatus +
				", MsgType='" + MsgType + '\'' +
				", img_URL='" + img_URL + '\'' +
				", msgTime=" + msgTime +
				", isMy=" + isMy +
				", Texts='" + Texts + '\'' +
				'}';
	}
}
