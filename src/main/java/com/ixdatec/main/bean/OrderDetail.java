/*
 * Holds one order record as text: what was bought (goods and spec name, picture, option name),
 * where (shop name, store id, address), contact name and phone numbers, the order time, and money
 * figures such as order amount, deposit and several prices. Each field starts as null, and its
 * setter and getter only store and return the given string, with no parsing or checks.
 */
package com.ixdatec.main.bean;

public  class OrderDetail {


    private String goods_specs_name;
    /**
     * order_time is kept as raw text in whatever format is set, and no date parsing happens here.
     */
    private String order_time;
    private String shop_name;
    private String snap_opt_name;
    private String pic1;
    private String deposit;
    /**
     * Order amount, deposit and the price fields are all Strings. Any sum or comparison needs
     * parsing first, and the caller has to handle a null or non-numeric value.
     */
    private String order_amt;
    private String seckill_price;
    private String purchase;
    /**
     * act_order_id and buy_type are opaque strings; this class gives them no meaning and checks no
     * format.
     */
    private String act_order_id;
    private String buy_type;
    /**
     * tel and contacter_tel are two separate phone fields, and nothing copies one into the other.
     */
    private String tel;
    private String detail_addr;
    private String goods_name;
    private String guide_price;
    private String store_id;
    private String contacter_tel;
    private String contacter;
    private String show_price;

    public String getShow_price() {
        return show_price;
    }

    public void setShow_price(String show_price) {
        this.show_price = show_price;
    }

    public String getContacter() {
        return contacter;
    }

    public void setContacter(String contacter) {
        this.contacter = contacter;
    }

    public String getContacter_tel() {
        return contacter_tel;
    }

    public void setContacter_tel(String contacter_tel) {
        this.contacter_tel = contacter_tel;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getGuide_price() {
        return guide_price;
    }

    public void setGuide_price(String guide_price) {
        this.guide_price = guide_price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getBuy_type() {
        return buy_type;
    }

    public void setBuy_type(String buy_type) {
        this.buy_type = buy_type;
    }

    public String getAct_order_id() {
        return act_order_id;
    }

    public void setAct_order_id(String act_order_id) {
        this.act_order_id = act_order_id;
    }

    public String getPurchase() {
        return purchase;
    }

    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }

    public String getGoods_specs_name() {
        return goods_specs_name;
    }

    public void setGoods_specs_name(String goods_specs_name) {
        this.goods_specs_name = goods_specs_name;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getSnap_opt_name() {
        return snap_opt_name;
    }

    public void setSnap_opt_name(String snap_opt_name) {
        this.snap_opt_name = snap_opt_name;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getOrder_amt() {
        return order_amt;
    }

    public void setOrder_amt(String order_amt) {
        this.order_amt = order_amt;
    }

    public String getSeckill_price() {
        return seckill_price;
    }

    public void setSeckill_price(String seckill_price) {
        this.seckill_price = seckill_price;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getDetail_addr() {
        return detail_addr;
    }

    public void setDetail_addr(String detail_addr) {
        this.detail_addr = detail_addr;
    }
    /**
     * This field is declared after the other accessors, which Java allows. parameter1 is a
     * separate text slot that stays null until set.
     */
    private String parameter1;

    public String getParameter1() {
        return parameter1;
    }

    public void setParameter1(String parameter1) {
        this.parameter1 = parameter1;
    }

}
