/*
 * Holds one show-car goods entry in which every field, including prices, stock, counts and times,
 * is a String. Each field has a plain getter/setter pair with no validation or conversion. Every
 * field is null until its setter runs, and setters accept any text, including empty strings. Code
 * that sorts, sums or compares prices or times must parse them itself.
 */
package com.ixdatec.main.bean;

public class ShowCarBean {

    private String deposit; //保证金
    private String desc_right; //权益描述
    private String detail; //商品详情

    /**
     * end_time and start_time are both Strings, and the class does not check that the end falls
     * after the start.
     */
    private String end_time; //活动结束时间
    private String get_car_time; //提车日期
    private String goods_id; //商品ID
    private String guide_price; //引导价
    /**
     * pic1 to pic4 are four independent fields, and a picture that was never set is null.
     */
    private String pic1; //商品图1
    private String pic2; //商品图2
    private String pic3; //商品图3
    private String pic4; //商品图4
    private String policy_shop_id; //政策ID
    /**
     * seckill_price, guide_price and show_price are independent Strings, and nothing here orders
     * them or keeps one below another.
     */
    private String seckill_price; //秒杀价格
    /**
     * sell_num and total_stock are text, so a missing value is null rather than 0, and comparing
     * sold against stock means parsing both first.
     */
    private String sell_num; //已售数量
    /**
     * sell_price_max and sell_price_min are stored separately and never checked against each
     * other, so a max below the min is kept as given.
     */
    private String sell_price_max; //销售价格区间最大值
    private String sell_price_min; //销售价格区间最小值
    private String shop_id; //商家id
    private String show_price; //展车价格

    private String start_time; //活动开始时间

    private String total_stock; //商品总库存
    private String goods_name; //商品名


    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }
    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getShow_price() {
        return show_price;
    }

    public void setShow_price(String show_price) {
        this.show_price = show_price;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGet_car_time() {
        return get_car_time;
    }

    public void setGet_car_time(String get_car_time) {
        this.get_car_time = get_car_time;
    }

    public String getGuide_price() {
        return guide_price;
    }

    public void setGuide_price(String guide_price) {
        this.guide_price = guide_price;
    }

    public String getPolicy_shop_id() {
        return policy_shop_id;
    }

    public void setPolicy_shop_id(String policy_shop_id) {
        this.policy_shop_id = policy_shop_id;
    }

    public String getTotal_stock() {
        return total_stock;
    }

    public void setTotal_stock(String total_stock) {
        this.total_stock = total_stock;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    /**
     * Returns the text unchanged. A caller parsing it with Double.parseDouble must handle null,
     * which throws NullPointerException, and empty text, which throws NumberFormatException.
     */
    public String getSell_price_max() {
        return sell_price_max;
    }

    public void setSell_price_max(String sell_price_max) {
        this.sell_price_max = sell_price_max;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getDesc_right() {
        return desc_right;
    }

    public void setDesc_right(String desc_right) {
        this.desc_right = desc_right;
    }

    public String getSeckill_price() {
        return seckill_price;
    }

    public void setSeckill_price(String seckill_price) {
        this.seckill_price = seckill_price;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    /**
     * Same rule as getSell_price_max: the raw text comes back, so null and empty values must be
     * handled before any numeric parse.
     */
    public String getSell_price_min() {
        return sell_price_min;
    }

    public void setSell_price_min(String sell_price_min) {
        this.sell_price_min = sell_price_min;
    }

    public String getPic4() {
        return pic4;
    }

    public void setPic4(String pic4) {
        this.pic4 = pic4;
    }

    public String getSell_num() {
        return sell_num;
    }

    public void setSell_num(String sell_num) {
        this.sell_num = sell_num;
    }
}
