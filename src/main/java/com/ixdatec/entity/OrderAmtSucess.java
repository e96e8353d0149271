package com.ixdatec.entity;

public class OrderAmtSucess {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String useCouponsIds;
        private String payAmt;

        public String getUseCouponsIds() {
            return useCouponsIds;
        }

        public String getPayAmt() {
            return payAmt;
        }
    }
}
