package com.ixdatec.entity;

public class ProtectChoose {

    private int bookNum;
    private long createOn;
    private String endTime;
    private int id;
    private int maintainPrice;
    private int operaterId;
    private int serviceId;
    private String startTime;
    private int status;
    private int type;
    private long updateOn;

    public int getBookNum() {
        return bookNum;
    }

    public void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }

    public void setCreateOn(long createOn) {
        this.createOn = createOn;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMaintainPrice() {
        return maintainPrice;
    }

    public void setMaintainPrice(int maintainPrice) {
        this.maintainPrice = maintainPrice;
    }

    public void setOperaterId(int operaterId) {
        this.operaterId = operaterId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateOn(long updateOn) {
        this.updateOn = updateOn;
    }
}
