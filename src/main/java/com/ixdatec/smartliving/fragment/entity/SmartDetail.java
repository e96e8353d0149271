package com.ixdatec.smartliving.fragment.entity;

import java.util.List;

public class SmartDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private Double activitySpikePrice;
        private String commodityName;
        private Double commodityPrice;
        private String ifHasActivity;
        private String introduction;
        private String picture;
        private List<PicturesBean> pictures;
        private Double promotionalPrice;
        private String specifications;
        private Double spikePrice;
        private List<SpecsBean> specs;
        private String commodityUuid;

        public Double getActivitySpikePrice() {
            return activitySpikePrice;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public Double getCommodityPrice() {
            return commodityPrice;
        }

        public String getIfHasActivity() {
            return ifHasActivity;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getPicture() {
            return picture;
        }

        public List<PicturesBean> getPictures() {
            return pictures;
        }

        public Double getPromotionalPrice() {
            return promotionalPrice;
        }

        public String getSpecifications() {
            return specifications;
        }

        public Double getSpikePrice() {
            return spikePrice;
        }

        public List<SpecsBean> getSpecs() {
            return specs;
        }

        public String getCommodityUuid() {
            return commodityUuid;
        }

        public static class PicturesBean {

            private String pictureUrl;

            public String getPictureUrl() {
                return pictureUrl;
            }
        }

        public static class SpecsBean {

            private Double seckillPrice;
            private String specName;
            private String specNum;
            private Double specPrice;
            private String uuid;

            public Double getSeckillPrice() {
                return seckillPrice;
            }

            public String getSpecName() {
                return specName;
            }

            public String getSpecNum() {
                return specNum;
            }

            public Double getSpecPrice() {
                return specPrice;
            }

            public String getUuid() {
                return uuid;
            }
        }
    }
}
