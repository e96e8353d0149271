/*
 * Value holder with seven string fields and an int num. The seven-argument constructor fills all
 * the strings, and the no-argument constructor leaves them null. num is set only through setNum.
 */
package com.ixdatec.entity;

public class Tushang {
    private String zixun_imageurl;
    private String zixun_time;//时间
    private String zixun_num;//浏览次数
    private String zixun_title;//标题
    private String zixun_wap;//咨询地址
    /**
     * Two extra image URL fields alongside zixun_imageurl; each is stored and returned on its own
     * and is null when not given.
     */
    private String zixun_imageurl_1;
    private String zixun_imageurl_2;
    /**
     * Separate from zixun_num: num is an int that the constructors never touch, so it stays 0
     * until setNum runs. The two fields are not kept in sync.
     */
    private int num;

    /**
     * Arguments are assigned in the same order as the field declarations, ending with the two
     * numbered image URLs; num is left at 0.
     */
    public Tushang(String zixun_imageurl, String zixun_time, String zixun_num, String zixun_title, String zixun_wap, String zixun_imageurl_1, String zixun_imageurl_2) {
        this.zixun_imageurl = zixun_imageurl;
        this.zixun_time = zixun_time;
        this.zixun_num = zixun_num;
        this.zixun_title = zixun_title;
        this.zixun_wap = zixun_wap;
        this.zixun_imageurl_1 = zixun_imageurl_1;
        this.zixun_imageurl_2 = zixun_imageurl_2;
    }

    public Tushang() {
    }

    public String getZixun_imageurl_1() {
        return zixun_imageurl_1;
    }

    public void setZixun_imageurl_1(String zixun_imageurl_1) {
        this.zixun_imageurl_1 = zixun_imageurl_1;
    }

    public String getZixun_imageurl_2() {
        return zixun_imageurl_2;
    }

    public void setZixun_imageurl_2(String zixun_imageurl_2) {
        this.zixun_imageurl_2 = zixun_imageurl_2;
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

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
