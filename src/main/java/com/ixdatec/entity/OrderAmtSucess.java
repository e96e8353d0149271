package com.ixdatec.entity;

public class OrderAmtSucess {

    private String data;

    public String getData() {
        return data;
    }
}
