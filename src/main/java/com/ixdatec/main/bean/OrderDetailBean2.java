/*
 * Holds the fields of one order's details as a plain mutable object. Each getter returns the field
 * exactly as last stored, and each setter overwrites it with no checks, conversion or copying. No
 * constructor is declared, so Java's default one leaves every String null, every int 0, every
 * double 0.0 and every boolean false until a setter runs. Accessor names keep the snake_case field
 * names, so each pair's JavaBeans property is the field name itself; for example, getOrder_amt and
 * setOrder_amt give the property order_amt. No equals or hashCode is defined, so two instances
 * holding the same values still compare unequal with equals.
 */
package com.ixdatec.main.bean;

/**
 * 订单详情 bean
 */
public class OrderDetailBean2 {

    /**
     * The time-like fields here (buy_time, end_time, lock_time, due_date, order_time) are all
     * Strings, so no ordering or date arithmetic is possible without parsing them first. PlanBean
     * keeps its order_time, end_time and lock_time as long instead.
     */
    private String buy_time;
    private int buy_type;
    private int cust_id;
    private String earnest_single;
    private String end_time;
    private String lock_time;


    /**
     * A plain int, so an order_count that was never set reads as 0, the same as an explicit zero.
     */
    private int order_count;

    /**
     * order_amt and group_price are Strings here but ints in PlanBean, so moving a value between
     * the two beans needs Integer.parseInt or String.valueOf. Integer.parseInt throws
     * NumberFormatException on null, empty or decimal text such as "12.50".
     */
    private String order_amt;
    private String order_result;
    private String group_price;

    private String order_status;
    private String act_order_id;
    private String avatar_img_url;
    private String store_id;
    private String store_name;
    private String image1;
    private String snap_opt_name;
    /**
     * drawback and islock are primitive booleans, so a value that was never set reads as false
     * rather than null.
     */
    private boolean drawback;

    private String tb_commodity_detail_uuid;

    private int purchase;
    private String open_state;
    private String group2;
    private String full_name;
    private String contact;
    private String contact_name;
    private String bookFee;
    private String due_date;
    private int store_type;
    /**
     * lat and lon default to 0.0, so an order whose coordinates were never set looks like a point
     * at latitude 0, longitude 0. Code that needs to tell unset from set cannot rely on these two
     * fields alone.
     */
    private double lat;
    private double lon;
    private String vehicle;
    private boolean islock;
    private String order_time;
    private String title;
    private String parameter1;
    private String parameter2;
    private String parameter3;

    /**
     * earnest_single is a String here, while PlanBean stores its field of the same name as an int.
     */
    public String getEarnest_single() {
        return earnest_single;
    }
    public void setEarnest_single(String earnest_single) {
        this.earnest_single = earnest_single;
    }
    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }
    public String getBookFee() {
        return bookFee;
    }

    public void setBookFee(String bookFee) {
        this.bookFee = bookFee;
    }

    public String getGroup_price() {
        return group_price;
    }

    public void setGroup_price(String group_price) {
        this.group_price = group_price;
    }

    public int getBuy_type() {
        return buy_type;
    }

    public void setBuy_type(int buy_type) {
        this.buy_type = buy_type;
    }

    public String getAct_order_id() {
        return act_order_id;
    }

    public void setAct_order_id(String act_order_id) {
        this.act_order_id = act_order_id;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar_img_url() {
        return avatar_img_url;
    }

    public void setAvatar_img_url(String avatar_img_url) {
        this.avatar_img_url = avatar_img_url;
    }
    public String getTb_commodity_detail_uuid() {
        return tb_commodity_detail_uuid;
    }

    public void setTb_commodity_detail_uuid(String tb_commodity_detail_uuid) {
        this.tb_commodity_detail_uuid = tb_commodity_detail_uuid;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * Boolean accessors use the is prefix, so the JavaBeans property here is drawback. For islock
     * below, the getter becomes isIslock and the property is islock.
     */
    public boolean isDrawback() {
        return drawback;
    }

    public void setDrawback(boolean drawback) {
        this.drawback = drawback;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public boolean isIslock() {
        return islock;
    }

    public void setIslock(boolean islock) {
        this.islock = islock;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public int getPurchase() {
        return purchase;
    }

    public void setPurchase(int purchase) {
        this.purchase = purchase;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getStore_type() {
        return store_type;
    }

    public void setStore_type(int store_type) {
        this.store_type = store_type;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getGroup2() {
        return group2;
    }

    public void setGroup2(String group2) {
        this.group2 = group2;
    }

    public String getOpen_state() {
        return open_state;
    }

    public void setOpen_state(String open_state) {
        this.open_state = open_state;
    }

    public String getSnap_opt_name() {
        return snap_opt_name;
    }

    public void setSnap_opt_name(String snap_opt_name) {
        this.snap_opt_name = snap_opt_name;
    }

    public String getLock_time() {
        return lock_time;
    }

    public void setLock_time(String lock_time) {
        this.lock_time = lock_time;
    }

    public String getBuy_time() {
        return buy_time;
    }

    public void setBuy_time(String buy_time) {
        this.buy_time = buy_time;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    /**
     * Returns the amount text unchanged, with no formatting or rounding, or null when it was never
     * set.
     */
    public String getOrder_amt() {
        return order_amt;
    }

    public void setOrder_amt(String order_amt) {
        this.order_amt = order_amt;
    }

    public String getOrder_result() {
        return order_result;
    }

    public void setOrder_result(String order_result) {
        this.order_result = order_result;
    }

    public int getCust_id() {
        return cust_id;
    }

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
    }

    /**
     * parameter1, parameter2 and parameter3 are three independent Strings with separate accessors,
     * and none is derived from another.
     */
    public String getParameter3() {
        return parameter3;
    }

    public void setParameter3(String parameter3) {
        this.parameter3 = parameter3;
    }

    public String getParameter2() {
        return parameter2;
    }

    public void setParameter2(String parameter2) {
        this.parameter2 = parameter2;
    }

    public String getParameter1() {
        return parameter1;
    }

    public void setParameter1(String parameter1) {
        this.parameter1 = parameter1;
    }
}
