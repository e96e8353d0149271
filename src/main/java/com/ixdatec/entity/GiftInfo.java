/*
 * Holds one gift entry as five strings with getters and setters and no logic. The count is text as
 * well, so callers parse gift_count before any arithmetic and must handle null when it was never
 * set.
 */
package com.ixdatec.entity;

public class GiftInfo {

    private String gift_count;
    private String gift_type;
    private String gift_img_url;
    /**
     * Identifier kept as a string; match gifts with equals.
     */
    private String gift_id;
    private String gift_name;

    public String getGift_count() {
        return gift_count;
    }

    public void setGift_count(String gift_count) {
        this.gift_count = gift_count;
    }

    public String getGift_type() {
        return gift_type;
    }

    public void setGift_type(String gift_type) {
        this.gift_type = gift_type;
    }

    public String getGift_img_url() {
        return gift_img_url;
    }

    public void setGift_img_url(String gift_img_url) {
        this.gift_img_url = gift_img_url;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }
}
