package com.ixdatec.entity;

public class MyLifeQuan {

    private String amount;
    private String id;
    private String name;
    private String t1;

    public String getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getT1() {
        return t1;
    }
}
