package com.ixdatec.smartliving.fragment.entity;

import java.util.List;

public class SmartDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String activitySpikePrice;
        private String commodityName;
        private String commodityPrice;
        private String ifHasActivity;
        private String introduction;
        private String picture;
        private List<PicturesBean> pictures;
        private String promotionalPrice;
        private String specifications;
        private String spikePrice;
        private List<SpecsBean> specs;
        private String commodityUuid;

        public String getActivitySpikePrice() {
            return activitySpikePrice;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public String getCommodityPrice() {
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

        public String getPromotionalPrice() {
            return promotionalPrice;
        }

        public String getSpecifications() {
            return specifications;
        }

        public String getSpikePrice() {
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

            private String seckillPrice;
            private String specName;
            private String specNum;
            private String specPrice;
            private String uuid;

            public String getSeckillPrice() {
                return seckillPrice;
            }

            public String getSpecName() {
                return specName;
            }

            public String getSpecNum() {
                return specNum;
            }

            public String getSpecPrice() {
                return specPrice;
            }

            public String getUuid() {
                return uuid;
            }
        }
    }
}
