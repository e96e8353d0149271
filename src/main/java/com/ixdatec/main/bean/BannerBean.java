package com.ixdatec.main.bean;

public class BannerBean {

    private String bannerImg;
    private String pageParams;
    private String pageType;
    private String pageUrl;
    private String title;
    private String type;

    public String getBannerImg() {
        return bannerImg;
    }

    public String getPageParams() {
        return pageParams;
    }

    public String getPageType() {
        return pageType;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
