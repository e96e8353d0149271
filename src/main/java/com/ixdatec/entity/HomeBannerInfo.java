package com.ixdatec.entity;

public class HomeBannerInfo {

    private String img_href;
    private String img_url;

    public String getImg_href() {
        return img_href;
    }

    public String getImg_url() {
        return img_url;
    }
}
