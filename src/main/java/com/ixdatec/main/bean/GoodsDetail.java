/*
 * Holds the details of one goods listing as plain text fields: shop identity and contact, pick-up
 * and hold times, up to four picture references, several price figures, stock and sales counts,
 * and a list of per-specification entries. Every value is a String or a list and starts as null.
 * Each setter stores exactly what it is given and each getter hands it back unchanged, with no
 * parsing, validation or defaults. The nested GoodSpecsBean repeats the price, deposit and stock
 * fields for each specification, so a caller can read either the listing-level figures or a chosen
 * spec's figures.
 */
package com.ixdatec.main.bean;

import java.util.List;

public class GoodsDetail {

    /**
     * Field names use snake_case. Anything that maps data onto this class by field name depends on
     * these exact spellings, so renaming a field changes that mapping even when its getter keeps
     * the same name.
     */
    private String shop_img;
    private String get_car_time;
    private String contacter_tel;
    private String custom;     //流程
    private String leaveTime;  //留车时间
    private String detail_addr; //门店地址
    private String desc_right;
    /**
     * The maximum and minimum sell prices are kept as two independent strings, and nothing here
     * checks that sell_price_min is not above sell_price_max. A caller that compares them must
     * parse both: as text, "120000" sorts before "98000" because "1" comes before "9".
     */
    private String sell_price_max;
    private String sell_price_min;
    private String sell_num;
    /**
     * These are four fixed picture slots rather than a list, and any slot may be null, so a caller
     * showing images has to skip the empty ones.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String guide_price;  //参考价
    private String memb_price;    //会员价
    private String detail;
    private String goods_name;
    private String end_time;
    private String show_price;
    /**
     * Prices, deposit, stock and sell count are all text. A caller doing arithmetic must parse
     * them and handle null or non-numeric content itself.
     */
    private String seckill_price;
    private String tel_number;
    private String policy_shop_id;
    private String shop_name;
    private String shop_id;
    private String start_time;
    private String deposit;
    private String total_stock;

    public String getContacter_tel() {
        return contacter_tel;
    }



    public void setContacter_tel(String contacter_tel) {
        this.contacter_tel = contacter_tel;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public String getDetail_addr() {
        return detail_addr;
    }

    public void setDetail_addr(String detail_addr) {
        this.detail_addr = detail_addr;
    }

    public String getShop_img() {
        return shop_img;
    }

    public void setShop_img(String shop_img) {
        this.shop_img = shop_img;
    }

    public String getGet_car_time() {
        return get_car_time;
    }

    public void setGet_car_time(String get_car_time) {
        this.get_car_time = get_car_time;
    }

    public String getTotal_stock() {
        return total_stock;
    }

    public void setTotal_stock(String total_stock) {
        this.total_stock = total_stock;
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

    public String getDesc_right() {
        return desc_right;
    }

    public void setDesc_right(String desc_right) {
        this.desc_right = desc_right;
    }

    /**
     * This is null until setGoodSpecs is called. The setter keeps the caller's list object itself
     * rather than a copy, so later changes the caller makes to that list show through here.
     */
    private List<GoodSpecsBean> goodSpecs;

    /**
     * The accessor pair is named Tel while the field is tel_number. Property-based tools see a
     * property called tel, whereas field-based mapping sees tel_number, so the two routes do not
     * share a name.
     */
    public String getTel() {
        return tel_number;
    }

    public void setTel(String tel_number) {
        this.tel_number = tel_number;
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

    public String getPic4() {
        return pic4;
    }

    public void setPic4(String pic4) {
        this.pic4 = pic4;
    }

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

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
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

    public String getMemb_price() {
        return memb_price;
    }

    public void setMemb_price(String memb_price) {
        this.memb_price = memb_price;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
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

    public String getSell_price_min() {
        return sell_price_min;
    }

    public void setSell_price_min(String sell_price_min) {
        this.sell_price_min = sell_price_min;
    }

    public String getSell_num() {
        return sell_num;
    }

    public void setSell_num(String sell_num) {
        this.sell_num = sell_num;
    }

    /**
     * One specification of the goods, with its own id, name, prices, deposit and stock. It is
     * static, so it can be created without an outer GoodsDetail. Like the outer class, it stores
     * every value as an unchecked String.
     */
    public static class GoodSpecsBean {
        private String memb_price;
        private String goods_specs_id;
        private String name;
        private String deposit;
        private String show_price;
        private String seckill_price;
        private String guide_price;
        private String stock;

        public String getMemb_price() {
            return memb_price;
        }

        public void setMemb_price(String memb_price) {
            this.memb_price = memb_price;
        }

        public String getGoods_specs_id() {
            return goods_specs_id;
        }

        public void setGoods_specs_id(String goods_specs_id) {
            this.goods_specs_id = goods_specs_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getShow_price() {
            return show_price;
        }

        public void setShow_price(String show_price) {
            this.show_price = show_price;
        }

        public String getSeckill_price() {
            return seckill_price;
        }

        public void setSeckill_price(String seckill_price) {
            this.seckill_price = seckill_price;
        }

        public String getGuide_price() {
            return guide_price;
        }

        public void setGuide_price(String guide_price) {
            this.guide_price = guide_price;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }


    }

    /**
     * Returns the stored list reference itself, or null when setGoodSpecs has not been called.
     * Iterating a null result throws NullPointerException.
     */
    public List<GoodSpecsBean> getGoodSpecs() {
        return goodSpecs;
    }

    public void setGoodSpecs(List<GoodSpecsBean> goodSpecs) {
        this.goodSpecs = goodSpecs;
    }
}
