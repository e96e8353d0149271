/*
 * Wraps a list of sale entries together with a currentTime string, both as Serializable beans
 * whose accessors only read and write fields. Callers get the entries through getList and read
 * each ListBean's prices, times, stock and pictures as strings. Because the outer bean and
 * ListBean both implement Serializable, the whole structure can be serialized together, as long as
 * the remind value is serializable too.
 */
package com.ixdatec.main.bean;

import java.io.Serializable;
import java.util.List;

public class FirsSaleBean implements Serializable {

    /**
     * Kept as a String alongside the list; no parsing and no comparison with the entries' times
     * happens here.
     */
    private String currentTime;
    /**
     * Null until setList is called. getList returns this same list object, so changes made through
     * it change this bean.
     */
    private List<ListBean> list;

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * As a static nested class, an entry can be created without a FirsSaleBean instance. It must
     * stay Serializable because serializing the outer bean also serializes every entry in list.
     */
    public static class ListBean implements Serializable {
        /**
         * The price fields show_price, guide_price, seckill_price, sell_price_min and
         * sell_price_max are all text, so any comparison or sum needs parsing by the caller.
         */
        private String show_price;
        private String end_time;
        private String goods_name;
        private String goods_id;
        private String get_car_time;
        private String guide_price;
        private String sell_price_max;
        private String shop_id;
        private String start_time;
        /**
         * deposit, total_stock and sell_num are also held as strings, with no numeric check.
         */
        private String deposit;
        private String desc_right;
        private String seckill_price;
        private String policy_shop_id;
        private String total_stock;
        /**
         * remind is typed Object, so readers must cast it, and if it holds a value that is not
         * Serializable, serializing the bean throws NotSerializableException.
         */
        private Object remind;
        /**
         * Pictures are four fixed fields, pic1 to pic4, each with its own accessors; there is no
         * list form.
         */
        private String pic1;
        private String pic2;
        private String pic3;
        private String pic4;
        private String detail;
        private String sell_price_min;
        private String sell_num;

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

        /**
         * Returns whatever object was set, with no type check.
         */
        public Object getRemind() {
            return remind;
        }

        public void setRemind(Object remind) {
            this.remind = remind;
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
}
