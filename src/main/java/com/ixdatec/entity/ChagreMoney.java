/*
 * Pairs a price string with a selection flag and an optional give string, all as public fields.
 */
package com.ixdatec.entity;

public class ChagreMoney {

    public String price = "";
    public String give = "";
    public boolean isSelect;

    /**
     * give keeps its empty-string initializer here. No no-argument constructor exists, so every
     * instance comes from one of these two.
     */
    public ChagreMoney(String price, boolean isSelect) {
        this.price = price;
        this.isSelect = isSelect;
    }

    public ChagreMoney(String price, boolean isSelect, String give) {
        this.price = price;
        this.isSelect = isSelect;
        this.give = give;
    }
}
