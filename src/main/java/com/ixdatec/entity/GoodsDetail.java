package com.ixdatec.entity;

import java.io.Serializable;
import java.util.List;

public class GoodsDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private GoodsBean goods;

        public GoodsBean getGoods() {
            return goods;
        }

        public static class GoodsBean implements Serializable {

            private String pic1;
            private List<GoodsSpecsListBean> goodsSpecsList;
            private String shopImg;
            private String shopName;
            private String shopAddress;
            private String pic2;
            private String pic3;
            private String pic4;
            private String name;
            private String id;
            private String sellPriceMin;
            private String detail;
            private String guidePrice;
            private String goodsDesc;
            private double membPrice;

            public String getPic1() {
                return pic1;
            }

            public List<GoodsSpecsListBean> getGoodsSpecsList() {
                return goodsSpecsList;
            }

            public String getShopImg() {
                return shopImg;
            }

            public String getShopName() {
                return shopName;
            }

            public String getShopAddress() {
                return shopAddress;
            }

            public String getPic2() {
                return pic2;
            }

            public String getPic3() {
                return pic3;
            }

            public String getPic4() {
                return pic4;
            }

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }

            public String getSellPriceMin() {
                return sellPriceMin;
            }

            public String getDetail() {
                return detail;
            }

            public String getGuidePrice() {
                return guidePrice;
            }

            public String getGoodsDesc() {
                return goodsDesc;
            }

            public double getMembPrice() {
                return membPrice;
            }

            public static class GoodsSpecsListBean implements Serializable {

                private double deposit;
                private double guidePrice;
                private int id;
                private double membPrice;
                private String name;

                public double getDeposit() {
                    return deposit;
                }

                public double getGuidePrice() {
                    return guidePrice;
                }

                public int getId() {
                    return id;
                }

                public double getMembPrice() {
                    return membPrice;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
