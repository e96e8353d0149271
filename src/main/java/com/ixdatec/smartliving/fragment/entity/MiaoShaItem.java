package com.ixdatec.smartliving.fragment.entity;

public class MiaoShaItem {

    private String currentPrice;
    private String img_url;
    private String oldPrice;

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getOldPrice() {
        return oldPrice;
    }
}
