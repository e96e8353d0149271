/*
 * Static date helpers built on SimpleDateFormat with the default time zone and locale. They parse
 * date strings into epoch milliseconds, measure how far a time lies from now, find midnight today
 * and format the current date or a millisecond value. Every parse failure prints the stack trace
 * and returns 0, so a result of 0 also means the input did not parse.
 */
package com.ixdatec.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtils {
    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string into epoch milliseconds; text that does not match
     * gives 0.
     */
    public static long toMillisecond(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return d.getTime();
    }

    //获取给定时间与当前时间的时间差（毫秒）
    public static long toMillisecond2(String endTime) {
        // Only the time of day is parsed, so both values are measured from 1970-01-01 and the date
        // is ignored. For "18:00:00" at 17:30:00 the result is 1800000; after 18:00 the result is
        // negative.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        long endTime1 = 0;
        long startTime1 = 0;
        try {
            Date date1 = format.parse(endTime);
            endTime1 = date1.getTime();
            // Formatting now and parsing it back drops today's date and the milliseconds, so both
            // sides are compared on the same basis.
            Date date2 = format.parse(format.format(new Date()));
            startTime1 = date2.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return endTime1 - startTime1;
    }

    //获取给定时间与当前时间的时间差（毫秒）
    public static long toMillisecond3(String endTime) {
        // The date is part of the pattern, so the difference spans days; reparsing now drops only
        // its milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long endTime1 = 0;
        long startTime1 = 0;
        try {
            Date date1 = format.parse(endTime);
            endTime1 = date1.getTime();
            Date date2 = format.parse(format.format(new Date()));
            startTime1 = date2.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return endTime1 - startTime1;
    }


    //获取给定时间加上若干小时后与当前时间的时间差（毫秒）
    public static long toMillisecond3(String endTime, int hour) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        long endTime1 = 0;
        long startTime1 = 0;
        try {
            Date date1 = format.parse(endTime);
            // Each hour adds 3600000 ms, so "10:00:00" with hour 2, checked at 11:00:00, gives
            // 7200000 + 36000000 - 39600000 = 3600000.
            endTime1 = date1.getTime() + hour * 60 * 60 * 1000;
            Date date2 = format.parse(format.format(new Date()));
            startTime1 = date2.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return endTime1 - startTime1;
    }

    //获取当天零点的时间毫秒数
    public static long getToDayMillisecond() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Formatting now as "yyyy-MM-dd" and parsing it back drops the clock time, which
            // leaves midnight today in the default time zone.
            Date date1 = format.parse(format.format(new Date()));
            return date1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取当前日期的描述，type传1为yyyy-MM-dd格式，type传2为MM月dd日格式，其他不获取
     *
     * @return 当前时间的描述
     */
    public static String getCurrentTime(int type) {
        String format = "";
        // Any type other than 1 or 2 keeps the empty pattern set above.
        switch (type) {
            case 1:
                format = "yyyy-MM-dd";
                break;
            case 2:
                format = "MM月dd日";
                break;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(new Date());
    }

    /**
     * 将时间戳转换为时间
     */
    public static String timeStamp2Date(String seconds, String format) {
        // A null or empty value, or the literal text "null", gives an empty string and nothing is
        // parsed.
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // The string is read with Long.valueOf as milliseconds since the epoch and passed to Date
        // unchanged. Non-numeric text throws NumberFormatException.
        return sdf.format(new Date(Long.valueOf(seconds)));
    }

    /**
     * 时间戳转换成时间格式
     */
    public static String longToDate(long timeMillis) {
        // Formats the given epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the default time zone.
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = sdf.format(date);
        return format;
    }
}
