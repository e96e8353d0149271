package com.ixdatec.main.bean;

public class SearchGoodsBean {

    private String group_price;
    private String image1;
    private String price;
    private String title;
    private String type;
    private String uuid;

    public String getGroup_price() {
        return group_price;
    }

    public String getImage1() {
        return image1;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }
}
