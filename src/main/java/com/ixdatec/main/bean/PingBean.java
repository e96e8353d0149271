package com.ixdatec.main.bean;

public class PingBean {

    private String act_order_id;
    private String created_at;
    private String cust_id;
    private String icon_img_url;
    private String nick_name;

    public String getAct_order_id() {
        return act_order_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCust_id() {
        return cust_id;
    }

    public String getIcon_img_url() {
        return icon_img_url;
    }

    public String getNick_name() {
        return nick_name;
    }
}
