package com.ixdatec.entity;

import java.io.Serializable;

public class WeiZhangEntity {


    public static class DataBean {


        public static class ListBean implements Serializable {

        }
    }
}
