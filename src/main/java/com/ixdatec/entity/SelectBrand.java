package com.ixdatec.entity;

public class SelectBrand {

    private String brandId;
    private String brandImgUrl;
    private String brandName;

    public String getBrandId() {
        return brandId;
    }

    public String getBrandImgUrl() {
        return brandImgUrl;
    }

    public String getBrandName() {
        return brandName;
    }
}
