/*
 * Holds one tour entry as a mutable, Serializable bean with twelve String fields. The
 * four-argument constructor fills only the image URL, time, count and title. The other eight
 * fields, including tour_id and the links, stay null until their setters run. tour_num and both
 * times are text, so callers must parse them for any arithmetic or date comparison.
 */
package com.ixdatec.entity;

import java.io.Serializable;

public class SelfTour implements Serializable {
private String tour_imageurl;//旅游领队照片
private String tour_time;//旅游时间
private String tour_num;//旅游人数
private String tour_title;//旅游线路
private String tour_id;//旅游id
private String tour_endtime;//旅游结束时间
private String link;
private String my_link;
private String order_status;
private String together_place;
private String together_time;
/**
 * contacts_phone is stored as given, with no format check.
 */
private String contacts_phone;

public String getTogether_place() {
	return together_place;
}
public void setTogether_place(String together_place) {
	this.together_place = together_place;
}
public String getTogether_time() {
	return together_time;
}
public void setTogether_time(String together_time) {
	this.together_time = together_time;
}
public String getContacts_phone() {
	return contacts_phone;
}
public void setContacts_phone(String contacts_phone) {
	this.contacts_phone = contacts_phone;
}
/**
 * Leaves tour_id, tour_endtime, link, my_link, order_status, together_place, together_time and
 * contacts_phone null.
 */
public SelfTour(String tour_imageurl, String tour_time, String tour_num,
		String tour_title) {
	super();
	this.tour_imageurl = tour_imageurl;
	this.tour_time = tour_time;
	this.tour_num = tour_num;
	this.tour_title = tour_title;
}
/**
 * Leaves all twelve fields null.
 */
public SelfTour(){}
public String getTour_imageurl() {
	return tour_imageurl;
}
public void setTour_imageurl(String tour_imageurl) {
	this.tour_imageurl = tour_imageurl;
}
public String getTour_time() {
	return tour_time;
}
public void setTour_time(String tour_time) {
	this.tour_time = tour_time;
}
public String getTour_num() {
	return tour_num;
}
public void setTour_num(String tour_num) {
	this.tour_num = tour_num;
}
public String getTour_title() {
	return tour_title;
}
public void setTour_title(String tour_title) {
	this.tour_title = tour_title;
}
public String getTour_id() {
	return tour_id;
}
public void setTour_id(String tour_id) {
	this.tour_id = tour_id;
}
public String getTour_endtime() {
	return tour_endtime;
}
public void setTour_endtime(String tour_endtime) {
	this.tour_endtime = tour_endtime;
}
public String getLink() {
	return link;
}
public void setLink(String link) {
	this.link = link;
}
public String getMy_link() {
	return my_link;
}
public void setMy_link(String my_link) {
	this.my_link = my_link;
}
public String getOrder_status() {
	return order_status;
}
public void setOrder_status(String order_status) {
	this.order_status = order_status;
}
}
