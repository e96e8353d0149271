package com.ixdatec.entity;

public class LifeQuan {

    private boolean select;
    private String amount;
    private String coupons_description;
    private String disc;
    private String flag;
    private String id;
    private String name;
    private String storeName;
    private long t1;
    private long t2;
    private String type;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getAmount() {
        return amount;
    }

    public String getCoupons_description() {
        return coupons_description;
    }

    public String getDisc() {
        return disc;
    }

    public String getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStoreName() {
        return storeName;
    }

    public long getT1() {
        return t1;
    }

    public long getT2() {
        return t2;
    }

    public String getType() {
        return type;
    }
}
