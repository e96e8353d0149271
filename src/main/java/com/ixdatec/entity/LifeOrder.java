package com.ixdatec.entity;

import java.io.Serializable;

public class LifeOrder implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String orderFares;
        private String totalFare;

        public String getOrderFares() {
            return orderFares;
        }

        public String getTotalFare() {
            return totalFare;
        }
    }
}
