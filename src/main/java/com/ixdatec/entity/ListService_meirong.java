/*
 * Holds one service entry as a mutable, Serializable bean. It has the same five base fields as the
 * other service lists, plus description, business_type_id and beauty_id. All fields are Strings
 * and nothing validates them, so prices and ids stay unparsed text.
 */
package com.ixdatec.entity;

import java.io.Serializable;

public class ListService_meirong implements Serializable {
	private String wash_id;
	private String service_name;
	private String title_price;
	private String current_price;
	private String state;
	private String description;
	private String business_type_id;
	private String beauty_id;
	
	public ListService_meirong(){}
	
	/**
	 * Sets only the five base fields. description, business_type_id and beauty_id remain null
	 * until their setters are called.
	 */
	public ListService_meirong(String wash_id, String service_name,
			String title_price, String current_price, String state) {
		super();
		this.wash_id = wash_id;
		this.service_name = service_name;
		this.title_price = title_price;
		this.current_price = current_price;
		this.state = state;
	}
	
	public String getWash_id() {
		return wash_id;
	}
	public void setWash_id(String wash_id) {
		this.wash_id = wash_id;
	}
	public String getService_name() {
		return service_name;
	}
	public void setService_name(String service_name) {
		this.service_name = service_name;
	}
	public String getTitle_price() {
		return title_price;
	}
	public void setTitle_price(String title_price) {
		this.title_price = title_price;
	}
	public String getCurrent_price() {
		return current_price;
	}
	public void setCurrent_price(String current_price) {
		this.current_price = current_price;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * These three extra fields are reachable only through their setters, because no constructor
	 * takes them.
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBusiness_type_id() {
		return business_type_id;
	}

	public void setBusiness_type_id(String business_type_id) {
		this.business_type_id = business_type_id;
	}

	public String getBeauty_id() {
		return beauty_id;
	}

	public void setBeauty_id(String beauty_id) {
		this.beauty_id = beauty_id;
	}


}
