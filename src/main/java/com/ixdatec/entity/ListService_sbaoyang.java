/*
 * Holds one priced entry tied to a store and a car type, as a mutable, Serializable bean built
 * through its implicit no-argument constructor and setters. All eleven fields are Strings,
 * including both prices, the type and the createOn/updateOn times. A caller must therefore parse
 * them before comparing or doing arithmetic. Field names here are camelCase, unlike the underscore
 * style of the other service lists.
 */
package com.ixdatec.entity;

import java.io.Serializable;

public class ListService_sbaoyang implements Serializable{
	
	private String brandImgUrl;
	private String ctServiceId;
	
	private String storeId;
	private String serieName;
	private String carTypeId;
	/**
	 * guidePrice and preferentialPrice are separate texts; nothing here relates or compares them.
	 */
	private String guidePrice;
	private String preferentialPrice;
	private String type;
	/**
	 * The times are kept as raw text, so their format depends entirely on whatever supplied them.
	 */
	private String createOn;
	private String updateOn;
	private String operaterId;

	public String getBrandImgUrl() {
		return brandImgUrl;
	}

	public void setBrandImgUrl(String brandImgUrl) {
		this.brandImgUrl = brandImgUrl;
	}

	public String getCtServiceId() {
		return ctServiceId;
	}

	public void setCtServiceId(String ctServiceId) {
		this.ctServiceId = ctServiceId;
	}

	public String getCarTypeId() {
		return carTypeId;
	}

	public void setCarTypeId(String carTypeId) {
		this.carTypeId = carTypeId;
	}

	public String getGuidePrice() {
		return guidePrice;
	}

	public void setGuidePrice(String guidePrice) {
		this.guidePrice = guidePrice;
	}

	public String getPreferentialPrice() {
		return preferentialPrice;
	}

	public void setPreferentialPrice(String preferentialPrice) {
		this.preferentialPrice = preferentialPrice;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreateOn() {
		return createOn;
	}

	public void setCreateOn(String createOn) {
		this.createOn = createOn;
	}

	public String getUpdateOn() {
		return updateOn;
	}

	public void setUpdateOn(String updateOn) {
		this.updateOn = updateOn;
	}

	public String getOperaterId() {
		return operaterId;
	}

	public void setOperaterId(String operaterId) {
		this.operaterId = operaterId;
	}

	public String getSerieName() {
		return serieName;
	}

	public void setSerieName(String serieName) {
		this.serieName = serieName;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	
	
	
}
