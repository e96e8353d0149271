package com.ixdatec.entity;

import java.util.List;

public class BrandVip {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<MemberGoodsListBean> memberGoodsList;
        private String wallet;
        private String point;
        private String count;
        private String nick_name;
        private String icon_img_url;

        public List<MemberGoodsListBean> getMemberGoodsList() {
            return memberGoodsList;
        }

        public String getWallet() {
            return wallet;
        }

        public String getPoint() {
            return point;
        }

        public String getCount() {
            return count;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getIcon_img_url() {
            return icon_img_url;
        }

        public static class MemberGoodsListBean {

            private String gId;
            private int buyCount;
            private String membPrice;
            private String name;
            private String pic1;

            public String getGId() {
                return gId;
            }

            public int getBuyCount() {
                return buyCount;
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
}
