package com.ixdatec.entity;

public class PriviService {

    private String data;

    public String getData() {
        return data;
    }
}
