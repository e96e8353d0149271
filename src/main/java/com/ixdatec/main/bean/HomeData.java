package com.ixdatec.main.bean;

public class HomeData {

    private String earnest;
    private String group_price;
    private String image1;
    private String price;
    private String sell_no;
    private String title;
    private String uuid;

    public String getEarnest() {
        return earnest;
    }

    public String getGroup_price() {
        return group_price;
    }

    public String getImage1() {
        return image1;
    }

    public String getPrice() {
        return price;
    }

    public String getSell_no() {
        return sell_no;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }
}
