package com.ixdatec.entity;

public class Person {

    private int acVip;
    private String birthdate;
    private String notPayGosOrder;
    private String notReadServiceOrder;
    private int isAutocare;
    private String platform;
    private String washStartTime;
    private String washEndTime;
    private String createAutocareTime;
    private String endAutocareTime;
    private int washVip;
    private String icon_img_url;
    private String nick_name;
    private String mobile;
    private String point;
    private String real_name;
    private String gender;
    private String cust_id;
    private String cust_coupons_number;
    private String cust_car_number;

    public void setAcVip(int acVip) {
        this.acVip = acVip;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setNotPayGosOrder(String notPayGosOrder) {
        this.notPayGosOrder = notPayGosOrder;
    }

    public void setNotReadServiceOrder(String notReadServiceOrder) {
        this.notReadServiceOrder = notReadServiceOrder;
    }

    public int getIsAutocare() {
        return isAutocare;
    }

    public void setIsAutocare(int isAutocare) {
        this.isAutocare = isAutocare;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getWashStartTime() {
        return washStartTime;
    }

    public void setWashStartTime(String washStartTime) {
        this.washStartTime = washStartTime;
    }

    public String getWashEndTime() {
        return washEndTime;
    }

    public void setWashEndTime(String washEndTime) {
        this.washEndTime = washEndTime;
    }

    public String getCreateAutocareTime() {
        return createAutocareTime;
    }

    public void setCreateAutocareTime(String createAutocareTime) {
        this.createAutocareTime = createAutocareTime;
    }

    public String getEndAutocareTime() {
        return endAutocareTime;
    }

    public void setEndAutocareTime(String endAutocareTime) {
        this.endAutocareTime = endAutocareTime;
    }

    public int getWashVip() {
        return washVip;
    }

    public void setWashVip(int washVip) {
        this.washVip = washVip;
    }

    public String getIcon_img_url() {
        return icon_img_url;
    }

    public void setIcon_img_url(String icon_img_url) {
        this.icon_img_url = icon_img_url;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public void setCust_coupons_number(String cust_coupons_number) {
        this.cust_coupons_number = cust_coupons_number;
    }

    public void setCust_car_number(String cust_car_number) {
        this.cust_car_number = cust_car_number;
    }
}
