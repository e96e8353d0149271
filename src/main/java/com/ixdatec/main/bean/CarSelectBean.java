package com.ixdatec.main.bean;

public class CarSelectBean {

    private String name;
    private String parameter;

    public String getName() {
        return name;
    }

    public String getParameter() {
        return parameter;
    }
}
