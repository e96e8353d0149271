/*
 * Holds one lottery record as a mutable, Serializable bean. The two numeric ids, id and cust_id,
 * are ints, and everything else, including the result, status and send time, is text. Nothing here
 * validates or links the fields. A record that was never filled in reports 0 for both ids and null
 * for every string.
 */
package com.ixdatec.entity;

import java.io.Serializable;

public class LotteryRecord implements Serializable {
	private String lottery_issue;
	private String lottery_number;
	/**
	 * As a primitive this defaults to 0, which cannot be told apart from a real id of 0.
	 */
	private int id;
	private String lottery_result;
	private int cust_id;
	private String send_time;
	/**
	 * indexStr is just a stored string; no code here derives it from the other fields.
	 */
	private String indexStr;
	private String lottery_status;

	public String getIndexStr() {
		return indexStr;
	}

	public void setIndexStr(String indexStr) {
		this.indexStr = indexStr;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}
	
	public String getLottery_issue() {
		return lottery_issue;
	}
	public void setLottery_issue(String lottery_issue) {
		this.lottery_issue = lottery_issue;
	}
	public String getLottery_number() {
		return lottery_number;
	}
	public void setLottery_number(String lottery_number) {
		this.lottery_number = lottery_number;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getLottery_result() {
		return lottery_result;
	}
	public void setLottery_result(String lottery_result) {
		this.lottery_result = lottery_result;
	}
	public int getCust_id() {
		return cust_id;
	}
	public void setCust_id(int cust_id) {
		this.cust_id = cust_id;
	}

	public String getLottery_status() {
		return lottery_status;
	}

	public void setLottery_status(String lottery_status) {
		this.lottery_status = lottery_status;
	}
}
