package com.ixdatec.entity;

import java.io.Serializable;
import java.util.List;

public class LifeOrder {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<OrderFaresBean> orderFares;
        private double totalFare;

        public List<OrderFaresBean> getOrderFares() {
            return orderFares;
        }

        public double getTotalFare() {
            return totalFare;
        }

        public static class OrderFaresBean implements Serializable {

            private String brandImg;
            private List<String> goodsSpecIds;
            private List<OrderDetailsBean> orderDetails;
            private String shopName;

            public String getBrandImg() {
                return brandImg;
            }

            public List<String> getGoodsSpecIds() {
                return goodsSpecIds;
            }

            public List<OrderDetailsBean> getOrderDetails() {
                return orderDetails;
            }

            public String getShopName() {
                return shopName;
            }

            public static class OrderDetailsBean implements Serializable {

                private String actualAmount;
                private int count;
                private String goodsImg;
                private String goodsName;
                private int goodsSpecId;
                private String goodsSpecs;

                public String getActualAmount() {
                    return actualAmount;
                }

                public int getCount() {
                    return count;
                }

                public String getGoodsImg() {
                    return goodsImg;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public int getGoodsSpecId() {
                    return goodsSpecId;
                }

                public String getGoodsSpecs() {
                    return goodsSpecs;
                }
            }
        }
    }
}
