package com.ixdatec.entity;

public class LifeHall {

    private double membPrice;
    private String name;
    private String pic1;
    private String sellPriceMin;

    public double getMembPrice() {
        return membPrice;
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
