package com.ixdatec.entity;

import java.io.Serializable;
import java.util.List;

public class DriverDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String id;
        private int isMember;
        private double price;
        private String shopId;
        private String shopName;
        private String tel;
        private String title;
        private String titleImgUrl;
        private double vipPrice;
        private int buyNum;
        private int peopleLimit;
        private long signTime;
        private String gatAddrName;
        private String commentTime;
        private String richText;
        private List<String> imgArr;
        private String mobile;
        private String iconImgUrl;
        private int commentCunt;
        private String commentContent;

        public String getId() {
            return id;
        }

        public int getIsMember() {
            return isMember;
        }

        public double getPrice() {
            return price;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getTel() {
            return tel;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleImgUrl() {
            return titleImgUrl;
        }

        public double getVipPrice() {
            return vipPrice;
        }

        public int getBuyNum() {
            return buyNum;
        }

        public int getPeopleLimit() {
            return peopleLimit;
        }

        public long getSignTime() {
            return signTime;
        }

        public String getGatAddrName() {
            return gatAddrName;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public String getRichText() {
            return richText;
        }

        public List<String> getImgArr() {
            return imgArr;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIconImgUrl() {
            return iconImgUrl;
        }

        public int getCommentCunt() {
            return commentCunt;
        }

        public String getCommentContent() {
            return commentContent;
        }
    }
}
