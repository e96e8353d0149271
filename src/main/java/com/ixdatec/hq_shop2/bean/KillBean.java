package com.ixdatec.hq_shop2.bean;

import java.io.Serializable;

public class KillBean implements Serializable {

    private String bargain_price;
    private String classify_id;
    private String classify_img;
    private String classify_name;
    private String end_time;
    private String id;
    private String new_price;
    private String old_price;
    private String product_id;
    private String product_name;
    private String product_ntext;
    private String start_time;

    public String getBargain_price() {
        return bargain_price;
    }

    public void setBargain_price(String bargain_price) {
        this.bargain_price = bargain_price;
    }

    public void setClassify_id(String classify_id) {
        this.classify_id = classify_id;
    }

    public String getClassify_img() {
        return classify_img;
    }

    public void setClassify_img(String classify_img) {
        this.classify_img = classify_img;
    }

    public String getClassify_name() {
        return classify_name;
    }

    public void setClassify_name(String classify_name) {
        this.classify_name = classify_name;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNew_price(String new_price) {
        this.new_price = new_price;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_ntext() {
        return product_ntext;
    }

    public void setProduct_ntext(String product_ntext) {
        this.product_ntext = product_ntext;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
