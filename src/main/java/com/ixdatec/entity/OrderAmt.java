/*
 * Pairs a goods spec id with a count, as two ints that default to 0 and are not range-checked.
 */
package com.ixdatec.entity;

/**
 * 订单信息
 */
public class OrderAmt {
    private  int  goodsSpecId;
    private int  count;

    public int getGoodsSpecId() {
        return goodsSpecId;
    }

    public void setGoodsSpecId(int goodsSpecId) {
        this.goodsSpecId = goodsSpecId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
