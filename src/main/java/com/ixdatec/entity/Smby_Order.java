/*
 * Order record holding an amount, contact and address, a booking time, a service type and
 * condition, a registration id, snap_ plate, chassis and spec values, a combo field and a list of
 * Smby_Server entries. It has only the implicit no-argument constructor, so every field is null
 * until its setter runs. Accessors store and return values unchanged.
 */
package com.ixdatec.entity;

import java.util.List;

public class Smby_Order {
    /**
     * The amount is text, and nothing here relates it to the services list, so any total has to be
     * computed and kept consistent by the caller.
     */
    private String order_amt;
    private String contact;
    private String address;
    private String book_time;
    private String service_type;
    private String service_condition;
    private String registration_id;
    private String snap_plate_num;
    private String snap_chasis_num;
    private String snap_spec_id;
    private String combo;

    public String getCombo() {
        return combo;
    }

    public void setCombo(String combo) {
        this.combo = combo;
    }

    public String getSnap_chasis_num() {
        return snap_chasis_num;
    }

    public void setSnap_chasis_num(String snap_chasis_num) {
        this.snap_chasis_num = snap_chasis_num;
    }

    /**
     * This field is null until setServices runs. getServices returns that same list, so edits made
     * through it change the order.
     */
    private List<Smby_Server> services;


    public String getSnap_plate_num() {
        return snap_plate_num;
    }

    public void setSnap_plate_num(String snap_plate_num) {
        this.snap_plate_num = snap_plate_num;
    }

    public String getSnap_spec_id() {
        return snap_spec_id;
    }

    public void setSnap_spec_id(String snap_spec_id) {
        this.snap_spec_id = snap_spec_id;
    }


    public String getOrder_amt() {
        return order_amt;
    }

    public void setOrder_amt(String order_amt) {
        this.order_amt = order_amt;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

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

    public String getService_condition() {
        return service_condition;
    }

    public void setService_condition(String service_condition) {
        this.service_condition = service_condition;
    }

    public String getRegistration_id() {
        return registration_id;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }

    public List<Smby_Server> getServices() {
        return services;
    }

    public void setServices(List<Smby_Server> services) {
        this.services = services;
    }
}
