package com.ixdatec.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates of the booking strips: days are "yyyy-MM-dd" texts, week days "周一".."周日".
 */
public class MyDateUtil {

    /** Days that can be booked ahead, today included. */
    public static final int BOOK_DAYS = 30;

    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static SimpleDateFormat day() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    public static String getTodayTime() {
        return day().format(new Date());
    }

    /** The last day that can be booked: today plus BOOK_DAYS - 1. */
    public static String getLastDay() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, BOOK_DAYS - 1);
        return day().format(c.getTime());
    }

    /** The day n days before date (n < 0: after). */
    public static String getAheadDay(String date, int n) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(day().parse(date));
            c.add(Calendar.DAY_OF_MONTH, -n);
            return day().format(c.getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    /** The day n days from today in the given pattern, e.g. "MM-dd". */
    public static String getMothDay(int n, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /** Week day of the day n days from today. */
    public static String getWeek(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Week day of a "yyyy-MM-dd" day. */
    public static String getWeek(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(day().parse(date));
            return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }

    /** A time text (milliseconds, "yyyy-MM-dd HH:mm:ss" or "HH:mm:ss") in the given pattern. */
    public static String getFormatDate(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time)));
        } catch (NumberFormatException e) {
            for (String from : new String[]{"yyyy-MM-dd HH:mm:ss", "HH:mm:ss", "HH:mm"}) {
                try {
                    return new SimpleDateFormat(pattern).format(new SimpleDateFormat(from).parse(time));
                } catch (ParseException ignored) {
                    // next form
                }
            }
            return time;
        }
    }

    public static String timeStamp2Date(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** Hours as "X天Y小时" (just "Y小时" under a day). */
    public static String formatDateTime(Integer hours) {
        int h = hours == null ? 0 : hours;
        return h >= 24 ? h / 24 + "天" + h % 24 + "小时" : h + "小时";
    }
}
