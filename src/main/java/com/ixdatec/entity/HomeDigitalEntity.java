package com.ixdatec.entity;

import java.util.List;

public class HomeDigitalEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<LiveActivityListBean> liveActivityList;
        private List<CommodityListBean> commodityList;
        private BannerBean banner;

        public List<LiveActivityListBean> getLiveActivityList() {
            return liveActivityList;
        }

        public List<CommodityListBean> getCommodityList() {
            return commodityList;
        }

        public BannerBean getBanner() {
            return banner;
        }

        public static class BannerBean {

            private String titlePicture;

            public String getTitlePicture() {
                return titlePicture;
            }
        }

        public static class CommodityListBean {

            private String commodityName;
            private String commodityPrice;
            private String commodityUuid;
            private String ifHasActivity;
            private String picture;
            private String promotionalPrice;
            private String spikePrice;

            public String getCommodityName() {
                return commodityName;
            }

            public String getCommodityPrice() {
                return commodityPrice;
            }

            public String getCommodityUuid() {
                return commodityUuid;
            }

            public String getIfHasActivity() {
                return ifHasActivity;
            }

            public String getPicture() {
                return picture;
            }

            public String getPromotionalPrice() {
                return promotionalPrice;
            }

            public String getSpikePrice() {
                return spikePrice;
            }
        }

        public static class LiveActivityListBean {

            private List<GoodsListBean> goodsList;
            private String remainingTime;

            public List<GoodsListBean> getGoodsList() {
                return goodsList;
            }

            public String getRemainingTime() {
                return remainingTime;
            }

            public static class GoodsListBean {

                private String commodityName;
                private String commodityPrice;
                private String commodityUuid;
                private String picture;
                private String spikePrice;

                public String getCommodityName() {
                    return commodityName;
                }

                public String getCommodityPrice() {
                    return commodityPrice;
                }

                public String getCommodityUuid() {
                    return commodityUuid;
                }

                public String getPicture() {
                    return picture;
                }

                public String getSpikePrice() {
                    return spikePrice;
                }
            }
        }
    }
}
