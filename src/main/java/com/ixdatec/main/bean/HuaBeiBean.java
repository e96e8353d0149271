package com.ixdatec.main.bean;

import java.io.Serializable;

public class HuaBeiBean implements Serializable {

    private int couunt;
    private double interest;
    private double price;

    public void setCouunt(int couunt) {
        this.couunt = couunt;
    }

    public void setInterest(double interest) {
        this.interest = interest;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
