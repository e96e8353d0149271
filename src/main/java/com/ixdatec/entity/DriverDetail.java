package com.ixdatec.entity;

import java.io.Serializable;

public class DriverDetail implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String title;
        private String price;
        private String vipPrice;
        private String isMember;
        private String buyNum;
        private String peopleLimit;
        private String signTime;
        private String gatAddrName;
        private String tel;
        private String commentTime;
        private String richText;
        private String imgArr;
        private String mobile;
        private String iconImgUrl;
        private String commentCunt;
        private String commentContent;
        private String titleImgUrl;
        private String shopName;
        private String id;
        private String shopId;

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public String getIsMember() {
            return isMember;
        }

        public String getBuyNum() {
            return buyNum;
        }

        public String getPeopleLimit() {
            return peopleLimit;
        }

        public String getSignTime() {
            return signTime;
        }

        public String getGatAddrName() {
            return gatAddrName;
        }

        public String getTel() {
            return tel;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public String getRichText() {
            return richText;
        }

        public String getImgArr() {
            return imgArr;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIconImgUrl() {
            return iconImgUrl;
        }

        public String getCommentCunt() {
            return commentCunt;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public String getTitleImgUrl() {
            return titleImgUrl;
        }

        public String getShopName() {
            return shopName;
        }

        public String getId() {
            return id;
        }

        public String getShopId() {
            return shopId;
        }
    }
}
