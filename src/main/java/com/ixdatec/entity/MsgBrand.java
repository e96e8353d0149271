/*
 * Carries one public String. Its only constructor requires that value, so the field's ""
 * initializer is always overwritten, possibly with null.
 */
package com.ixdatec.entity;

public class MsgBrand {
	public String brandId = "";// 广告id

	public MsgBrand(String brandId) {
		super();
		this.brandId = brandId;
	}
}
