package com.ixdatec.mine.oilcard.bean;

/**
 * AccountInfo plus oil_order_id, kept as an unparsed String (null until set).
 */
public class DetailInfo extends AccountInfo {

    private String oil_order_id;

    public String getOil_order_id() {
        return oil_order_id;
    }

    public void setOil_order_id(String oil_order_id) {
        this.oil_order_id = oil_order_id;
    }
}
