package com.ixdatec.entity;

public class JiFenDetailBean {


    public static class MemberGoodsListBean {

        private String gId;
        private String membPrice;
        private String name;
        private String pic1;

        public String getGId() {
            return gId;
        }

        public String getMembPrice() {
            return membPrice;
        }

        public String getName() {
            return name;
        }

        public String getPic1() {
            return pic1;
        }
    }
}
