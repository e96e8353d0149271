/*
 * Holds one order record as five String fields, with plain getters and setters. The amounts and
 * the time are stored as text, so callers must parse them before any arithmetic or sorting.
 * Because nothing validates or links the fields, the two amounts can be set independently and are
 * not checked against each other. Every field starts null.
 */
package com.ixdatec.entity;

/**
 * 定义实体类
 */
public class OilInfo {
    /**
     * The id is a String, so ids that look like numbers compare as text.
     */
    private  String  oil_order_id;   //订单号
    private  String  order_original_price;  //订单实际金额
    private  String  order_time;    //订单时间
    private  String  order_amt;   //订单实付金额
    private  String  opt_type;      //消费类型

    public String getOil_order_id() {
        return oil_order_id;
    }

    public void setOil_order_id(String oil_order_id) {
        this.oil_order_id = oil_order_id;
    }

    public String getOrder_original_price() {
        return order_original_price;
    }

    public void setOrder_original_price(String order_original_price) {
        this.order_original_price = order_original_price;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getOrder_amt() {
        return order_amt;
    }

    public void setOrder_amt(String order_amt) {
        this.order_amt = order_amt;
    }

    public String getOpt_type() {
        return opt_type;
    }

    public void setOpt_type(String opt_type) {
        this.opt_type = opt_type;
    }
}
