package com.ixdatec.main.smby;

import java.io.Serializable;

public class SmbyInfo implements Serializable {

    private String detailImgUrl;
    private String listImgUrl;
    private String memberPrice;
    private String notMemberPrice;
    private String oldPrice;
    private String productFullName;
    private String productId;
    private String productImgUrl;
    private String productName;
    private String productNtext;
    private String productSort;
    private String productStatus;
    private String staffId;
    private boolean select;

    public String getDetailImgUrl() {
        return detailImgUrl;
    }

    public void setDetailImgUrl(String detailImgUrl) {
        this.detailImgUrl = detailImgUrl;
    }

    public String getListImgUrl() {
        return listImgUrl;
    }

    public void setListImgUrl(String listImgUrl) {
        this.listImgUrl = listImgUrl;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getNotMemberPrice() {
        return notMemberPrice;
    }

    public void setNotMemberPrice(String notMemberPrice) {
        this.notMemberPrice = notMemberPrice;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getProductFullName() {
        return productFullName;
    }

    public void setProductFullName(String productFullName) {
        this.productFullName = productFullName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public void setProductImgUrl(String productImgUrl) {
        this.productImgUrl = productImgUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductNtext() {
        return productNtext;
    }

    public void setProductNtext(String productNtext) {
        this.productNtext = productNtext;
    }

    public void setProductSort(String productSort) {
        this.productSort = productSort;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
