package com.ixdatec.entity;

import java.io.Serializable;

public class Xiche_order_item implements Serializable {

    private String merchandise_id;
    private String price;
    private String quantity;
    private String service_id;

    public void setMerchandise_id(String merchandise_id) {
        this.merchandise_id = merchandise_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }
}
