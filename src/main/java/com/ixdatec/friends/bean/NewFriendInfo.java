package com.ixdatec.friends.bean;

import java.io.Serializable;

public class NewFriendInfo implements Serializable {

    private String applyStatus;
    private String applyTime;
    private String custId;
    private String iconImgUrl;
    private String itemId;
    private String nickName;
    private String verifyWording;

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getIconImgUrl() {
        return iconImgUrl;
    }

    public void setIconImgUrl(String iconImgUrl) {
        this.iconImgUrl = iconImgUrl;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getVerifyWording() {
        return verifyWording;
    }

    public void setVerifyWording(String verifyWording) {
        this.verifyWording = verifyWording;
    }
}
