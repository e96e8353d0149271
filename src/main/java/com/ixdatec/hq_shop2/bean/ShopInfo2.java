/*
 * Carries one shop's details: id, name, description, type, status, message, several price values,
 * an image list and a classification list. Each price is stored as the raw string given to its
 * setter, with no parsing or range check, so callers must convert it and handle null themselves.
 * Every field stays null until its setter is called.
 */
package com.ixdatec.hq_shop2.bean;

import com.ixdatec.hq_shops.ClassifyInfo;

import java.util.ArrayList;

public class ShopInfo2 {

    private String shopId,basePrice,fullName,description,baseMaxPrice,minPrice,maxPrice,msg,shopType;
    private String shopStatus;

    /**
     * The setter stores and the getter returns this same list object, so changes a caller makes
     * through either reference are seen here too.
     */
    private ArrayList<String> shopListImg;
    /**
     * Shared by reference in the same way as shopListImg; the elements are ClassifyInfo objects.
     */
    private ArrayList<ClassifyInfo> shopClassify;

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBaseMaxPrice() {
        return baseMaxPrice;
    }

    public void setBaseMaxPrice(String baseMaxPrice) {
        this.baseMaxPrice = baseMaxPrice;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }




    public String getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(String shopStatus) {
        this.shopStatus = shopStatus;
    }


    public ArrayList<String> getShopListImg() {
        return shopListImg;
    }

    public void setShopListImg(ArrayList<String> shopListImg) {
        this.shopListImg = shopListImg;
    }

    public ArrayList<ClassifyInfo> getShopClassify() {
        return shopClassify;
    }

    public void setShopClassify(ArrayList<ClassifyInfo> shopClassify) {
        this.shopClassify = shopClassify;
    }


}
