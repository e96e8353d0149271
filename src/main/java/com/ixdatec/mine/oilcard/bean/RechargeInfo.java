/*
 * Plain holder of four String values with getters and setters. It repeats the oil_opt_id, price
 * and st_month_price fields of DataInfo but does not extend it, so the two types cannot be used in
 * each other's place.
 */
package com.ixdatec.mine.oilcard.bean;

public class RechargeInfo {

    /**
     * oil_opt_id and opt_name are the same two keys that OilCardChargeFragment1 reads from its
     * list and sends when it creates an order.
     */
    private String oil_opt_id;
    private String opt_name;
    private String price;
    private String st_month_price;

    public String getOil_opt_id() {
        return oil_opt_id;
    }

    public void setOil_opt_id(String oil_opt_id) {
        this.oil_opt_id = oil_opt_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSt_month_price() {
        return st_month_price;
    }

    public void setSt_month_price(String st_month_price) {
        this.st_month_price = st_month_price;
    }

    public String getOpt_name() {
        return opt_name;
    }

    public void setOpt_name(String opt_name) {
        this.opt_name = opt_name;
    }
}
