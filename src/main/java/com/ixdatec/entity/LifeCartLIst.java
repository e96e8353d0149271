package com.ixdatec.entity;

import java.util.List;

public class LifeCartLIst {

    public boolean isSelect;
    private String brandImgUrl;
    private String id;
    private String shopName;
    private List<ShoppingCartListBean> shoppingCartList;

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getBrandImgUrl() {
        return brandImgUrl;
    }

    public String getId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public List<ShoppingCartListBean> getShoppingCartList() {
        return shoppingCartList;
    }

    public static class ShoppingCartListBean {

        public boolean isSelect;
        private int count;
        private String actualAmount;
        private String goodsImg;
        private String goodsName;
        private String id;
        private String originalAmount;
        private String specsId;
        private String specsName;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getActualAmount() {
            return actualAmount;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getId() {
            return id;
        }

        public String getOriginalAmount() {
            return originalAmount;
        }

        public String getSpecsId() {
            return specsId;
        }

        public String getSpecsName() {
            return specsName;
        }
    }
}
