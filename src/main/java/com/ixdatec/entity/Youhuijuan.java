package com.ixdatec.entity;

public class Youhuijuan {

    private String checkCode;
    private int childType;
    private String coupons_description;
    private String coupons_donate_status;
    private String donate_mobile;
    private String donate_time;
    private String exp_coupons_id;
    private String flag;
    private String id;
    private String money;
    private String name;
    private String partners;
    private String start_time;
    private String stireId;
    private String store;
    private String storeName;
    private String type;
    private String wenContent;

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public String getCoupons_description() {
        return coupons_description;
    }

    public void setCoupons_description(String coupons_description) {
        this.coupons_description = coupons_description;
    }

    public String getCoupons_donate_status() {
        return coupons_donate_status;
    }

    public void setCoupons_donate_status(String coupons_donate_status) {
        this.coupons_donate_status = coupons_donate_status;
    }

    public String getDonate_mobile() {
        return donate_mobile;
    }

    public void setDonate_mobile(String donate_mobile) {
        this.donate_mobile = donate_mobile;
    }

    public String getDonate_time() {
        return donate_time;
    }

    public void setDonate_time(String donate_time) {
        this.donate_time = donate_time;
    }

    public String getExp_coupons_id() {
        return exp_coupons_id;
    }

    public void setExp_coupons_id(String exp_coupons_id) {
        this.exp_coupons_id = exp_coupons_id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPartners(String partners) {
        this.partners = partners;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStireId() {
        return stireId;
    }

    public void setStireId(String stireId) {
        this.stireId = stireId;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWenContent() {
        return wenContent;
    }

    public void setWenContent(String wenContent) {
        this.wenContent = wenContent;
    }
}
