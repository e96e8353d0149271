package com.ixdatec.entity;

public class WeiZhangEntity {


    public static class DataBean {


        public static class ListBean {

        }
    }
}
