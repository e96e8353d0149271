package com.ixdatec.entity;

import java.util.List;

public class CarOrderDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private AddressBean address;
        private List<OrderFareListBean> orderFareList;
        private String orderAmt;
        private String couponFare;
        private String actualFare;
        private String logisticsHour;
        private int logisticsState;

        public AddressBean getAddress() {
            return address;
        }

        public List<OrderFareListBean> getOrderFareList() {
            return orderFareList;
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

        public String getLogisticsHour() {
            return logisticsHour;
        }

        public int getLogisticsState() {
            return logisticsState;
        }

        public static class AddressBean {

            private String address;
            private String mobile;
            private String real_name;

            public String getAddress() {
                return address;
            }

            public String getMobile() {
                return mobile;
            }

            public String getReal_name() {
                return real_name;
            }
        }

        public static class OrderFareListBean {

            private int fareState;
            private String logisticsCompany;
            private String logisticsNo;
            private int logisticsState;
            private List<OrderDetailsBean> orderDetails;
            private String orderId;
            private String orderTime;

            public int getFareState() {
                return fareState;
            }

            public String getLogisticsCompany() {
                return logisticsCompany;
            }

            public String getLogisticsNo() {
                return logisticsNo;
            }

            public int getLogisticsState() {
                return logisticsState;
            }

            public List<OrderDetailsBean> getOrderDetails() {
                return orderDetails;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public static class OrderDetailsBean extends AscOrderBean.DataBean.OrderDetailBean {
            }
        }
    }
}
