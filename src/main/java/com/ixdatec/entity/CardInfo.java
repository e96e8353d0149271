package com.ixdatec.entity;

public class CardInfo {

    private String desc;
    private String price;

    public CardInfo(String desc, String price) {
        this.desc = desc;
        this.price = price;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }
}
