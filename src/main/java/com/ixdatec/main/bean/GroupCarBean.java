/*
 * Groups car listings under one category string. The outer object carries the category and a list
 * of LockListBean entries, and each entry describes one car offer with its identifiers, brand,
 * pricing, deposit, stock, dates, images and free-text details. Both the outer class and the
 * nested entry implement Serializable, so a whole instance with its list can be written out
 * through Java serialization, provided the list object itself is serializable. Every field is a
 * String or a list, starts as null, and is set and returned unchanged.
 */
package com.ixdatec.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it, and data serialized before such a change will not deserialize
 * into the new class.
 */
public class GroupCarBean implements Serializable {

    private String category;
    /**
     * The outer category sits alongside a category field on each entry. Nothing ties the two
     * together, so they can differ.
     */
    private List<LockListBean> lockList;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<LockListBean> getLockList() {
        return lockList;
    }

    public void setLockList(List<LockListBean> lockList) {
        this.lockList = lockList;
    }

    /**
     * This is a static nested class, so it can be created and serialized without an enclosing
     * GroupCarBean. It must stay Serializable, because serializing the outer object also
     * serializes every element of lockList.
     */
    public static class LockListBean implements Serializable {

        private String uuid;
        private String type;
        private String title;
        /**
         * price and group_price are both text, so comparing them requires parsing; as strings,
         * "9000" sorts after "10000".
         */
        private String price;
        private String color;
        private String group1;
        /**
         * uuid and commodity_uuid are two separate identifier strings, and neither is checked for
         * format or presence.
         */
        private String commodity_uuid;
        private String stock;
        private String brand;
        private String brand_img;
        /**
         * arguments, details and describes are three separate free-text fields, and this class
         * limits none of them in length or content.
         */
        private String arguments;
        private String due_date;
        private String category;
        private String sell_no;
        private String mold;
        private String details;
        /**
         * earnest and earnest_single are kept as two independent strings, and this class does not
         * derive one from the other.
         */
        private String earnest;
        private String describes;
        private String earnest_single;
        /**
         * These are four fixed image slots, and any of them may be null.
         */
        private String image1;
        private String image2;
        private String image3;
        private String image4;
        private String displacement;
        private String produce_year;
        /**
         * start_time, end_time and due_date are stored as raw strings in whatever format the
         * source supplies. No parsing or ordering check happens here, so an end_time before
         * start_time is accepted.
         */
        private String end_time;
        private String group_price;
        private String start_time;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getGroup_price() {
            return group_price;
        }

        public void setGroup_price(String group_price) {
            this.group_price = group_price;
        }
        public String getCommodity_uuid() {
            return commodity_uuid;
        }

        public void setCommodity_uuid(String commodity_uuid) {
            this.commodity_uuid = commodity_uuid;
        }
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getEarnest_single() {
            return earnest_single;
        }

        public void setEarnest_single(String earnest_single) {
            this.earnest_single = earnest_single;
        }

        public String getDisplacement() {
            return displacement;
        }

        public void setDisplacement(String displacement) {
            this.displacement = displacement;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getBrand_img() {
            return brand_img;
        }

        public void setBrand_img(String brand_img) {
            this.brand_img = brand_img;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getProduce_year() {
            return produce_year;
        }

        public void setProduce_year(String produce_year) {
            this.produce_year = produce_year;
        }

        public String getImage3() {
            return image3;
        }

        public void setImage3(String image3) {
            this.image3 = image3;
        }

        public String getImage4() {
            return image4;
        }

        public void setImage4(String image4) {
            this.image4 = image4;
        }

        public String getSell_no() {
            return sell_no;
        }

        public void setSell_no(String sell_no) {
            this.sell_no = sell_no;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getDue_date() {
            return due_date;
        }

        public void setDue_date(String due_date) {
            this.due_date = due_date;
        }


        public String getMold() {
            return mold;
        }

        public void setMold(String mold) {
            this.mold = mold;
        }

        public String getImage1() {
            return image1;
        }

        public void setImage1(String image1) {
            this.image1 = image1;
        }

        public String getImage2() {
            return image2;
        }

        public void setImage2(String image2) {
            this.image2 = image2;
        }

        public String getDescribes() {
            return describes;
        }

        public void setDescribes(String describes) {
            this.describes = describes;
        }

        public String getGroup1() {
            return group1;
        }

        public void setGroup1(String group1) {
            this.group1 = group1;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getArguments() {
            return arguments;
        }

        public void setArguments(String arguments) {
            this.arguments = arguments;
        }

        public String getEarnest() {
            return earnest;
        }

        public void setEarnest(String earnest) {
            this.earnest = earnest;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

    }
}
