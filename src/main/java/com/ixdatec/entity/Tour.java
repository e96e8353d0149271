/*
 * Holds one trip message as a plain bean whose fields are all strings, filled either through the
 * eight-argument constructor or field by field through setters. Nothing is parsed or validated, so
 * times, counts, places and the phone number stay exactly as the text the caller supplied, and any
 * field not set stays null.
 */
package com.ixdatec.entity;

/**
 * 出行消息
 */
public class Tour {
    private String tour_imageurl;
    private String tour_time;
    private String tour_num;
    private String id;
    private String tour_endtime;
    private String gos_status;
    private String together_place;
    private String together_time;
    private String contacts_phone;

    public String getTogether_place() {
        return together_place;
    }

    public void setTogether_place(String together_place) {
        this.together_place = together_place;
    }

    public String getTogether_time() {
        return together_time;
    }

    public void setTogether_time(String together_time) {
        this.together_time = together_time;
    }

    public String getContacts_phone() {
        return contacts_phone;
    }

    public void setContacts_phone(String contacts_phone) {
        this.contacts_phone = contacts_phone;
    }

    /**
     * Leaves every field null, so callers must fill whatever they need through the setters.
     */
    public Tour() {
    }

    /**
     * Sets only these eight fields; id, tour_endtime, gos_status, together_place, together_time,
     * contacts_phone, gos_id, head, gIntens_i and gIntens_v stay null until their setters run.
     * Every parameter is a String, so passing two arguments in the wrong order still compiles and
     * silently stores values in the wrong fields.
     */
    public Tour(String tour_imageurl, String tour_time, String tour_num, String tou_che, String tour_place, String tour_m, String tour_v, String flag) {
        this.tour_imageurl = tour_imageurl;
        this.tour_time = tour_time;
        this.tour_num = tour_num;
        this.tou_che = tou_che;
        this.tour_place = tour_place;
        this.tour_m = tour_m;
        this.tour_v = tour_v;
        this.flag = flag;
    }

    /**
     * These fields are declared after the constructor but it can still assign them, because Java
     * instance fields are usable anywhere in the class body regardless of where they are declared.
     */
    private String tou_che;
    private String tour_place;
    private String tour_m;
    private String tour_v;
    private String flag;

    public String getTou_che() {
        return tou_che;
    }

    public void setTou_che(String tou_che) {
        this.tou_che = tou_che;
    }

    public String getTour_place() {
        return tour_place;
    }

    public void setTour_place(String tour_place) {
        this.tour_place = tour_place;
    }

    public String getTour_m() {
        return tour_m;
    }

    public void setTour_m(String tour_m) {
        this.tour_m = tour_m;
    }

    public String getTour_v() {
        return tour_v;
    }

    public void setTour_v(String tour_v) {
        this.tour_v = tour_v;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getTour_imageurl() {
        return tour_imageurl;
    }

    public void setTour_imageurl(String tour_imageurl) {
        this.tour_imageurl = tour_imageurl;
    }

    public String getTour_time() {
        return tour_time;
    }

    public void setTour_time(String tour_time) {
        this.tour_time = tour_time;
    }

    public String getTour_num() {
        return tour_num;
    }

    public void setTour_num(String tour_num) {
        this.tour_num = tour_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTour_endtime() {
        return tour_endtime;
    }

    public void setTour_endtime(String tour_endtime) {
        this.tour_endtime = tour_endtime;
    }

    public String getGos_status() {
        return gos_status;
    }

    public void setGos_status(String gos_status) {
        this.gos_status = gos_status;
    }

    /**
     * gos_id, head and the two gIntens fields are not covered by either constructor and start as
     * null until set here.
     */
    private String gos_id;
    private String head;
    private String gIntens_i;
    private String gIntens_v;

    public String getGos_id() {
        return gos_id;
    }

    public void setGos_id(String gos_id) {
        this.gos_id = gos_id;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setgIntens_i(String gIntens_i) {
        this.gIntens_i = gIntens_i;
    }

    public void setgIntens_v(String gIntens_v) {
        this.gIntens_v = gIntens_v;
    }
}
