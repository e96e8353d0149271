package com.ixdatec.main.bean;

import java.util.List;

public class CarSelectBean {

    private String name;
    private List<String> parameter;

    public String getName() {
        return name;
    }

    public List<String> getParameter() {
        return parameter;
    }
}
