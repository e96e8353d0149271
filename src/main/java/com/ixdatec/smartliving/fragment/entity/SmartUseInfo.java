package com.ixdatec.smartliving.fragment.entity;

public class SmartUseInfo {

    private String data;

    public String getData() {
        return data;
    }
}
