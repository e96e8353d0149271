package com.ixdatec.smartliving.fragment.entity;

import java.util.List;

public class QiaoGouBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<AaDataBean> aaData;
        private long distanceTime;

        public List<AaDataBean> getAaData() {
            return aaData;
        }

        public long getDistanceTime() {
            return distanceTime;
        }

        public static class AaDataBean {

            private String commodityName;
            private String commodityUuid;
            private String pictureUrl;
            private Double specPrice;
            private Double spikePrice;

            public String getCommodityName() {
                return commodityName;
            }

            public String getCommodityUuid() {
                return commodityUuid;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public Double getSpecPrice() {
                return specPrice;
            }

            public Double getSpikePrice() {
                return spikePrice;
            }
        }
    }
}
