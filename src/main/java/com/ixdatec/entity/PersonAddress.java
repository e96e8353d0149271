package com.ixdatec.entity;

public class PersonAddress {

    private String address;
    private String cust_address_id;
    private String name;
    private String phoneNum;
    private boolean isChoose;

    public PersonAddress(String name, String phoneNum, String address, boolean isChoose, String cust_address_id) {
        this.name = name;
        this.phoneNum = phoneNum;
        this.address = address;
        this.isChoose = isChoose;
        this.cust_address_id = cust_address_id;
    }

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
        return isChoose;
    }
}
