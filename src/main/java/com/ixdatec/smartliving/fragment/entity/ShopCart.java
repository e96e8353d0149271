/*
 * Holds one shopping-cart product for display: image URL, original and current price, name,
 * selected flag and quantity. Every value is a plain String or boolean, and no method parses or
 * validates anything.
 */
package com.ixdatec.smartliving.fragment.entity;

public class ShopCart {

    /** 产品图片URL */
    private String img_url;
    /** 原价 */
    private String oldPrice;
    /** 现价 */
    private String currentPrice;
    /** 产品名称 */
    private String shopName;
    /** 是否选中 */
    private boolean isSelect;
    /**
     * 购物车数量
     */
    private String number="0";

    /**
     * Sets only the four display fields. isSelect starts false and number starts at the string
     * "0", so a new item is unselected with zero quantity until the setters change them.
     */
    public ShopCart(String img_url, String oldPrice, String currentPrice, String shopName) {
        this.img_url = img_url;
        this.oldPrice = oldPrice;
        this.currentPrice = currentPrice;
        this.shopName = shopName;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getNumber() {
        return number;
    }

    /**
     * The quantity stays as text. Callers that need arithmetic must parse it themselves, and this
     * setter accepts any string, including null.
     */
    public void setNumber(String number) {
        this.number = number;
    }
}
