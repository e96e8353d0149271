package com.ixdatec.entity;

import java.io.Serializable;

public class ProductChoose implements Serializable {

    private int part_id;
    private int part_orig_price;
    private int part_unit_price;
    private boolean select;
    private String service_id;
    private String service_name;
    private int spec_id;
    private int store_id;

    public void setPart_id(int part_id) {
        this.part_id = part_id;
    }

    public void setPart_orig_price(int part_orig_price) {
        this.part_orig_price = part_orig_price;
    }

    public int getPart_unit_price() {
        return part_unit_price;
    }

    public void setPart_unit_price(int part_unit_price) {
        this.part_unit_price = part_unit_price;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public int getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(int spec_id) {
        this.spec_id = spec_id;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }
}
