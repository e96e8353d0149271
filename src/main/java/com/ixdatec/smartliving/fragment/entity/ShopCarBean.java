package com.ixdatec.smartliving.fragment.entity;

import java.util.List;

public class ShopCarBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int number;
        private boolean select;
        private String commodityName;
        private String commodityUuid;
        private double perPrice;
        private String picturyUrl;
        private String specName;
        private String specUuid;
        private String uuid;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public String getCommodityUuid() {
            return commodityUuid;
        }

        public double getPerPrice() {
            return perPrice;
        }

        public String getPicturyUrl() {
            return picturyUrl;
        }

        public String getSpecName() {
            return specName;
        }

        public String getSpecUuid() {
            return specUuid;
        }

        public String getUuid() {
            return uuid;
        }
    }
}
