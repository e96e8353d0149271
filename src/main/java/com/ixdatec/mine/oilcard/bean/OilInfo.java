package com.ixdatec.mine.oilcard.bean;

public class OilInfo {

    private String card_number;
    private String card_status;
    private String card_type;

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getCard_status() {
        return card_status;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_status(String card_status) {
        this.card_status = card_status;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }
}
