package com.ixdatec.entity;

import java.util.List;

public class ProtectPlan {

    private int carTypeId;
    private long createOn;
    private int ctServiceId;
    private int guidePrice;
    private int operaterId;
    private int preferentialPrice;
    public boolean isSelect;
    private int type;
    private long updateOn;
    private List<String> itemList;

    public void setCarTypeId(int carTypeId) {
        this.carTypeId = carTypeId;
    }

    public void setCreateOn(long createOn) {
        this.createOn = createOn;
    }

    public void setCtServiceId(int ctServiceId) {
        this.ctServiceId = ctServiceId;
    }

    public int getGuidePrice() {
        return guidePrice;
    }

    public void setGuidePrice(int guidePrice) {
        this.guidePrice = guidePrice;
    }

    public void setOperaterId(int operaterId) {
        this.operaterId = operaterId;
    }

    public int getPreferentialPrice() {
        return preferentialPrice;
    }

    public void setPreferentialPrice(int preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateOn(long updateOn) {
        this.updateOn = updateOn;
    }

    public List<String> getItemList() {
        return itemList;
    }
}
