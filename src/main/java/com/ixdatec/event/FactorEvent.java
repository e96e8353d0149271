package com.ixdatec.event;

public class FactorEvent {

    private String msg;

    public FactorEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
