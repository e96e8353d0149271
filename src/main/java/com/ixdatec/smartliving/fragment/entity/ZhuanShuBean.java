package com.ixdatec.smartliving.fragment.entity;

import java.util.List;

public class ZhuanShuBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int iTotalPages;
        private List<AaDataBean> aaData;

        public int getITotalPages() {
            return iTotalPages;
        }

        public List<AaDataBean> getAaData() {
            return aaData;
        }

        public static class AaDataBean {

            private String commodityUuid;
            private String pictureUrl;
            private Double specPrice;
            private Double spikePrice;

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
