package com.ixdatec.mine.oilcard.bean;

public class RechargeDetailInfo {

    private String date;
    private String periods;

    public String getDate() {
        return date;
    }

    public String getPeriods() {
        return periods;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }
}
