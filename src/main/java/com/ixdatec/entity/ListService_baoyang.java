/*
 * Holds one service entry as a mutable, Serializable bean with five text fields: an id, a name,
 * two prices and a state. It can be built empty or with all five fields at once. The setters store
 * values as given, with no checks.
 */
package com.ixdatec.entity;

import java.io.Serializable;

public class ListService_baoyang implements Serializable {
	private String wash_id;
	private String service_name;
	private String title_price;
	private String current_price;
	private String state;
	
	public ListService_baoyang(){}
	
	/**
	 * Assigns all five fields. A null argument is stored as null, since nothing here checks it.
	 */
	public ListService_baoyang(String wash_id, String service_name,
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
	
	
}
