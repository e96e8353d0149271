/*
 * Holds four vehicle and trip strings plus a free-form mark, and implements Serializable. The
 * four-argument constructor fills only the four documented fields, so mark stays null until
 * setMark is called.
 */
package com.ixdatec.entity;

import java.io.Serializable;

public class Adult implements Serializable {
    /**
     * plate_num : 车牌号
     * spec_name : 车名
     * provide_seat : 是否提供座位
     * snap_carpool_status : 是否结伴同行
     */

    private String plate_num;
    private String spec_name;
    /**
     * provide_seat and snap_carpool_status are Strings, not booleans, so any yes/no encoding is
     * passed through unchanged and callers must compare the text themselves.
     */
    private String provide_seat;
    private String snap_carpool_status;
    private String mark;

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * Leaves every field null; values arrive only through the setters.
     */
    public Adult() {
    }

    /**
     * Assigns the arguments in parameter order. mark is not a parameter and stays null.
     */
    public Adult(String plate_num, String spec_name, String provide_seat, String snap_carpool_status) {
        this.plate_num = plate_num;
        this.spec_name = spec_name;
        this.provide_seat = provide_seat;
        this.snap_carpool_status = snap_carpool_status;
    }

    public String getPlate_num() {
        return plate_num;
    }

    public void setPlate_num(String plate_num) {
        this.plate_num = plate_num;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public String getProvide_seat() {
        return provide_seat;
    }

    public void setProvide_seat(String provide_seat) {
        this.provide_seat = provide_seat;
    }

    public String getSnap_carpool_status() {
        return snap_carpool_status;
    }

    public void setSnap_carpool_status(String snap_carpool_status) {
        this.snap_carpool_status = snap_carpool_status;
    }
}
