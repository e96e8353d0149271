package com.ixdatec.smartliving.fragment.entity;

import java.io.Serializable;

public class SmartSearchEntity implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String picture;
        private String promotionalPrice;
        private String commodityPrice;
        private String spikePrice;
        private String ifHasActivity;
        private String commodityName;
        private String commodityUuid;

        public String getPicture() {
            return picture;
        }

        public String getPromotionalPrice() {
            return promotionalPrice;
        }

        public String getCommodityPrice() {
            return commodityPrice;
        }

        public String getSpikePrice() {
            return spikePrice;
        }

        public String getIfHasActivity() {
            return ifHasActivity;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public String getCommodityUuid() {
            return commodityUuid;
        }
    }
}
