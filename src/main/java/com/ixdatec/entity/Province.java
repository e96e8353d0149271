/*
 * Holds one area with its name, code, search method, a store count kept as text, and a list of
 * City_ShaiXuan entries under countys. The setter stores the list reference it is given. Every
 * field starts null until set.
 */
package com.ixdatec.entity;

import java.util.List;

public class Province {
	private String area_name;

	private List<City_ShaiXuan> countys;

	private String area_code;

	private String search_method;

	/**
	 * store_count is a String, so numeric use requires parsing.
	 */
	private String store_count;

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public List<City_ShaiXuan> getCountys() {
		return countys;
	}

	public void setCountys(List<City_ShaiXuan> countys) {
		this.countys = countys;
	}

	public String getArea_code() {
		return area_code;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public String getSearch_method() {
		return search_method;
	}

	public void setSearch_method(String search_method) {
		this.search_method = search_method;
	}

	public String getStore_count() {
		return store_count;
	}

	public void setStore_count(String store_count) {
		this.store_count = store_count;
	}
	
}
