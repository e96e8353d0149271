package com.ixdatec.entity;

public class MyLifeQuan {

    private String amount;
    private String id;
    private String name;
    private long t1;

    public String getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getT1() {
        return t1;
    }
}
