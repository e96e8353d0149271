package com.ixdatec.entity;

import java.util.List;

public class ShopOrderDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int orderResult;
        private String orderId;
        private String orderTime;
        private String storeName;
        private List<OrderDetailBean> orderDetail;
        private String mainItemPrice;
        private String additionalItemPrice;
        private String orderAmt;
        private String couponFare;
        private String actualFare;
        private String orderStatus;
        private Long bookTime;

        public int getOrderResult() {
            return orderResult;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getStoreName() {
            return storeName;
        }

        public List<OrderDetailBean> getOrderDetail() {
            return orderDetail;
        }

        public String getMainItemPrice() {
            return mainItemPrice;
        }

        public String getAdditionalItemPrice() {
            return additionalItemPrice;
        }

        public String getOrderAmt() {
            return orderAmt;
        }

        public String getCouponFare() {
            return couponFare;
        }

        public String getActualFare() {
            return actualFare;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public Long getBookTime() {
            return bookTime;
        }

        public static class OrderDetailBean {

            private String count;
            private String goodsImg;
            private String goodsName;
            private String goodsSpecId;
            private String goodsSpecs;
            private String originalAmount;

            public String getCount() {
                return count;
            }

            public String getGoodsImg() {
                return goodsImg;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsSpecId() {
                return goodsSpecId;
            }

            public String getGoodsSpecs() {
                return goodsSpecs;
            }

            public String getOriginalAmount() {
                return originalAmount;
            }
        }
    }
}
