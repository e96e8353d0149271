package com.ixdatec.event;

public class CityEvent {

    private String msg;

    public CityEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
