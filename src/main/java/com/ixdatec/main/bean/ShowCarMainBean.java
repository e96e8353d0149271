package com.ixdatec.main.bean;

import java.util.List;

public class ShowCarMainBean {

    private String categoryName;
    private List<ShopByCategoryBean> shopByCategory;
    private String shop_id;
    private String shop_img;
    private String shop_name;

    public String getCategoryName() {
        return categoryName;
    }

    public List<ShopByCategoryBean> getShopByCategory() {
        return shopByCategory;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_img() {
        return shop_img;
    }

    public String getShop_name() {
        return shop_name;
    }

    public static class ShopByCategoryBean {

        private String shop_id;
        private String shop_img;
        private String shop_name;
        private int type;

        public ShopByCategoryBean(int type) {
            this.type = type;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getShop_img() {
            return shop_img;
        }

        public String getShop_name() {
            return shop_name;
        }

        public int getType() {
            return type;
        }
    }
}
