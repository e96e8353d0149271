/*
 * Serializable description of one shop: identity, contact, location, display image and title,
 * type, counts, prices, rating, VIP and 4S flags, partner brands, five service lists and an image
 * list. One constructor fills the summary fields, and setters fill the rest. Accessors store and
 * return values without any conversion or checks.
 */
package com.ixdatec.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//门店信息
public class ShopInfo implements Serializable {

    /**
     * The descriptive fields are strings, so numbers such as buyNum, distance or servicenum pass
     * through as text and are never parsed here.
     */
    private String buyNum;
    private String address;
    private String distance;
    private String shop_id;
    private String tel;
    private String discount;
    private String time;
    /**
     * Coordinates are kept as strings; code that needs numeric positions must parse them itself.
     */
    private String lon;//经度
    private String lat;//纬度
    private String showImg;//店铺图标
    private String shopTitle;//店铺名称
    private String shopType;//店铺类型
    private String servicenum;//车辆数量

    private String washcarprice;//洗车价格
    private String old_price;//原价
    private String comment_count;//评论
    /**
     * int flag, 0 until set; the class gives no meaning to particular values.
     */
    private int is_vip;
    /**
     * float rating, 0.0 until setStar_count is called.
     */
    private float star_count;//评分
    private String level1;
    private String level;
    private String stop;
    private String recommend;
    private String brandImgUrl;//品牌URL
    /**
     * Another int flag. The class does not tie it to partners, so partners can be set or left null
     * whatever is4s holds.
     */
    private int is4s;
    /**
     * Not initialised, unlike the lists below, so getPartners returns null until setPartners is
     * called.
     */
    private List<String> partners;//4s的时候的品牌集合

    /**
     * Field initialisers run before either constructor body, so both constructors start with these
     * six empty lists. A setter can later replace one with any list, including null.
     */
    private List<ListService> listService = new ArrayList<>();//原项目结构
    private List<ListService_baoyang> listService_baoyang = new ArrayList<>();//保养项目
    private List<ListService_sbaoyang> listService_baoyang_s = new ArrayList<>();//上汽大众保养项目
    private List<ListService_meirong> listService_meirong = new ArrayList<>();//美容项目
    private List<ListService_banpen> listService_banpen = new ArrayList<>();//钣喷项目
    private List<ListImg> listImg = new ArrayList<>();//轮播

    /**
     * Parameter order differs from field order: shop_id comes first, and lon and lat come last.
     * Fields not listed (tel, prices, rating, flags and so on) keep their defaults, and the lists
     * stay empty.
     */
    public ShopInfo(String shop_id, String showImg, String shopTitle, String shopType, String buyNum, String address, String distance, String servicenum, String lon, String lat) {
        this.showImg = showImg;
        this.shopTitle = shopTitle;
        this.shopType = shopType;
        this.buyNum = buyNum;
        this.address = address;
        this.distance = distance;
        this.servicenum = servicenum;
        this.shop_id = shop_id;
        this.lon = lon;
        this.lat = lat;
    }

    /**
     * Leaves every scalar field at its default and every list except partners empty.
     */
    public ShopInfo() {
    }

    public int getIs4s() {
        return is4s;
    }

    public void setIs4s(int is4s) {
        this.is4s = is4s;
    }

    public List<String> getPartners() {
        return partners;
    }

    public void setPartners(List<String> partners) {
        this.partners = partners;
    }

    public String getBrandImgUrl() {
        return brandImgUrl;
    }

    public void setBrandImgUrl(String brandImgUrl) {
        this.brandImgUrl = brandImgUrl;
    }

    public String getServicenum() {
        return servicenum;
    }

    public void setServicenum(String servicenum) {
        this.servicenum = servicenum;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the live list rather than a copy, so add or clear calls by the caller change this
     * ShopInfo directly; the same holds for the other list getters.
     */
    public List<ListService> getListService() {
        return listService;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setListService(List<ListService> listService) {
        this.listService = listService;
    }

    public List<ListImg> getListImg() {
        return listImg;
    }

    public void setListImg(List<ListImg> listImg) {
        this.listImg = listImg;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public List<ListService_sbaoyang> getListService_baoyang_s() {
        return listService_baoyang_s;
    }

    public void setListService_baoyang_s(List<ListService_sbaoyang> listService_baoyang_s) {
        this.listService_baoyang_s = listService_baoyang_s;
    }

    public List<ListService_baoyang> getListService_baoyang() {
        return listService_baoyang;
    }

    public void setListService_baoyang(List<ListService_baoyang> listService_baoyang) {
        this.listService_baoyang = listService_baoyang;
    }

    public List<ListService_meirong> getListService_meirong() {
        return listService_meirong;
    }

    public void setListService_meirong(List<ListService_meirong> listService_meirong) {
        this.listService_meirong = listService_meirong;
    }

    public List<ListService_banpen> getListService_banpen() {
        return listService_banpen;
    }

    public void setListService_banpen(List<ListService_banpen> listService_banpen) {
        this.listService_banpen = listService_banpen;
    }

    public String getWashcarprice() {
        return washcarprice;
    }

    public void setWashcarprice(String washcarprice) {
        this.washcarprice = washcarprice;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public float getStar_count() {
        return star_count;
    }

    public void setStar_count(float star_count) {
        this.star_count = star_count;
    }

    public String getLevel1() {
        return level1;
    }

    public void setLevel1(String level1) {
        this.level1 = level1;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getStop() {
        return stop;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

}
