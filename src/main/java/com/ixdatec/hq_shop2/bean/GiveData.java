/*
 * Holds a priced shop item's price, count, content text, price_num and list position, all strings
 * except position. The price is kept as text and only parsed when read, so getPrice turns null,
 * empty or non-numeric text into 0.0 instead of throwing.
 */
package com.ixdatec.hq_shop2.bean;

import android.text.TextUtils;

public class GiveData {
    private String price, shop_items_count, shop_items_content,price_num;
    /**
     * No constructor sets this, so it stays 0 until setPosition is called.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public GiveData() {
    }

    public GiveData(String price, String shop_items_count, String shop_items_content, String price_num) {
        this.price = price;
        this.shop_items_count = shop_items_count;
        this.shop_items_content = shop_items_content;
        this.price_num = price_num;
    }

    /**
     * Leaves price_num null.
     */
    public GiveData(String price, String shop_items_count, String shop_items_content) {
        this.price = price;
        this.shop_items_count = shop_items_count;
        this.shop_items_content = shop_items_content;
    }

    public String getPrice_num() {
        return price_num;
    }

    public void setPrice_num(String price_num) {
        this.price_num = price_num;
    }

    /**
     * For example "12.5" gives 12.5, an empty or null price returns 0.0 without parsing, and "abc"
     * fails to parse, is caught and also gives 0.0.
     */
    public Double getPrice() {
        if (!TextUtils.isEmpty(price)) {
            try {
                return Double.parseDouble(price);
            } catch (Exception e) {
                e.printStackTrace();
                return 0.0;
            }
        } else {
            return 0.0;
        }

    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShop_items_count() {

        return shop_items_count;
    }

    public void setShop_items_count(String shop_items_count) {
        this.shop_items_count = shop_items_count;
    }

    public String getShop_items_content() {
        return shop_items_content;
    }

    public void setShop_items_content(String shop_items_content) {
        this.shop_items_content = shop_items_content;
    }
}
