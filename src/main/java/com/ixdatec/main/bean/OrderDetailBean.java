package com.ixdatec.main.bean;

public class OrderDetailBean {

    private String act_order_id;
    private String buy_time;
    private int buy_type;
    private String image1;
    private String order_amt;
    private String parameter1;
    private String store_id;
    private String store_name;
    private String title;

    public String getAct_order_id() {
        return act_order_id;
    }

    public String getBuy_time() {
        return buy_time;
    }

    public int getBuy_type() {
        return buy_type;
    }

    public String getImage1() {
        return image1;
    }

    public String getOrder_amt() {
        return order_amt;
    }

    public String getParameter1() {
        return parameter1;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getTitle() {
        return title;
    }
}
