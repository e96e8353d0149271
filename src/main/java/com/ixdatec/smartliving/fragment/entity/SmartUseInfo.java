package com.ixdatec.smartliving.fragment.entity;

public class SmartUseInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String nick_name;
        private String score;
        private String coupon;
        private String grade;
        private String icon_img_url;

        public String getNick_name() {
            return nick_name;
        }

        public String getScore() {
            return score;
        }

        public String getCoupon() {
            return coupon;
        }

        public String getGrade() {
            return grade;
        }

        public String getIcon_img_url() {
            return icon_img_url;
        }
    }
}
