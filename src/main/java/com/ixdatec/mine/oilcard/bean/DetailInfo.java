package com.ixdatec.mine.oilcard.bean;

/**
 * Same fields as AccountInfo plus oil_order_id. All values are kept as unparsed Strings, and each
 * getter returns null until set.
 */
public class DetailInfo {

    private String oil_order_id;
    private String proportion;
    private String t_amt;
    private String order_time;
    private String mark;

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public String getT_amt() {
        return t_amt;
    }

    public void setT_amt(String t_amt) {
        this.t_amt = t_amt;
    }

    public String getOil_order_id() {
        return oil_order_id;
    }

    public void setOil_order_id(String oil_order_id) {
        this.oil_order_id = oil_order_id;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
