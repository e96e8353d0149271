package com.ixdatec.entity;

public class ShopInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String shopName;
        private String markNum;
        private int isMark;
        private String shopImg;
        private String kfCode;
        private String isMember;
        private String brandImgUrl;
        private String tel;
        private SbBean sb;

        public String getShopName() {
            return shopName;
        }

        public String getMarkNum() {
            return markNum;
        }

        public int getIsMark() {
            return isMark;
        }

        public String getShopImg() {
            return shopImg;
        }

        public String getKfCode() {
            return kfCode;
        }

        public String getIsMember() {
            return isMember;
        }

        public String getBrandImgUrl() {
            return brandImgUrl;
        }

        public String getTel() {
            return tel;
        }

        public SbBean getSb() {
            return sb;
        }

        public static class SbBean {

            private int functionType;
            private String goodsId;
            private int goodsType;
            private String webUrl;
            private String imageUrl;

            public int getFunctionType() {
                return functionType;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public int getGoodsType() {
                return goodsType;
            }

            public String getWebUrl() {
                return webUrl;
            }

            public String getImageUrl() {
                return imageUrl;
            }
        }
    }
}
