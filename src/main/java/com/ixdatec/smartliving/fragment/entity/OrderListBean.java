package com.ixdatec.smartliving.fragment.entity;

import java.util.List;

public class OrderListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String cancelTime;
        private List<OrderDetailDtosBean> orderDetailDtos;
        private int orderLimitState;
        private String orderNo;
        private String orderSubState;
        private String orderTime;
        private String uuid;

        public String getCancelTime() {
            return cancelTime;
        }

        public List<OrderDetailDtosBean> getOrderDetailDtos() {
            return orderDetailDtos;
        }

        public int getOrderLimitState() {
            return orderLimitState;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderSubState() {
            return orderSubState;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getUuid() {
            return uuid;
        }

        public static class OrderDetailDtosBean extends OrderDetail.DataBean.OrderDetailDtosBean {
        }
    }
}
