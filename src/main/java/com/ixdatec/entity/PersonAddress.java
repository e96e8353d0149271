package com.ixdatec.entity;

public class PersonAddress {

    private String address;
    private String cust_address_id;
    private String name;
    private String phoneNum;
    private boolean choose;

    public String getAddress() {
        return address;
    }

    public String getCust_address_id() {
        return cust_address_id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public boolean isChoose() {
        return choose;
    }
}
