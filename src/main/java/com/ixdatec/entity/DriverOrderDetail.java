/*
 * Models a response wrapper for one order: a message text, a success flag and a single DataBean
 * carrying the order's details. The outer object and the nested bean are plain mutable holders
 * with getters and setters only. A caller checks isSuccess and then reads fields through getData,
 * which may be null when no data was set. Nothing here computes, converts or validates values, so
 * numeric, time and price fields hold whatever was assigned.
 */
package com.ixdatec.entity;

public class DriverOrderDetail {

    private String msg;
    private DataBean data;
    /**
     * Primitive, so a response that never sets it reads as unsuccessful (false).
     */
    private boolean success;



    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns null until setData is called; check for null before reading nested fields, even when
     * success is true, since the two are set independently.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Flat holder for every order field; static, so it can be created without an enclosing
     * DriverOrderDetail instance.
     */
    public static class DataBean {

        /**
         * Order and customer identifiers are strings while gosId below is an int, so the two kinds
         * of id cannot be compared without conversion.
         */
        private String gosOrderId;
        private String custId;
        /**
         * These two time values are stored as long numbers, whereas createdAt and updatedAt are
         * strings. The unit of these longs is not fixed by this class, so callers formatting them
         * must agree with whoever set them.
         */
        private long orderTime;
        private long gatherTime;
        /**
         * Unit price, ticket count and total are each set on their own, and the class never
         * derives orderAmt from singlePrice and ticketNum. For instance, singlePrice 25.0 with
         * ticketNum 3 sits beside whatever orderAmt was set and is not forced to 75.0. Being
         * double, such sums can also carry binary rounding: 0.1 + 0.2 is not exactly 0.3.
         */
        private double singlePrice;
        private int ticketNum;
        private double orderAmt;
        private String mark;
        /**
         * Status is free text; no allowed values are defined or checked here.
         */
        private String orderStatus;
        private int gosId;
        /**
         * The snap-prefixed fields are strings, unlike the numeric price fields above, so each
         * price variant must be parsed by the reader before arithmetic; null means the value was
         * never set.
         */
        private String snapTitle;
        private String snapPublisher;
        private String snapMemberPrice;
        private String snapNotMemberPrice;
        private String snapMemberFamilyPrice;
        /**
         * Member and non-member prices each come in three separately named tiers per the field
         * names; the class picks none of them, leaving the choice of tier to callers.
         */
        private String snapMemberUnder120Price;
        private String snapNotMemberUnder120Price;
        private String snapMember120150Price;
        private String snapNotMember120150Price;
        private String snapMemberExceed150Price;
        private String snapNotMemberExceed150Price;
        /**
         * Carpool status, price, people and seat values are all strings, so counts like
         * carpoolPeople need parsing before comparison.
         */
        private String snapCarpoolStatus;
        private String snapCarpoolPrice;
        private String carpoolPeople;
        private String provideSeat;
        private String specName;
        private String plateNum;
        /**
         * Timestamps are kept as text in whatever format was assigned; sorting them as strings
         * only orders correctly if the format is fixed-width and most-significant-first.
         */
        private String createdAt;
        private String updatedAt;
        /**
         * isType and custDeleted are strings rather than booleans, so callers compare text values
         * and must allow for null when unset.
         */
        private String isType;
        private String custDeleted;
        /**
         * Shop id and name, image URL, mobile and actConcact are stored as given with no format
         * checks.
         */
        private String shopId;
        private String shopName;
        private String imgUrl;
        private String mobile;
        private String actConcact;

        public String getGosOrderId() {
            return gosOrderId;
        }

        public void setGosOrderId(String gosOrderId) {
            this.gosOrderId = gosOrderId;
        }

