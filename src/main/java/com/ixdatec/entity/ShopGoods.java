package com.ixdatec.entity;

public class ShopGoods {

    private String id;
    private String name;
    private String pic1;
    private String sellPriceMin;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic1() {
        return pic1;
    }

    public String getSellPriceMin() {
        return sellPriceMin;
    }
}
