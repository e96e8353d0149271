/*
 * Plain holder of six String values, each with a getter and setter and no validation or
 * conversion.
 */
package com.ixdatec.mine.oilcard.bean;

public class DataInfo {

    /**
     * Every field, price and st_rate included, keeps the raw String given to its setter and stays
     * null until set, so callers that need numbers must parse them themselves.
     */
    private String price;
    private String st_is_vip;
    private String oil_opt_id;
    private String st_month_price;
    private String st_month;
    private String st_rate;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSt_is_vip() {
        return st_is_vip;
    }

    public void setSt_is_vip(String st_is_vip) {
        this.st_is_vip = st_is_vip;
    }

    public String getOil_opt_id() {
        return oil_opt_id;
    }

    public void setOil_opt_id(String oil_opt_id) {
        this.oil_opt_id = oil_opt_id;
    }

    public String getSt_month_price() {
        return st_month_price;
    }

    public void setSt_month_price(String st_month_price) {
        this.st_month_price = st_month_price;
    }

    public String getSt_month() {
        return st_month;
    }

    public void setSt_month(String st_month) {
        this.st_month = st_month;
    }

    public String getSt_rate() {
        return st_rate;
    }

    public void setSt_rate(String st_rate) {
        this.st_rate = st_rate;
    }

}
