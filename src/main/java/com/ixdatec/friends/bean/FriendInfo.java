/*
 * Holds one friend entry as eight String fields with plain getters and setters and no logic. It is
 * Serializable so it can be passed between components as a whole.
 */
package com.ixdatec.friends.bean;

import java.io.Serializable;

public class FriendInfo implements Serializable {

    /**
     * All eight fields are declared on one line and stay null until their setters run. No accessor
     * checks, trims or defaults any of them.
     */
    private String groupBy,nickName,remarkName,iconImgUrl,friendTime,friendId,toCustId,showName;

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getToCustId() {
        return toCustId;
    }

    public void setToCustId(String toCustId) {
        this.toCustId = toCustId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemarkName() {

        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getIconImgUrl() {
        return iconImgUrl;
    }

    public void setIconImgUrl(String iconImgUrl) {
        this.iconImgUrl = iconImgUrl;
    }

    public String getFriendTime() {
        return friendTime;
    }

    public void setFriendTime(String friendTime) {
        this.friendTime = friendTime;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }
}
