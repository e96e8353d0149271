package com.ixdatec.entity;

public class TakeOrder {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String payId;
        private String totalAmt;

        public String getPayId() {
            return payId;
        }

        public String getTotalAmt() {
            return totalAmt;
        }
    }
}
