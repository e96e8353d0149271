/*
 * Holds one car offer as a flat set of fields: store identity and contact, listing identifiers,
 * brand and vehicle specs, group prices, deposit, stock, dates, images, lock counts, three extra
 * parameter slots and four group strings. Most values are Strings, but lock_no, playlock_no and
 * price are Integer, so they can be null and must be checked before unboxing. Accessors only store
 * and return values; nothing is parsed, defaulted or validated. Unlike GroupCarBean, it is not
 * Serializable and it carries no nested list.
 */
package com.ixdatec.main.bean;

public class GroupCarBean2 {
    private String store_name;
    private String due_date;
    private String start_time;
    private String image2;
    private String uuid;
    /**
     * start_time, end_time and due_date are raw strings with no order checked among them, so an
     * end before the start is stored as given.
     */
    private String end_time;
    /**
     * group1 to group4 are four fixed slots rather than a list, and any of them may be null.
     */
    private String group3;
    private String type;
    private String contact;
    private String commodity_uuid;
    private String describes;
    private String earnest_single;
    private String arguments;
    private String category;
    /**
     * image1 to image4 are independent slots and any may be null, so display code has to skip the
     * empty ones.
     */
    private String image4;
    /**
     * This is an Integer rather than an int, so an unset lock count is null, and assigning
     * getLock_no() to an int throws NullPointerException in that case.
     */
    private Integer lock_no;
    private String image1;
    private String group2;
    private String group1;
    private String title;
    private String sell_no;
    /**
     * parameter1, parameter2 and the later parameter3 are three independent text slots, and none
     * depends on another being set.
     */
    private String parameter1;
    private String bookType;
    private String group4;
    private String parameter2;


    /**
     * store_id is declared further down, after these accessors. Java lets methods refer to a field
     * declared later in the class, so moving declarations around does not change behaviour.
     */
    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    private String store_id;
    /**
     * The same nullable Integer rule applies as for lock_no. The two counts are independent, and
     * nothing keeps one at or below the other.
     */
    private Integer playlock_no;

    public Integer getPlaylock_no() {
        return playlock_no;
    }

    public void setPlaylock_no(Integer playlock_no) {
        this.playlock_no = playlock_no;
    }

    public Integer getLock_no() {
        return lock_no;
    }

    public void setLock_no(Integer lock_no) {
        this.lock_no = lock_no;
    }

    /**
     * lock_time is a raw string in whatever format was stored, and no parsing happens here.
     */
    public String getLock_time() {
        return lock_time;
    }

    public void setLock_time(String lock_time) {
        this.lock_time = lock_time;
    }

    private String lock_time;
    private String image3;

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    /**
     * vehicle sits apart from brand, mold, displacement and produce_year. Each is set separately,
     * and nothing checks that they describe the same car.
     */
    private String vehicle;
    private String color;
    private String group_price;
    /**
     * price is a nullable Integer while group_price and earnest stay String, so comparing them
     * means unboxing one and parsing the others. For example, checking price 150000 against
     * group_price "138000" needs Integer.parseInt on the text first, and a null price must be
     * handled before that.
     */
    private Integer price;
    private String earnest;
    private String stock;
    private String brand_img;
    private String brand;
    private String produce_year;
    private String mold;
    private String displacement;
    private String details;
    /**
     * contact_name and contact are separate fields, and store_name is separate from store_id.
     * Setting one does not fill the other.
     */
    private String contact_name;

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getParameter3() {
        return parameter3;
    }

    public void setParameter3(String parameter3) {
        this.parameter3 = parameter3;
    }

    public String getParameter2() {
        return parameter2;
    }

    public void setParameter2(String parameter2) {
        this.parameter2 = parameter2;
    }

    public String getParameter1() {
        return parameter1;
    }

    public void setParameter1(String parameter1) {
        this.parameter1 = parameter1;
    }

    private String parameter3;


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

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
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

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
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
    /**
     * bookType uses camelCase, unlike most fields. Field-based mapping sees exactly bookType, so
     * renaming it to match the others changes that mapping.
     */
    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }
}
