package com.ixdatec.entity;

import java.util.List;

public class ProtectDetailtList {

    private String address;
    private String area_code;
    private String area_name;
    private String avatar_img_url;
    private double baseprice;
    private String brandImgUrl;
    private List<By4sListBean> by4sList;
    private int comment_count;
    private String contact;
    private String contact2;
    private String distance;
    private int is_vip;
    private double lat;
    private String level;
    private double lon;
    private int order_count;
    private int recommend;
    private int service_count;
    private String special_info;
    private long star_count;
    private int stop;
    private int store_id;
    private String store_name;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getAvatar_img_url() {
        return avatar_img_url;
    }

    public void setAvatar_img_url(String avatar_img_url) {
        this.avatar_img_url = avatar_img_url;
    }

    public void setBaseprice(double baseprice) {
        this.baseprice = baseprice;
    }

    public String getBrandImgUrl() {
        return brandImgUrl;
    }

    public void setBrandImgUrl(String brandImgUrl) {
        this.brandImgUrl = brandImgUrl;
    }

    public List<By4sListBean> getBy4sList() {
        return by4sList;
    }

    public void setBy4sList(List<By4sListBean> by4sList) {
        this.by4sList = by4sList;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContact2(String contact2) {
        this.contact2 = contact2;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setService_count(int service_count) {
        this.service_count = service_count;
    }

    public void setSpecial_info(String special_info) {
        this.special_info = special_info;
    }

    public long getStar_count() {
        return star_count;
    }

    public void setStar_count(long star_count) {
        this.star_count = star_count;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public static class By4sListBean extends ProtectChoose {
    }
}
