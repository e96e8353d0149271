package com.ixdatec.main.bean;

public class ShowCarMainBean {

    private String categoryName;
    private ShopByCategoryBean shopByCategory;
    private String shop_id;
    private String shop_img;
    private String shop_name;

    public String getCategoryName() {
        return categoryName;
    }

    public ShopByCategoryBean getShopByCategory() {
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

        private String type;
        private String shop_img;
        private String shop_name;
        private String shop_id;

        public String getType() {
            return type;
        }

        public String getShop_img() {
            return shop_img;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_id() {
            return shop_id;
        }
    }
}
