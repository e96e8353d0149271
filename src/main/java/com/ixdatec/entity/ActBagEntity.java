/*
 * Carries a two-level result: an outer envelope with a status number, a message, a success flag
 * and a code, plus one nested DataBean of delivery, image-link and status strings. Both levels
 * implement Serializable, and the outer object holds the DataBean in a non-transient field, so a
 * full instance can be written with Java serialization. Every setter stores its argument exactly
 * as given, null included, and no method checks or converts a value.
 */
package com.ixdatec.entity;

import java.io.Serializable;

public class ActBagEntity implements Serializable {

    /**
     * An int, so an envelope that never had this set reads 0, not null. DataBean has its own
     * checkStatus and code fields; nothing here keeps those in step with the outer ones.
     */
    private int checkStatus;
    /**
     * Stays null until setData is called, so a call such as getData().getExpressNo() must first
     * check for null.
     */
    private DataBean data;
    private String msg;
    /**
     * A primitive boolean defaults to false, so an envelope that never had this set reports no
     * success.
     */
    private boolean success;
    private String code;

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Static nested class, so it can be created or deserialized without an outer ActBagEntity
     * instance. It must stay Serializable because the outer class holds it in a serialized field.
     */
    public static class DataBean implements Serializable {

        private String harvestName;
        private String insuranceImgUrl;
        private String expressNo;
        private String deliver;
        private String harvestPhone;
        private String expressCompany;
        private String invoiceImgUrl;
        private String harvestAddress;
        /**
         * Same names as the outer code and checkStatus but a separate field; setting one leaves
         * the other unchanged.
         */
        private String code;
        private int checkStatus;
        private String mark;


        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public int getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(int checkStatus) {
            this.checkStatus = checkStatus;
        }

        public String getDeliver() {
            return deliver;
        }

        public void setDeliver(String deliver) {
            this.deliver = deliver;
        }

        public String getHarvestName() {
            return harvestName;
        }

        public void setHarvestName(String harvestName) {
            this.harvestName = harvestName;
        }

        public String getExpressNo() {
            return expressNo;
        }

        public void setExpressNo(String expressNo) {
            this.expressNo = expressNo;
        }

        public String getInsuranceImgUrl() {
            return insuranceImgUrl;
        }

        public void setInsuranceImgUrl(String insuranceImgUrl) {
            this.insuranceImgUrl = insuranceImgUrl;
        }

        public String getHarvestPhone() {
            return harvestPhone;
        }

        public void setHarvestPhone(String harvestPhone) {
            this.harvestPhone = harvestPhone;
        }

        public String getInvoiceImgUrl() {
            return invoiceImgUrl;
        }

        public void setInvoiceImgUrl(String invoiceImgUrl) {
            this.invoiceImgUrl = invoiceImgUrl;
        }

        public String getExpressCompany() {
            return expressCompany;
        }

        public void setExpressCompany(String expressCompany) {
            this.expressCompany = expressCompany;
        }

        public String getHarvestAddress() {
            return harvestAddress;
        }

        public void setHarvestAddress(String harvestAddress) {
            this.harvestAddress = harvestAddress;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
