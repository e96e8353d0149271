package com.ixdatec.entity;

public class Smby_Server {

    private String merchandise_id;
    private String merchandise_type;
    private String name;
    private String price;
    private String quantity;
    private String service_id;

    public void setMerchandise_id(String merchandise_id) {
        this.merchandise_id = merchandise_id;
    }

    public void setMerchandise_type(String merchandise_type) {
        this.merchandise_type = merchandise_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }
}