        public String getCustId() {
            return custId;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        /**
         * Returns 0 when never set, which callers cannot tell apart from a real zero value.
         */
        public long getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(long orderTime) {
            this.orderTime = orderTime;
        }

        public long getGatherTime() {
            return gatherTime;
        }

        public void setGatherTime(long gatherTime) {
            this.gatherTime = gatherTime;
        }

        public double getSinglePrice() {
            return singlePrice;
        }

        public void setSinglePrice(double singlePrice) {
            this.singlePrice = singlePrice;
        }

        public int getTicketNum() {
            return ticketNum;
        }

        public void setTicketNum(int ticketNum) {
            this.ticketNum = ticketNum;
        }

        /**
         * Returns 0.0 when unset; the primitive type cannot signal an absent amount.
         */
        public double getOrderAmt() {
            return orderAmt;
        }

        public void setOrderAmt(double orderAmt) {
            this.orderAmt = orderAmt;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getGosId() {
            return gosId;
        }

        public void setGosId(int gosId) {
            this.gosId = gosId;
        }

        public String getSnapTitle() {
            return snapTitle;
        }

        public void setSnapTitle(String snapTitle) {
            this.snapTitle = snapTitle;
        }

        public String getSnapPublisher() {
            return snapPublisher;
        }

        public void setSnapPublisher(String snapPublisher) {
            this.snapPublisher = snapPublisher;
        }

        public String getSnapMemberPrice() {
            return snapMemberPrice;
        }

        public void setSnapMemberPrice(String snapMemberPrice) {
            this.snapMemberPrice = snapMemberPrice;
        }

        public String getSnapNotMemberPrice() {
            return snapNotMemberPrice;
        }

        public void setSnapNotMemberPrice(String snapNotMemberPrice) {
            this.snapNotMemberPrice = snapNotMemberPrice;
        }

        public String getSnapMemberFamilyPrice() {
            return snapMemberFamilyPrice;
        }

        public void setSnapMemberFamilyPrice(String snapMemberFamilyPrice) {
            this.snapMemberFamilyPrice = snapMemberFamilyPrice;
        }

        public String getSnapMemberUnder120Price() {
            return snapMemberUnder120Price;
        }

        public void setSnapMemberUnder120Price(String snapMemberUnder120Price) {
            this.snapMemberUnder120Price = snapMemberUnder120Price;
        }

        public String getSnapNotMemberUnder120Price() {
            return snapNotMemberUnder120Price;
        }

        public void setSnapNotMemberUnder120Price(String snapNotMemberUnder120Price) {
            this.snapNotMemberUnder120Price = snapNotMemberUnder120Price;
        }

        public String getSnapMember120150Price() {
            return snapMember120150Price;
        }

        public void setSnapMember120150Price(String snapMember120150Price) {
            this.snapMember120150Price = snapMember120150Price;
        }

        public String getSnapNotMember120150Price() {
            return snapNotMember120150Price;
        }

        public void setSnapNotMember120150Price(String snapNotMember120150Price) {
            this.snapNotMember120150Price = snapNotMember120150Price;
        }

        public String getSnapMemberExceed150Price() {
            return snapMemberExceed150Price;
        }

        public void setSnapMemberExceed150Price(String snapMemberExceed150Price) {
            this.snapMemberExceed150Price = snapMemberExceed150Price;
        }

        public String getSnapNotMemberExceed150Price() {
            return snapNotMemberExceed150Price;
        }

        public void setSnapNotMemberExceed150Price(String snapNotMemberExceed150Price) {
            this.snapNotMemberExceed150Price = snapNotMemberExceed150Price;
        }

        public String getSnapCarpoolStatus() {
            return snapCarpoolStatus;
        }

        public void setSnapCarpoolStatus(String snapCarpoolStatus) {
            this.snapCarpoolStatus = snapCarpoolStatus;
        }

        public String getSnapCarpoolPrice() {
            return snapCarpoolPrice;
        }

        public void setSnapCarpoolPrice(String snapCarpoolPrice) {
            this.snapCarpoolPrice = snapCarpoolPrice;
        }

        public String getCarpoolPeople() {
            return carpoolPeople;
        }

        public void setCarpoolPeople(String carpoolPeople) {
            this.carpoolPeople = carpoolPeople;
        }

        public String getProvideSeat() {
            return provideSeat;
        }

        public void setProvideSeat(String provideSeat) {
            this.provideSeat = provideSeat;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public String getPlateNum() {
            return plateNum;
        }

        public void setPlateNum(String plateNum) {
            this.plateNum = plateNum;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getIsType() {
            return isType;
        }

        public void setIsType(String isType) {
            this.isType = isType;
        }

        public String getCustDeleted() {
            return custDeleted;
        }

        public void setCustDeleted(String custDeleted) {
            this.custDeleted = custDeleted;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getActConcact() {
            return actConcact;
        }

        public void setActConcact(String actConcact) {
            this.actConcact = actConcact;
        }
    }
}
