package com.ixdatec.smartliving.fragment.entity;

import java.io.Serializable;

public class SmartOrderInfo implements Serializable {

    private String commodityUuid;
    private String commonditySpecUuid;
    private double price;
    private int purchaseQuantity;
    private String url;
    private String name;

    public void setCommodityUuid(String commodityUuid) {
        this.commodityUuid = commodityUuid;
    }

    public void setCommonditySpecUuid(String commonditySpecUuid) {
        this.commonditySpecUuid = commonditySpecUuid;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPurchaseQuantity(int purchaseQuantity) {
        this.purchaseQuantity = purchaseQuantity;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }
}
