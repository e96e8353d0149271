/*
 * Wraps one public int flag; the no-argument constructor leaves it 0.
 */
package com.ixdatec.entity;

public class MenBerInfo {

	public int isMenBer = 0;// 是否是金卡会员

	public MenBerInfo(int isMenBer) {
		super();
		this.isMenBer = isMenBer;
	}
	public MenBerInfo(){}
}
