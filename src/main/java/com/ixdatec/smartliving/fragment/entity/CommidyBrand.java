package com.ixdatec.smartliving.fragment.entity;

import java.util.List;

public class CommidyBrand {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<AaDataBean> aaData;

        public List<AaDataBean> getAaData() {
            return aaData;
        }

        public static class AaDataBean {

            private String commodityName;
            private String commodityUuid;
            private String picture;
            private Double spikePrice;

            public String getCommodityName() {
                return commodityName;
            }

            public String getCommodityUuid() {
                return commodityUuid;
            }

            public String getPicture() {
                return picture;
            }

            public Double getSpikePrice() {
                return spikePrice;
            }
        }
    }
}
