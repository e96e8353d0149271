package com.ixdatec.entity;

public class Weizhang_detail {

    private String address;
    private String content;
    private String price;
    private String score;
    private String time;

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getPrice() {
        return price;
    }

    public String getScore() {
        return score;
    }

    public String getTime() {
        return time;
    }
}
