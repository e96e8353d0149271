/*
 * Serializable order with an amount, registration id, service type, booking time, store id and a
 * list of Xiche_order_item entries. Every field starts null and is filled through setters.
 */
package com.ixdatec.entity;

import java.io.Serializable;
import java.util.List;

public class Xiche_order implements Serializable {
    private String order_amt;

    private String registration_id;
    private String service_type;
    private String book_time;
    /**
     * The store id is kept as a String here, while StoreInfo holds store_id as an int, so moving a
     * value between them needs a conversion.
     */
    private String store_id;


    /**
     * getServices returns this stored list, not a copy; the list is null until setServices runs.
     */
    private List<Xiche_order_item> services;


    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getOrder_amt() {
        return order_amt;
    }

    public void setOrder_amt(String order_amt) {
        this.order_amt = order_amt;
    }


    public String getRegistration_id() {
        return registration_id;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getBook_time() {
        return book_time;
    }

    public void setBook_time(String book_time) {
        this.book_time = book_time;
    }

    public List<Xiche_order_item> getServices() {
        return services;
    }

    public void setServices(List<Xiche_order_item> services) {
        this.services = services;
    }
}
