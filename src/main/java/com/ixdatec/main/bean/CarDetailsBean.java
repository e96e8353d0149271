/*
 * Holds one item's detail data as String fields with matching getters and setters and no logic.
 * Every value, including price, stock and the time fields, is kept as text, so any caller that
 * computes with them must parse the strings and handle null or malformed values itself. Unlike the
 * other beans here, it does not implement Serializable, so it cannot be put in an Intent as a
 * serializable extra without changing that.
 */
package com.ixdatec.main.bean;

public class CarDetailsBean {
    private String mold;

    /**
     * Kept as text; nothing here checks that it is numeric.
     */
    private String price;

    /**
     * earnest_single and earnest are separate fields with separate accessors, so setting one
     * leaves the other unchanged.
     */
    private String earnest_single;

    private String displacement;

    private String details;

    /**
     * Stored as a String, so a stock check needs parsing, and the value may be null or empty.
     */
    private String stock;

    private String brand_img;

    private String brand;

    private String produce_year;

    /**
     * Images are four fixed fields, image1 to image4, not a list, so a fifth image needs a new
     * field and its own accessors.
     */
    private String image3;

    private String image4;

    private String sell_no;

    /**
     * group1 to group4 are likewise four independent fields rather than an array.
     */
    private String group4;

    /**
     * start_time and end_time are plain strings with no format enforced here, so ordering or
     * comparing them requires parsing by the caller.
     */
    private String end_time;

    private String group3;

    /**
     * commodity_uuid and uuid are two distinct fields, and nothing here links or checks them
     * against each other.
     */
    private String commodity_uuid;

    private String type;

    private String title;

    private String uuid;

    private String image1;

    private String image2;

    private String group2;

    private String describes;

    private String group1;

    private String start_time;

    private String arguments;

    private String earnest;

    private String category;
    /**
     * group_price is independent of price; setting one does not update the other.
     */
    private String group_price;
    private String color;

    /**
     * Accessors do not follow the field declaration order, but each one still reads or writes only
     * its own field.
     */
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

    /**
     * Getters return null for any field that has not been set.
     */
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

    public String getGroup4() {
        return group4;
    }

    public void setGroup4(String group4) {
        this.group4 = group4;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getGroup3() {
        return group3;
    }

    public void setGroup3(String group3) {
        this.group3 = group3;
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

    public String getGroup2() {
        return group2;
    }

    public void setGroup2(String group2) {
        this.group2 = group2;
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
