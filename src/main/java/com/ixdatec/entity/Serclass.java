/*
 * Serializable value holder for one car record: image, name and number strings, inspection and
 * displacement text, a selection flag, sort letters, brand and series fields, counts of years and
 * models, purchase and price data, plate, type, separator, ids and a default marker. Callers build
 * it with one of three constructors and fill the rest through setters. Getters hand back exactly
 * what was stored, with no parsing, validation or derived values. Every price and date is kept as
 * text, so any arithmetic or formatting has to happen in the caller.
 */
package com.ixdatec.entity;

import java.io.Serializable;

//车信息类
public class Serclass implements Serializable {

    private String car_img;
    private String carNume;
    private String carNum;
    private String carYear;// 汽车年检
    private String carVolume;// 汽车排量
    /**
     * Primitive flag, so it reads false until set; it is exposed through isCheck() and setCheck(),
     * which under JavaBeans naming form a property called check.
     */
    private boolean isCheck;
    /**
     * Only the seven-argument constructor or setSortLetters fills this; objects from the other two
     * constructors return null here.
     */
    private String sortLetters;

    private String brand_type;
    /**
     * int counters start at 0 when nothing sets them, so a real count of 0 cannot be told apart
     * from unset.
     */
    private int year_count;// 不同年份个数
    private int child_count;// 不同车款个数
    private String carSer_id;
    private String car_serie;
    /**
     * Boxed Boolean, unlike isCheck, so it can be null: getOil returns null until setOil is
     * called, and unboxing that into a boolean throws NullPointerException. The accessor pair is
     * named getOil/setOil, so JavaBeans tools see a property called oil.
     */
    private Boolean isOil;
    /**
     * Same as isOil: null until setYear, and exposed as a property called year through
     * getYear/setYear.
     */
    private Boolean isYear;

    public String getDriven_distance() {
        return driven_distance;
    }

    public void setDriven_distance(String driven_distance) {
        this.driven_distance = driven_distance;
    }

    private String driven_distance;
    private String buy_car_date;

    /**
     * The four price fields are plain strings; the class never compares or converts them, so a
     * value like "12.50" comes back exactly as set.
     */
    private String guidePrice;
    private String preferentialPrice;
    private String byPrice;
    private String atc_price;

    private String carFullName;

    private String plate_num;

    private String car_type;// 汽车类型
    private String car_sep;// 分隔符

    private String cust_car_id;// 车辆id

    private String spec_id;// 汽车唯一标识

    public String getBuy_car_date() {
        return buy_car_date;
    }

    public void setBuy_car_date(String buy_car_date) {
        this.buy_car_date = buy_car_date;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public void setGuidePrice(String guidePrice) {
        this.guidePrice = guidePrice;
    }

    public String getPreferentialPrice() {
        return preferentialPrice;
    }

    public void setPreferentialPrice(String preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    public String getByPrice() {
        return byPrice;
    }

    public String getCarFullName() {
        return carFullName;
    }

    public void setCarFullName(String carFullName) {
        this.carFullName = carFullName;
    }

    public void setByPrice(String byPrice) {
        this.byPrice = byPrice;
    }

    public String getAtc_price() {
        return atc_price;
    }

    public void setAtc_price(String atc_price) {
        this.atc_price = atc_price;
    }

    public String getPlate_num() {
        return plate_num;
    }

    public void setPlate_num(String plate_num) {
        this.plate_num = plate_num;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getCar_sep() {
        return car_sep;
    }

    public void setCar_sep(String car_sep) {
        this.car_sep = car_sep;
    }

    public String getCust_car_id() {
        return cust_car_id;
    }

    public void setCust_car_id(String cust_car_id) {
        this.cust_car_id = cust_car_id;
    }

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    /**
     * String rather than boolean, so any text is accepted, and the value is null until
     * setIsDefault runs.
     */
    private String isDefault;

    /**
     * Leaves every field at its Java default: null references, 0 for year_count and child_count,
     * and false for isCheck.
     */
    public Serclass() {

    }

    /**
     * Sets only the six listed fields; sortLetters and all brand, price and id fields stay null.
     * Neither constructor calls the other, so each repeats the same assignments, and a field that
     * both should fill must be added to both.
     */
    public Serclass(String car_img, String carNume, String carNum, String carYear, String carVolume, boolean isCheck) {
        this.car_img = car_img;
        this.carNume = carNume;
        this.carNum = carNum;
        this.carYear = carYear;
        this.carVolume = carVolume;
        this.isCheck = isCheck;
    }

    /**
     * Same six assignments as the shorter constructor, plus sortLetters.
     */
    public Serclass(String car_img, String carNume, String carNum, String carYear, String carVolume, boolean isCheck, String sortLetters) {
        this.car_img = car_img;
        this.carNume = carNume;
        this.carNum = carNum;
        this.carYear = carYear;
        this.carVolume = carVolume;
        this.isCheck = isCheck;
        this.sortLetters = sortLetters;
    }

    public String getBrand_type() {
        return brand_type;
    }

    public void setBrand_type(String brand_type) {
        this.brand_type = brand_type;
    }

    public int getYear_count() {
        return year_count;
    }

    public void setYear_count(int year_count) {
        this.year_count = year_count;
    }

    public int getChild_count() {
        return child_count;
    }

    public void setChild_count(int child_count) {
        this.child_count = child_count;
    }

    public String getCarSer_id() {
        return carSer_id;
    }

    public void setCarSer_id(String carSer_id) {
        this.carSer_id = carSer_id;
    }

    public String getCar_serie() {
        return car_serie;
    }

    public void setCar_serie(String car_serie) {
        this.car_serie = car_serie;
    }

    public Boolean getOil() {
        return isOil;
    }

    public void setOil(Boolean oil) {
        isOil = oil;
    }

    public Boolean getYear() {
        return isYear;
    }

    public void setYear(Boolean year) {
        isYear = year;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getCar_img() {
        return car_img;
    }

    public void setCar_img(String car_img) {
        this.car_img = car_img;
    }

    public String getCarNume() {
        return carNume;
    }

    public void setCarNume(String carNume) {
        this.carNume = carNume;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public String getCarVolume() {
        return carVolume;
    }

    public void setCarVolume(String carVolume) {
        this.carVolume = carVolume;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }


}
