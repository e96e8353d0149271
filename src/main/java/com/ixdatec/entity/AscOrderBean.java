package com.ixdatec.entity;

public class AscOrderBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String customer;
        private String earnestFare;
        private String orderActualFare;
        private String orderCouponFare;
        private OrderDetailBean orderDetail;
        private String orderId;
        private String orderTime;
        private String orderTotalFare;
        private String shopAddress;
        private String shopName;
        private String tailFare;
        private String tel;
        private String totalFare;

        public String getCustomer() {
            return customer;
        }

        public String getEarnestFare() {
            return earnestFare;
        }

        public String getOrderActualFare() {
            return orderActualFare;
        }

        public String getOrderCouponFare() {
            return orderCouponFare;
        }

        public OrderDetailBean getOrderDetail() {
            return orderDetail;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getOrderTotalFare() {
            return orderTotalFare;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getShopName() {
            return shopName;
        }

        public String getTailFare() {
            return tailFare;
        }

        public String getTel() {
            return tel;
        }

        public String getTotalFare() {
            return totalFare;
        }

        public static class OrderDetailBean {

            private String actualAmount;
            private String count;
            private String goodsImg;
            private String goodsName;
            private String goodsSpecs;

            public String getActualAmount() {
                return actualAmount;
            }

            public String getCount() {
                return count;
            }

            public String getGoodsImg() {
                return goodsImg;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsSpecs() {
                return goodsSpecs;
            }
        }
    }
}
