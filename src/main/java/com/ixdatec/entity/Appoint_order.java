package com.ixdatec.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;

/** Posted by AppointOrderActivity as Jackson JSON; it has no getters, so its fields are what is written. */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class Appoint_order {

    private String brand_name;
    private String chooseDate;
    private String endTime;
    private String level1;
    private String level2;
    private String mobile;
    private String name;
    private Double order_amt;
    private String serie_name;
    private String serviceInfoId;
    private String startTime;
    private String storeId;
    private String type;
    private String registrationId;

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setChooseDate(String chooseDate) {
        this.chooseDate = chooseDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLevel1(String level1) {
        this.level1 = level1;
    }

    public void setLevel2(String level2) {
        this.level2 = level2;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_amt(Double order_amt) {
        this.order_amt = order_amt;
    }

    public void setSerie_name(String serie_name) {
        this.serie_name = serie_name;
    }

    public void setServiceInfoId(String serviceInfoId) {
        this.serviceInfoId = serviceInfoId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }
}
