package com.ixdatec.utils;

/**
 * One step of a delivery: when and what.
 */
public class Trace {

    private String acceptTime;
    private String acceptStation;

    public Trace(String acceptTime, String acceptStation) {
        this.acceptTime = acceptTime;
        this.acceptStation = acceptStation;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getAcceptStation() {
        return acceptStation;
    }
}
