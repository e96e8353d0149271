package com.ixdatec.entity;

public class PrizeListBean {

    private String commodityImg;
    private String commodityName;
    private String id;

    public String getCommodityImg() {
        return commodityImg;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getId() {
        return id;
    }
}
