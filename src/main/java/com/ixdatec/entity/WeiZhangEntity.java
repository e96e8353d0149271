package com.ixdatec.entity;

import java.io.Serializable;

public class WeiZhangEntity {


    public static class DataBean {


        public static class ListBean implements Serializable {

            private String time;
            private String address;
            private String content;
            private String price;
            private String score;

            public String getTime() {
                return time;
            }

            public String getAddress() {
                return address;
            }

            public String getContent() {
                return content;
            }

            public String getPrice() {
                return price;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
