package com.ixdatec.entity;

public class JiFenDate {

    private ShopBean shop;

    public ShopBean getShop() {
        return shop;
    }

    public static class ShopBean {

        private String shopImg;
        private String shopName;

        public String getShopImg() {
            return shopImg;
        }

        public String getShopName() {
            return shopName;
        }
    }
}
