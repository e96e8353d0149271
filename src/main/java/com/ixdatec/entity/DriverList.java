package com.ixdatec.entity;

import java.io.Serializable;

public class DriverList implements Serializable {

    private String actAddr;
    private String actAddrName;
    private String buyNum;
    private String createTime;
    private String endTime;
    private String gatAddr;
    private String gatAddrName;
    private String id;
    private String peopleLimit;
    private String price;
    private String title;
    private String titleImgUrl;
    private String vipPrice;

    public String getActAddr() {
        return actAddr;
    }

    public String getActAddrName() {
        return actAddrName;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGatAddr() {
        return gatAddr;
    }

    public String getGatAddrName() {
        return gatAddrName;
    }

    public String getId() {
        return id;
    }

    public String getPeopleLimit() {
        return peopleLimit;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImgUrl() {
        return titleImgUrl;
    }

    public String getVipPrice() {
        return vipPrice;
    }
}
