package com.ixdatec.smartliving.fragment.entity;

public class SureOrderInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private OrderFareBean orderFare;
        private OrderBean order;

        public OrderFareBean getOrderFare() {
            return orderFare;
        }

        public OrderBean getOrder() {
            return order;
        }

        public static class OrderBean {

            private String addressee;
            private String addresseeAddress;
            private String addresseePhone;

            public String getAddressee() {
                return addressee;
            }

            public String getAddresseeAddress() {
                return addresseeAddress;
            }

            public String getAddresseePhone() {
                return addresseePhone;
            }
        }

        public static class OrderFareBean {

            private double totalPrice;

            public double getTotalPrice() {
                return totalPrice;
            }
        }
    }
}
