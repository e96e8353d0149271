/*
 * Holds one service entry as a mutable, Serializable bean. Every field is text except distance,
 * order_index and modify_user_id, which are ints, and isSelect, which is a boolean. Callers fill
 * it either through the five-argument constructor or through the setters. No method checks or
 * converts a value; each getter returns exactly what was last stored.
 */
package com.ixdatec.entity;

import java.io.Serializable;

public class ListService_banpen implements Serializable {
	private String wash_id;
	private String service_name;
	/**
	 * Prices are kept as Strings, so any arithmetic or comparison needs parsing first, and a
	 * malformed value is only found then.
	 */
	private String title_price;
	private String current_price;
	private String state;
	private String adress;
	private String storeName;
	/**
	 * As a primitive int this reads 0 until set, so a real distance of 0 cannot be told apart from
	 * "never set".
	 */
	private int distance;
	private String ACprice;
	private String business_type_id;
	private String item_id;
	private String description;
	private String updated_at;

	/**
	 * Because the getter and setter use the boolean "is"/"set" naming pair, bean-based tools see a
	 * property called select, not isSelect.
	 */
	public boolean isSelect() {
		return isSelect;
	}


	public void setSelect(boolean select) {
		isSelect = select;
	}

	/**
	 * Every new instance starts unselected, and neither constructor changes that, so only
	 * setSelect can turn it on.
	 */
	private boolean isSelect=false;
	public String getUpdated_at() {
		return updated_at;
	}


	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}
	/**
	 * Both ints default to 0 when never set, the same as a real zero.
	 */
	private int order_index;
	private int modify_user_id;
	
	public int getOrder_index() {
		return order_index;
	}


	public void setOrder_index(int order_index) {
		this.order_index = order_index;
	}


	public int getModify_user_id() {
		return modify_user_id;
	}


	public void setModify_user_id(int modify_user_id) {
		this.modify_user_id = modify_user_id;
	}


	private String store_id;

	public String getStore_id() {
		return store_id;
	}


	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}


	public ListService_banpen(){}
	
	/**
	 * Fills only the five given fields; the rest stay null, the ints stay 0 and isSelect stays
	 * false.
	 */
	public ListService_banpen(String wash_id, String service_name,
			String title_price, String current_price, String state) {
		super();
		this.wash_id = wash_id;
		this.service_name = service_name;
		this.title_price = title_price;
		this.current_price = current_price;
		this.state = state;
	}


	public String getACprice() {
		return ACprice;
	}


	/**
	 * The parameter is spelled aCprice, so the bare assignment still targets the field ACprice
	 * without needing this.
	 */
	public void setACprice(String aCprice) {
		ACprice = aCprice;
	}


	public String getStoreName() {
		return storeName;
	}


	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}


	public int getDistance() {
		return distance;
	}


	public void setDistance(int distance) {
		this.distance = distance;
	}


	public String getAdress() {
		return adress;
	}


	public void setAdress(String adress) {
		this.adress = adress;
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


	public String getItem_id() {
		return item_id;
	}


	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	
	
}
