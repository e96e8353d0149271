package com.ixdatec.mine.mygift.bean;

public class GivingInfo {

    private String donate_mobile;
    private String gift_count;
    private String gift_id;
    private String gift_img_url;
    private String gift_name;
    private String gift_type;
    private String updated_at;

    public String getDonate_mobile() {
        return donate_mobile;
    }

    public void setDonate_mobile(String donate_mobile) {
        this.donate_mobile = donate_mobile;
    }

    public String getGift_count() {
        return gift_count;
    }

    public void setGift_count(String gift_count) {
        this.gift_count = gift_count;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_img_url() {
        return gift_img_url;
    }

    public void setGift_img_url(String gift_img_url) {
        this.gift_img_url = gift_img_url;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_type() {
        return gift_type;
    }

    public void setGift_type(String gift_type) {
        this.gift_type = gift_type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
