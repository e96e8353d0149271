package com.ixdatec.entity;

import com.ixdatec.smartliving.fragment.entity.SmartSearchEntity;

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

        public static class CommodityListBean extends SmartSearchEntity.DataBean {
        }

        public static class LiveActivityListBean {

            private List<GoodsListBean> goodsList;
            private long remainingTime;

            public List<GoodsListBean> getGoodsList() {
                return goodsList;
            }

            public long getRemainingTime() {
                return remainingTime;
            }

            public static class GoodsListBean {

                private String commodityName;
                private Double commodityPrice;
                private String commodityUuid;
                private String picture;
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

                public String getPicture() {
                    return picture;
                }

                public Double getSpikePrice() {
                    return spikePrice;
                }
            }
        }
    }
}
