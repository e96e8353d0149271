/*
 * Holds one wish entry as a plain mutable object with a getter/setter pair per field and no
 * validation. wish_price, lick_count, state, cust_id and wish_id are ints that read 0 until set,
 * while the String fields read null.
 */
package com.ixdatec.main.bean;

public class WishingBean {

    private String create_time;
    /**
     * lick_count is a plain int with no increment method, so callers update it only through
     * setLick_count, and nothing stops a negative value.
     */
    private int lick_count;
    private String nick_name;
    private String brand_img_url;
    private String icon_img_url;
    private int state;
    private int cust_id;
    private int wish_price;

    public int getWish_price() {
        return wish_price;
    }

    public void setWish_price(int wish_price) {
        this.wish_price = wish_price;
    }

    /**
     * getWish_content and getWish_id use fields declared further down; Java resolves fields
     * regardless of declaration order, so moving those declarations changes nothing.
     */
    public String getWish_content() {
        return wish_content;
    }

    public void setWish_content(String wish_content) {
        this.wish_content = wish_content;
    }

    public int getWish_id() {
        return wish_id;
    }

    public void setWish_id(int wish_id) {
        this.wish_id = wish_id;
    }

    private String wish_content;

    private int wish_id;


    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getLick_count() {
        return lick_count;
    }

    public void setLick_count(int lick_count) {
        this.lick_count = lick_count;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getBrand_img_url() {
        return brand_img_url;
    }

    public void setBrand_img_url(String brand_img_url) {
        this.brand_img_url = brand_img_url;
    }

    public String getIcon_img_url() {
        return icon_img_url;
    }

    public void setIcon_img_url(String icon_img_url) {
        this.icon_img_url = icon_img_url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCust_id() {
        return cust_id;
    }

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
    }
}
