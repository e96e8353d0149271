package com.ixdatec.main.bean;

public class ElevenCommidy {

    private String liveCommodityDetailDto;
    private String msg;

    public String getLiveCommodityDetailDto() {
        return liveCommodityDetailDto;
    }

    public String getMsg() {
        return msg;
    }
}
