package com.ixdatec.entity;

public class City_ShaiXuan {

    private String area_code;
    private String area_name;
    private String store_count;

    public String getArea_code() {
        return area_code;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getStore_count() {
        return store_count;
    }
}
