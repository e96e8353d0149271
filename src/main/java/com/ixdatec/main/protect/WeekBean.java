/*
 * Holds one day entry: a date-with-weekday label, a weekday label and a selection flag; the
 * constructor takes weekStr before monthStr.
 */
package com.ixdatec.main.protect;

public class WeekBean {
    /**
     * 日期+星期
     */
    public String monthStr;
    /**
     * 周几
     */
    public String weekStr;

    /**
     * 是否被选中
     */
    public boolean isSelect=false;
    public WeekBean() {
    }

    public WeekBean(String weekStr,String monthStr, boolean isSelect) {
        this.monthStr = monthStr;
        this.isSelect = isSelect;
        this.weekStr = weekStr;
    }
}
