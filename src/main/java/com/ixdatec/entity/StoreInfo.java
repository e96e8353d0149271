/*
 * Serializable store record with a numeric id, coordinates, counts, a rating and flags, alongside
 * text fields for name, address, area, contacts, run time, images, tags and distance. It holds
 * kinds of values that ShopInfo also holds, but with other types: lat and lon are doubles here,
 * and stop, recommend and comment_count are ints. Only the implicit no-argument constructor
 * exists, so values come in through setters and go out unchanged.
 */
package com.ixdatec.entity;

import java.io.Serializable;

public class StoreInfo implements Serializable {

    /**
     * int id, so it reads 0 until setStore_id runs; 0 is not distinguished from unset.
     */
    private int store_id;
    /**
     * The only field with an initialiser: on a fresh object getDistance returns "0" instead of
     * null. setDistance replaces that value and may also set null.
     */
    private String distance="0";//距离

    private String level1;//星级
    private String level;//星级
    private String run_time;//营业时间
    private String store_name;
    /**
     * Primitive doubles default to 0.0, so a store whose position was never set reads as 0.0, 0.0
     * rather than as missing.
     */
    private double lat;//纬度
    private double lon;//经度
    /**
     * A single String, so several tags must be combined into one value by whoever sets it.
     */
    private String special_info;//店铺特色(标签)
    private String address;
    private String area_name;//区
    private String area_code;//区code
    private String contact;//电话
    private String contact2;//电话2
    /**
     * int flag; the class attaches no meaning to particular values.
     */
    private int recommend;//是否推荐
    private String storeChild;//agent子店
    private String avatar_img_url;
    private String brandImgUrl;//第一张品牌图
    /**
     * int flag, 0 until setIs4s runs.
     */
    private int is4s;

    private int is_vip;
    private int order_count;
    private int service_count;
    /**
     * double rating, 0.0 until set; ShopInfo keeps its rating as a float.
     */
    private double star_count;//分数
    private int comment_count;//评论数
    /**
     * int field, so it holds whole numbers only.
     */
    private int baseprice;//起步价
    /**
     * setStop accepts any int; it does not limit the value to the two listed in the comment.
     */
    private int stop;//0开放 1暂停接单


    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getStop() {
        return stop;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getService_count() {
        return service_count;
    }

    public void setService_count(int service_count) {
        this.service_count = service_count;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getIs4s() {
        return is4s;
    }

    public void setIs4s(int is4s) {
        this.is4s = is4s;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public String getContact2() {
        return contact2;
    }

    public void setContact2(String contact2) {
        this.contact2 = contact2;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public String getAvatar_img_url() {
        return avatar_img_url;
    }

    public void setAvatar_img_url(String avatar_img_url) {
        this.avatar_img_url = avatar_img_url;
    }

    public String getBrandImgUrl() {
        return brandImgUrl;
    }

    public void setBrandImgUrl(String brandImgUrl) {
        this.brandImgUrl = brandImgUrl;
    }

    public double getStar_count() {
        return star_count;
    }

    public void setStar_count(double star_count) {
        this.star_count = star_count;
    }

    public String getRun_time() {
        return run_time;
    }

    public void setRun_time(String run_time) {
        this.run_time = run_time;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel1() {
        return level1;
    }

    public void setLevel1(String level1) {
        this.level1 = level1;
    }

    public int getBaseprice() {
        return baseprice;
    }

    public void setBaseprice(int baseprice) {
        this.baseprice = baseprice;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public String getDistance() {
        return distance;
    }

    public String getSpecial_info() {
        return special_info;
    }

    public void setSpecial_info(String special_info) {
        this.special_info = special_info;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStoreChild() {
        return storeChild;
    }

    public void setStoreChild(String storeChild) {
        this.storeChild = storeChild;
    }
}
