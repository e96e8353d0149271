package com.ixdatec.entity;

import java.util.List;

public class ShopSEntity {

    private String brandImgUrl;
    private String id;
    private int isMark;
    private String isMember;
    private String markNum;
    private List<ShopGoodsListBean> shopGoodsList;
    private String shopImg;
    private String shopName;
    private String tel;

    public String getBrandImgUrl() {
        return brandImgUrl;
    }

    public String getId() {
        return id;
    }

    public int getIsMark() {
        return isMark;
    }

    public String getIsMember() {
        return isMember;
    }

    public String getMarkNum() {
        return markNum;
    }

    public List<ShopGoodsListBean> getShopGoodsList() {
        return shopGoodsList;
    }

    public String getShopImg() {
        return shopImg;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTel() {
        return tel;
    }

    public static class ShopGoodsListBean {

        private String deposit;
        private String id;
        private String name;
        private String pic1;

        public String getDeposit() {
            return deposit;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic1() {
            return pic1;
        }
    }
}
