package com.ixdatec.smartliving.fragment.entity;

import java.io.Serializable;
import java.util.List;

public class SmartSearchEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String commodityName;
        private Double commodityPrice;
        private String commodityUuid;
        private int ifHasActivity;
        private String picture;
        private Double promotionalPrice;
        private Double spikePrice;

        public String getCommodityName() {
            return commodityName;
        }

        public Double getCommodityPrice() {
            return commodityPrice;
        }

        public String getCommodityUuid() {
            return commodityUuid;
        }

        public int getIfHasActivity() {
            return ifHasActivity;
        }

        public String getPicture() {
            return picture;
        }

        public Double getPromotionalPrice() {
            return promotionalPrice;
        }

        public Double getSpikePrice() {
            return spikePrice;
        }
    }
}
