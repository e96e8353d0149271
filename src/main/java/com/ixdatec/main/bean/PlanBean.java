/*
 * Carries the data for one plan or commodity entry as a mutable holder with one private field and
 * one plain getter/setter pair per field. It declares no constructor beyond Java's default and
 * does no validation. Values go in through setters and come out unchanged through getters, so
 * every field starts at null, 0 or 0L until set. Many field names match OrderDetailBean2
 * (order_amt, group_price, buy_type, earnest_single, order_status and others), but several shared
 * names have a different type here, so code copying between the two beans must convert field by
 * field. Unlike ShowCarBean, prices and counts are mostly int here and times are long.
 */
package com.ixdatec.main.bean;

public class PlanBean {

    private String title;
    private String commodity_uuid;
    /**
     * vehicle is an int here but a String in OrderDetailBean2.
     */
    private int vehicle;
    /**
     * type is an int with no range check, so any int is accepted as given.
     */
    private int type;
    private String brand;//品牌
    private String mold;//车辆型号
    private String produce_year;//生产年份
    private String displacement;

    /**
     * price and price_back are Strings while group_price below is an int, so comparing the plain
     * price with the group price needs parsing first.
     */
    private String price;
    private int buy_type; //购买类型
    private String image1;
    private String commodity_uuid_play;
    /**
     * order_status and order_result are ints here and Strings in OrderDetailBean2. An unset value
     * reads as 0, which a caller cannot tell apart from a real value of 0.
     */
    private int order_status;
    /**
     * commodity_uuid, commodity_detail_uuid, commodity_uuid_play, classfy_uuid and uuid are
     * independent String identifiers, and the class never derives one from another.
     */
    private String commodity_detail_uuid;
    private String pin_order_id;
    private String earnest;
    /**
     * earnest_single is an int while earnest just above is a String, so the two cannot be compared
     * or combined without converting one of them.
     */
    private int earnest_single;
    private int purchase;
    private int lock_no;
    private String classfy_uuid;//商品分类id
    private String snap_opt_name;
    /**
     * images is a single String beside image1 to image4, and nothing here keeps them consistent
     * with each other.
     */
    private String images;
    private String share_url;
    private String parameter1;
    private String parameter2;
    private String parameter3;
    private String group1;
    private String group2;
    /**
     * due_date is an int here, unlike the String due_date in OrderDetailBean2.
     */
    private int due_date;
    private String group3;
    private String group4;
    private String uuid;

    private String category;
    private int is_no;


    private String buy_time;
    private String arguments;
    /**
     * start_time, end_time, order_time, lock_time and the created and updated fields are longs,
     * while buy_time above stays a String. Unset longs read as 0L.
     */
    private long start_time;
    private long end_time;

    private long order_time;
    private String mark;
    private long lock_time;
    private String act_order_id;
    private int cust_id;
    private int order_result;
    /**
     * create_at and created_at are two separate fields with separate accessors, as are update_at
     * and updated_at below. Setting one never changes the other, so readers must use the same
     * field that writers fill.
     */
    private long create_at;
    private int sell_no;
    /**
     * parmas is a single String, separate from parameter1 to parameter3 and from arguments. Each
     * has its own accessor, and none is built from the others.
     */
    private String parmas;
    private int order_amt;
    private int weight;
    private int group_price;//团购价格
    private int openorclose;
    private int valid;
    private String name;
    private long created_at;
    /**
     * daytime is an int, unlike the long time fields around it.
     */
    private int daytime;
    private long updated_at;
    private int cust_deleted;
    private long update_at;
    private int stock;
    private String color;
    private String store_id;
    private String describes;
    private String details;
    /**
     * playlock_no and lock_no are separate int fields, and nothing in this class links them or
     * keeps them in step.
     */
    private int playlock_no;
    private String image2;
    private String image3;
    private String image4;
    private String pin_cust_id;
    /**
     * open_state is an int here and a String in OrderDetailBean2; openorclose above is another
     * independent int.
     */
    private int open_state;
    private String price_back;
    private String brand_img;

    /**
     * The accessors are listed in an order unrelated to the field declarations, but each pair
     * still reads and writes only its own field.
     */
    public String getPrice_back() {
        return price_back;
    }

    public void setPrice_back(String price_back) {
        this.price_back = price_back;
    }

    public String getPin_cust_id() {
        return pin_cust_id;
    }

    public void setPin_cust_id(String pin_cust_id) {
        this.pin_cust_id = pin_cust_id;
    }

    public int getBuy_type() {
        return buy_type;
    }

    public void setBuy_type(int buy_type) {
        this.buy_type = buy_type;
    }

    public String getCommodity_uuid_play() {
        return commodity_uuid_play;
    }

    public void setCommodity_uuid_play(String commodity_uuid_play) {
        this.commodity_uuid_play = commodity_uuid_play;
    }

    /**
     * Returns the group price as an int, whereas OrderDetailBean2 returns its group_price as a
     * String.
     */
    public int getGroup_price() {
        return group_price;
    }

    public void setGroup_price(int group_price) {
        this.group_price = group_price;
    }

    public long getOrder_time() {
        return order_time;
    }

    public void setOrder_time(long order_time) {
        this.order_time = order_time;
    }

    public int getIs_no() {
        return is_no;
    }

