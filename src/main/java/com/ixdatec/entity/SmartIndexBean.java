package com.ixdatec.entity;

import java.util.List;

public class SmartIndexBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BannerListBean> bannerList;
        private List<MainClassListBean> mainClassList;
        private List<LiveActivityListBean> liveActivityList;
        private List<LiveBrandListBean> liveBrandList;
        private ElasticImgBean elasticImg;

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        public List<MainClassListBean> getMainClassList() {
            return mainClassList;
        }

        public List<LiveActivityListBean> getLiveActivityList() {
            return liveActivityList;
        }

        public List<LiveBrandListBean> getLiveBrandList() {
            return liveBrandList;
        }

        public ElasticImgBean getElasticImg() {
            return elasticImg;
        }

        public static class BannerListBean {

            private String titlePicture;

            public String getTitlePicture() {
                return titlePicture;
            }
        }

        public static class ElasticImgBean {

            private String titlePicture;
            private String titleUrl;

            public String getTitlePicture() {
                return titlePicture;
            }

            public String getTitleUrl() {
                return titleUrl;
            }
        }

        public static class LiveActivityListBean {

            private String activityName;
            private String activityScene;
            private List<GoodsListBean> goodsList;
            private long remainingTime;

            public String getActivityName() {
                return activityName;
            }

            public String getActivityScene() {
                return activityScene;
            }

            public List<GoodsListBean> getGoodsList() {
                return goodsList;
            }

            public long getRemainingTime() {
                return remainingTime;
            }

            public static class GoodsListBean {

                private Double commodityPrice;
                private String commodityUuid;
                private String picture;
                private Double spikePrice;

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

        public static class LiveBrandListBean {

            private String brandName;
            private String brandPicture;
            private String uuid;

            public String getBrandName() {
                return brandName;
            }

            public String getBrandPicture() {
                return brandPicture;
            }

            public String getUuid() {
                return uuid;
            }
        }

        public static class MainClassListBean {

            private String classifyImg;
            private String classifyName;
            private String uuid;

            public String getClassifyImg() {
                return classifyImg;
            }

            public void setClassifyImg(String classifyImg) {
                this.classifyImg = classifyImg;
            }

            public String getClassifyName() {
                return classifyName;
            }

            public String getUuid() {
                return uuid;
            }
        }
    }
}
