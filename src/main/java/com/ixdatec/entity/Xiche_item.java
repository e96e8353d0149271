/*
 * Item record with a title and two money strings, item_money and item_di_money. It has no
 * constructor or validation, so each field is null until its setter runs, and amounts stay as
 * text.
 */
package com.ixdatec.entity;

public class Xiche_item {
    private String item_title;
    private String item_money;
    private String item_di_money;

    public String getItem_money() {
        return item_money;
    }

    public void setItem_money(String item_money) {
        this.item_money = item_money;
    }

    public String getItem_title() {
        return item_title;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }


    public String getItem_di_money() {
        return item_di_money;
    }

    public void setItem_di_money(String item_di_money) {
        this.item_di_money = item_di_money;
    }
}
