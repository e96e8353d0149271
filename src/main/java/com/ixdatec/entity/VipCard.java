/*
 * Holds three string fields, a level id, exp_sill and a level price, with plain accessors. No
 * constructor is declared, so all three are null until set, and the price is never parsed.
 */
package com.ixdatec.entity;

public class VipCard {
    private String level_id;
    private String exp_sill;
    private String level_price;

    public String getExp_sill() {
        return exp_sill;
    }

    public void setExp_sill(String exp_sill) {
        this.exp_sill = exp_sill;
    }

    public String getLevel_price() {
        return level_price;
    }

    public void setLevel_price(String level_price) {
        this.level_price = level_price;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

}
