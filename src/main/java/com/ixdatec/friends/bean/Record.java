/*
 * Holds one record as plain data: ids, a creation time, an isGive flag, a count and a nickname,
 * with getters, setters and a toString. It is Serializable so instances can be passed whole
 * between components.
 */
package com.ixdatec.friends.bean;

import java.io.Serializable;

public class Record implements Serializable{

    /**
     * The int fields default to 0 and createTime to 0L until set. No method here checks or derives
     * them.
     */
    private int redId;
    private int msgId;
    private long createTime;
    /**
     * Stored as an int with no check on its range. No meaning is given to its values here.
     */
    private int isGive;
    private int count;
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRedId() {
        return redId;
    }

    public void setRedId(int redId) {
        this.redId = redId;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIsGive() {
        return isGive;
    }

    public void setIsGive(int isGive) {
        this.isGive = isGive;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        // Lists all six fields in declaration order and quotes the nickname, so a null nickname
        // prints as 'null'.
        return "Record{" +
                "redId=" + redId +
                ", msgId=" + msgId +
                ", createTime=" + createTime +
                ", isGive=" + isGive +
                ", count=" + count +
                ", nickname='" + nickname + '\'' +
                '}';
    }

    public void setCount(int count) {
        this.count = count;
    }
}
