/*
 * Five public String fields that each start as an empty string. They are set directly or through
 * the five-argument constructor, which assigns them in field order.
 */
package com.ixdatec.entity;

public class BarginSave {

    public String currentPrice = "";
    public String qidaiPrice = "";
    public String city = "";
    public String seletPhone = "";
    public String code = "";

    public BarginSave() {

    }

    /**
     * Arguments are stored as given, so passing null replaces an empty-string default with null.
     */
    public BarginSave(String currentPrice, String qidaiPrice, String city, String seletPhone, String code) {
        this.currentPrice = currentPrice;
        this.qidaiPrice = qidaiPrice;
        this.city = city;
        this.seletPhone = seletPhone;
        this.code = code;
    }
}
