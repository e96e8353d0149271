package com.ixdatec.entity;

public class CardInfo {

    private String desc;
    private String price;

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }
}
