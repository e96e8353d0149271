package com.ixdatec.main.bean;

public class BannerBean {

    private String bannerImg;
    private String pageParams;
    private int pageType;
    private String pageUrl;
    private String title;
    private int type;

    public String getBannerImg() {
        return bannerImg;
    }

    public String getPageParams() {
        return pageParams;
    }

    public int getPageType() {
        return pageType;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
