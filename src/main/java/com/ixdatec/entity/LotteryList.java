/*
 * Groups the LotteryRecord entries that share one issue string. The setter stores the list
 * reference it is given, so later changes to that list show through the getter.
 */
package com.ixdatec.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 抽奖记录
 *
 */
public class LotteryList implements Serializable {

	private String issue;
	/**
	 * Stays null until setRecordList is called.
	 */
	private List<LotteryRecord> recordList;

	public List<LotteryRecord> getRecordList() {
		return recordList;
	}
	public void setRecordList(List<LotteryRecord> recordList) {
		this.recordList = recordList;
	}
	public String getIssue() {
		return issue;
	}
	public void setIssue(String issue) {
		this.issue = issue;
	}
}
