package com.ixdatec.smartliving.fragment.entity;

import java.util.List;

public class OrderDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String actualPrice;
        private String addressee;
        private String addresseeAddress;
        private String addresseePhone;
        private String cancelTime;
        private String logisticsNompany;
        private List<OrderDetailDtosBean> orderDetailDtos;
        private String orderNo;
        private String orderTime;
        private double totalPrice;
        private String transportNumber;

        public String getActualPrice() {
            return actualPrice;
        }

        public String getAddressee() {
            return addressee;
        }

        public String getAddresseeAddress() {
            return addresseeAddress;
        }

        public String getAddresseePhone() {
            return addresseePhone;
        }

        public String getCancelTime() {
            return cancelTime;
        }

        public String getLogisticsNompany() {
            return logisticsNompany;
        }

        public List<OrderDetailDtosBean> getOrderDetailDtos() {
            return orderDetailDtos;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public String getTransportNumber() {
            return transportNumber;
        }

        public static class OrderDetailDtosBean {

            private String commodityName;
            private double commodityPrice;
            private String pictureUrl;
            private int purchaseQuantity;
            private String specName;

            public String getCommodityName() {
                return commodityName;
            }

            public double getCommodityPrice() {
                return commodityPrice;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public int getPurchaseQuantity() {
                return purchaseQuantity;
            }

            public String getSpecName() {
                return specName;
            }
        }
    }
}
