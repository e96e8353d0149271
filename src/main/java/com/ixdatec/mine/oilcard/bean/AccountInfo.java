/*
 * Plain holder of four String values, each with a getter and setter. Nothing is parsed or checked,
 * so every field stays null until its setter runs. DetailInfo extends this class and adds one more
 * field.
 */
package com.ixdatec.mine.oilcard.bean;

public class AccountInfo {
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
