package com.ixdatec.main.bean;

import java.io.Serializable;

public class RushBuyCarBean implements Serializable {

    private String category;
    private String details;
    private String earnest;
    private String earnest_single;
    private String end_time;
    private String group1;
    private String group2;
    private String group3;
    private String group4;
    private String group_price;
    private String image1;
    private String image2;
    private String image3;
    private String image4;
    private String parameter1;
    private String price;
    private String sell_no;
    private String start_time;
    private String status;
    private String stock;
    private String title;
    private String uuid;

    public String getCategory() {
        return category;
    }

    public String getDetails() {
        return details;
    }

    public String getEarnest() {
        return earnest;
    }

    public String getEarnest_single() {
        return earnest_single;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getGroup1() {
        return group1;
    }

    public String getGroup2() {
        return group2;
    }

    public String getGroup3() {
        return group3;
    }

    public String getGroup4() {
        return group4;
    }

    public String getGroup_price() {
        return group_price;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }

    public String getImage4() {
        return image4;
    }

    public String getParameter1() {
        return parameter1;
    }

    public String getPrice() {
        return price;
    }

    public String getSell_no() {
        return sell_no;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public String getStock() {
        return stock;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }
}
