package com.ixdatec.entity;

import java.io.Serializable;

public class GoodsDetail implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String goods;

        public String getGoods() {
            return goods;
        }
    }
}
