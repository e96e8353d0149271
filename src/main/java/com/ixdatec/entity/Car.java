/*
 * Holds five car description strings and two Boolean flags behind getters and setters. The
 * six-argument constructor fills everything except car_img.
 */
package com.ixdatec.entity;

public class Car {
    private String car_img;
    private String car_brand;
    private String car_serie;
    private String car_oil;
    private String car_year;
    /**
     * Boolean objects, not primitives, so both start as null and getOil/getYear can return null.
     * Unboxing that null into a boolean throws NullPointerException.
     */
    private Boolean isOil;
    private Boolean isYear;

    public Car() {
    }

    /**
     * car_img is not a parameter, so it stays null until setCar_img is called.
     */
    public Car(String car_brand, String car_serie, String car_oil, String car_year, Boolean isOil, Boolean isYear) {
        this.car_brand = car_brand;
        this.car_serie = car_serie;
        this.car_oil = car_oil;
        this.car_year = car_year;
        this.isOil = isOil;
        this.isYear = isYear;
    }

    public String getCar_img() {
        return car_img;
    }

    public void setCar_img(String car_img) {
        this.car_img = car_img;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public String getCar_serie() {
        return car_serie;
    }

    public void setCar_serie(String car_serie) {
        this.car_serie = car_serie;
    }

    public String getCar_oil() {
        return car_oil;
    }

    public void setCar_oil(String car_oil) {
        this.car_oil = car_oil;
    }

    public String getCar_year() {
        return car_year;
    }

    public void setCar_year(String car_year) {
        this.car_year = car_year;
    }

    /**
     * The accessors are named getOil/setOil and getYear/setYear, so a JavaBeans-style mapper sees
     * properties oil and year, not isOil and isYear.
     */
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
}
