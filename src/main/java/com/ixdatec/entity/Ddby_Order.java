/*
 * Holds one order's data as plain mutable fields with paired getters and setters, with no
 * validation, parsing or derived values. Callers fill it through the setters and read it back
 * through the getters. Two fields are lists of Smby_Server entries, and their accessors hand over
 * the caller's own list reference rather than a copy, so changes made through either side are
 * shared.
 */
package com.ixdatec.entity;

import java.util.List;

// 订单表
public class Ddby_Order {

    private String maintainType;
    /**
     * Primitive boolean, so an order whose combo flag is never set reads as false; its reader is
     * getCombo rather than an is-prefixed name.
     */
    private boolean combo;

    /**
     * 订单包含的服务
     */
    private String merchandise_id;

    /**
     * 商品类型
     */
    private String merchandise_type;

    /**
     * Amount, booking time and service type are kept as raw strings; nothing here parses or checks
     * their format, so any conversion happens in callers.
     */
    private String order_amt;
    private String book_time;
    private String service_type;

    /**
     * 车主车辆 id
     */
    private String registration_id;

    /**
     * 订单的服务内容
     */
    private List<Smby_Server> services;

    /**
     * 快照车辆车架号
     */
    private String snap_chasis_num;

    /**
     * 快照车辆车牌号
     */
    private String snap_plate_num;

    /**
     * 该订单下的套餐内容
     */
    private List<Smby_Server> services_db;

    /**
     * 快照规格id
     */
    private String snap_spec_id;

    /**
     * Plain string like the other identifiers here; no link to merchandise_id or registration_id
     * is checked.
     */
    private String store_id;


    public String getMaintainType() {
        return maintainType;
    }

    public void setMaintainType(String maintainType) {
        this.maintainType = maintainType;
    }

    public boolean getCombo() {
        return combo;
    }

    public void setCombo(boolean combo) {
        this.combo = combo;
    }

    public String getMerchandise_id() {
        return merchandise_id;
    }

    public void setMerchandise_id(String merchandise_id) {
        this.merchandise_id = merchandise_id;
    }

    public String getMerchandise_type() {
        return merchandise_type;
    }

    public void setMerchandise_type(String merchandise_type) {
        this.merchandise_type = merchandise_type;
    }

    public String getSnap_chasis_num() {
        return snap_chasis_num;
    }

    public void setSnap_chasis_num(String snap_chasis_num) {
        this.snap_chasis_num = snap_chasis_num;
    }

    public String getSnap_plate_num() {
        return snap_plate_num;
    }

    public void setSnap_plate_num(String snap_plate_num) {
        this.snap_plate_num = snap_plate_num;
    }

    public List<Smby_Server> getServices_db() {
        return services_db;
    }

    /**
     * Stores the given list itself, and null is accepted; a later change to that list by the
     * caller also changes this order.
     */
    public void setServices_db(List<Smby_Server> services_db) {
        this.services_db = services_db;
    }

    public String getSnap_spec_id() {
        return snap_spec_id;
    }

    public void setSnap_spec_id(String snap_spec_id) {
        this.snap_spec_id = snap_spec_id;
    }

    /**
     * 订单金额
     */

    public String getOrder_amt() {
        return order_amt;
    }

    public void setOrder_amt(String order_amt) {
        this.order_amt = order_amt;
    }

    /**
     * 预约时间
     */

    public String getBook_time() {
        return book_time;
    }

    public void setBook_time(String book_time) {
        this.book_time = book_time;
    }


    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getRegistration_id() {
        return registration_id;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }


    /**
     * Returns null until setServices is called, so callers must check before iterating.
     */
    public List<Smby_Server> getServices() {
        return services;
    }

    public void setServices(List<Smby_Server> services) {
        this.services = services;
    }


    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }
}
