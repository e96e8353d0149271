package com.ixdatec.entity;

import java.io.Serializable;

public class ShopCoupon implements Serializable {

    private String disc;
    private String id;
    private String inventory;
    private String limit;
    private String max;
    private String name;
    private int point;
    private int type;
    private String validBeg;
    private String validEnd;
    private String value;

    public String getDisc() {
        return disc;
    }

    public String getId() {
        return id;
    }

    public String getInventory() {
        return inventory;
    }

    public String getLimit() {
        return limit;
    }

    public String getMax() {
        return max;
    }

    public String getName() {
        return name;
    }

    public int getPoint() {
        return point;
    }

    public int getType() {
        return type;
    }

    public String getValidBeg() {
        return validBeg;
    }

    public String getValidEnd() {
        return validEnd;
    }

    public String getValue() {
        return value;
    }
}
