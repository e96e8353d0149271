/*
 * Holds one news message as five string fields, set all at once through the five-argument
 * constructor or one at a time through setters on an empty instance, with no parsing or checks.
 */
package com.ixdatec.entity;

/**
 * 资讯消息
 */
public class Zixun {
    private String zixun_title;
    private String zixun_imageurl;
    private String zixun_time;
    private String zixun_num;
    private String zixun_wap;


    /**
     * The parameter order is title, image URL, time, num, wap; since all are strings, swapped
     * arguments compile silently and land in the wrong fields.
     */
    public Zixun(String zixun_title, String zixun_imageurl, String zixun_time, String zixun_num, String zixun_wap) {
        this.zixun_title = zixun_title;
        this.zixun_imageurl = zixun_imageurl;
        this.zixun_time = zixun_time;
        this.zixun_num = zixun_num;
        this.zixun_wap = zixun_wap;
    }

    /**
     * Leaves all five fields null until the setters fill them.
     */
    public Zixun() {

    }

    public String getZixun_imageurl() {
        return zixun_imageurl;
    }

    public void setZixun_imageurl(String zixun_imageurl) {
        this.zixun_imageurl = zixun_imageurl;
    }

    public String getZixun_time() {
        return zixun_time;
    }

    public void setZixun_time(String zixun_time) {
        this.zixun_time = zixun_time;
    }

    public String getZixun_num() {
        return zixun_num;
    }

    public void setZixun_num(String zixun_num) {
        this.zixun_num = zixun_num;
    }

    public String getZixun_title() {
        return zixun_title;
    }

    public void setZixun_title(String zixun_title) {
        this.zixun_title = zixun_title;
    }

    public String getZixun_wap() {
        return zixun_wap;
    }

    public void setZixun_wap(String zixun_wap) {
        this.zixun_wap = zixun_wap;
    }
}
