package com.ixdatec.main.bean;

public class ElevenCommidy {

    private LiveCommodityDetailDtoBean liveCommodityDetailDto;
    private String msg;

    public LiveCommodityDetailDtoBean getLiveCommodityDetailDto() {
        return liveCommodityDetailDto;
    }

    public String getMsg() {
        return msg;
    }

    public static class LiveCommodityDetailDtoBean {

        private String commodityUuid;
        private String commodityName;
        private String commodityPrice;
        private String picture;

        public String getCommodityUuid() {
            return commodityUuid;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public String getCommodityPrice() {
            return commodityPrice;
        }

        public String getPicture() {
            return picture;
        }
    }
}
