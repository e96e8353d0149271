/*
 * Holds one record with int ids, a year and a status, two long timestamps, two strings and a
 * display title that starts with a preset label. Every field has a getter and a setter that store
 * values unchanged. The class does not implement Serializable.
 */
package com.ixdatec.entity;

public class AutocareReceive {

    /**
     * These ints default to 0 when unset, so a 0 autoId, custId, activityId or status cannot be
     * told apart from a value that was never assigned.
     */
    private int autoId;
    private int custId;
    private int activityId;
    private int autoYear;
    private int status;
    /**
     * The field, getter and setter all use the spelling remak, so a name-based mapper binds the
     * key remak.
     */
    private String remak;
    /**
     * availableTime is a String while updateTime and createTime are long, so comparing them needs
     * a conversion that this class does not provide.
     */
    private String availableTime;
    private long updateTime;
    private long createTime;

    /**
     * The only field with an initializer, so every new instance carries this label until setTitle
     * replaces it. Passing null to setTitle stores null.
     */
    private String title = "AutoCare 礼包";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAutoId() {
        return autoId;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getAutoYear() {
        return autoYear;
    }

    public void setAutoYear(int autoYear) {
        this.autoYear = autoYear;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemak() {
        return remak;
    }

    public void setRemak(String remak) {
        this.remak = remak;
    }

    public String getAvailableTime() {
        return availableTime;
    }

    public void setAvailableTime(String availableTime) {
        this.availableTime = availableTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