    public void setIs_no(int is_no) {
        this.is_no = is_no;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getCommodity_detail_uuid() {
        return commodity_detail_uuid;
    }

    public void setCommodity_detail_uuid(String commodity_detail_uuid) {
        this.commodity_detail_uuid = commodity_detail_uuid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getEarnest_single() {
        return earnest_single;
    }

    public void setEarnest_single(int earnest_single) {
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

    /**
     * stock and sell_no are plain ints with no checks, so a setter stores a negative value as
     * given.
     */
    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getBrand_img() {
        return brand_img;
    }

    public void setBrand_img(String brand_img) {
        this.brand_img = brand_img;
    }

    public String getPin_order_id() {
        return pin_order_id;
    }

    public void setPin_order_id(String pin_order_id) {
        this.pin_order_id = pin_order_id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getCust_deleted() {
        return cust_deleted;
    }

    public void setCust_deleted(int cust_deleted) {
        this.cust_deleted = cust_deleted;
    }

    public String getClassfy_uuid() {
        return classfy_uuid;
    }

    public void setClassfy_uuid(String classfy_uuid) {
        this.classfy_uuid = classfy_uuid;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getSell_no() {
        return sell_no;
    }

    public void setSell_no(int sell_no) {
        this.sell_no = sell_no;
    }

    public String getGroup4() {
        return group4;
    }

    public void setGroup4(String group4) {
        this.group4 = group4;
    }

    public String getGroup3() {
        return group3;
    }

    public void setGroup3(String group3) {
        this.group3 = group3;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getMold() {
        return mold;
    }

    public void setMold(String mold) {
        this.mold = mold;
    }

    public String getGroup2() {
        return group2;
    }

    public void setGroup2(String group2) {
        this.group2 = group2;
    }

    public String getGroup1() {
        return group1;
    }

    public void setGroup1(String group1) {
        this.group1 = group1;
    }

    /**
     * buy_time is the only time-like field in this class kept as a String, so it cannot be
     * compared with start_time or end_time without parsing.
     */
    public String getBuy_time() {
        return buy_time;
    }

    public void setBuy_time(String buy_time) {
        this.buy_time = buy_time;
    }

    /**
     * Returns the raw long as stored. The class does no unit conversion, so callers must know
     * which unit the writer used.
     */
    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public String getParmas() {
        return parmas;
    }

    public void setParmas(String parmas) {
        this.parmas = parmas;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getPlaylock_no() {
        return playlock_no;
    }

    public void setPlaylock_no(int playlock_no) {
        this.playlock_no = playlock_no;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder_result() {
        return order_result;
    }

    public void setOrder_result(int order_result) {
        this.order_result = order_result;
    }

    public int getCust_id() {
        return cust_id;
    }

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
    }

    public int getDaytime() {
        return daytime;
    }

    public void setDaytime(int daytime) {
        this.daytime = daytime;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getAct_order_id() {
        return act_order_id;
    }

    public void setAct_order_id(String act_order_id) {
        this.act_order_id = act_order_id;
    }

    /**
     * Reads created_at, not create_at; getCreate_at serves the other field.
     */
    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getCommodity_uuid() {
        return commodity_uuid;
    }

    public void setCommodity_uuid(String commodity_uuid) {
        this.commodity_uuid = commodity_uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVehicle() {
        return vehicle;
    }

    public void setVehicle(int vehicle) {
        this.vehicle = vehicle;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    /**
     * Reads updated_at, which is separate from the update_at field served by getUpdate_at.
     */
    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public String getProduce_year() {
        return produce_year;
    }

    public void setProduce_year(String produce_year) {
        this.produce_year = produce_year;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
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

    public int getLock_no() {
        return lock_no;
    }

    public void setLock_no(int lock_no) {
        this.lock_no = lock_no;
    }

    public int getOpenorclose() {
        return openorclose;
    }

    public void setOpenorclose(int openorclose) {
        this.openorclose = openorclose;
    }

    public int getPurchase() {
        return purchase;
    }

    public void setPurchase(int purchase) {
        this.purchase = purchase;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getDue_date() {
        return due_date;
    }

    public void setDue_date(int due_date) {
        this.due_date = due_date;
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

    public int getOpen_state() {
        return open_state;
    }

    public void setOpen_state(int open_state) {
        this.open_state = open_state;
    }

    public String getSnap_opt_name() {
        return snap_opt_name;
    }

    public void setSnap_opt_name(String snap_opt_name) {
        this.snap_opt_name = snap_opt_name;
    }

    public long getLock_time() {
        return lock_time;
    }

    public void setLock_time(long lock_time) {
        this.lock_time = lock_time;
    }

    /**
     * order_amt is an int, so an amount held as text with a fraction, as OrderDetailBean2 holds
     * it, must be parsed and reduced to a whole number by the caller before setOrder_amt is
     * called.
     */
    public int getOrder_amt() {
        return order_amt;
    }

    public void setOrder_amt(int order_amt) {
        this.order_amt = order_amt;
    }

    public String getArguments() {
        return arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments;
    }

    /**
     * earnest is stored as text and returned unchanged, or null when it was never set.
     */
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

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public String getParameter3() {
        return parameter3;
    }

    public void setParameter3(String parameter3) {
        this.parameter3 = parameter3;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getParameter2() {
        return parameter2;
    }

    public void setParameter2(String parameter2) {
        this.parameter2 = parameter2;
    }

    /**
     * parameter1 to parameter3 here match the Strings of the same names in OrderDetailBean2, so
     * they can be copied across without conversion.
     */
    public String getParameter1() {
        return parameter1;
    }

    public void setParameter1(String parameter1) {
        this.parameter1 = parameter1;
    }
}
