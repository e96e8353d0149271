/*
 * Groups a shop name and a code with a list of Serclass records. The list stays null until
 * setSerclassList runs, and getSerclassList returns the stored list itself.
 */
package com.ixdatec.entity;

import java.util.List;

// 门店列表类
public class ShopList {
    private String shopName;
    private String code;
    private List<Serclass> serclassList;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public List<Serclass> getSerclassList() {
        return serclassList;
    }

    public void setSerclassList(List<Serclass> serclassList) {
        this.serclassList = serclassList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


}
