package com.ixdatec.smartliving.fragment.entity;

import java.util.List;

public class SmartQuanBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private boolean click;
        private double couponPrice;
        private String discount;
        private String liveCouponsDesc;
        private String liveCouponsName;
        private String maxDiscount;
        private String remark;
        private int type;
        private String uuid;
        private String validTime;

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }

        public double getCouponPrice() {
            return couponPrice;
        }

        public String getDiscount() {
            return discount;
        }

        public String getLiveCouponsDesc() {
            return liveCouponsDesc;
        }

        public String getLiveCouponsName() {
            return liveCouponsName;
        }

        public String getMaxDiscount() {
            return maxDiscount;
        }

        public String getRemark() {
            return remark;
        }

        public int getType() {
            return type;
        }

        public String getUuid() {
            return uuid;
        }

        public String getValidTime() {
            return validTime;
        }
    }
}
