package com.ixdatec.supermarket.entity;

import org.litepal.crud.DataSupport;

public class Goods extends DataSupport {

    private int count;
    private String goodsId;
    private String goodsMyNo;
    private String goodsName;
    private double newPrice;
    private int quantity;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsMyNo() {
        return goodsMyNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getNewPrice() {
        return newPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsMyNo(String goodsMyNo) {
        this.goodsMyNo = goodsMyNo;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setNewPrice(double newPrice) {
        this.newPrice = newPrice;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
