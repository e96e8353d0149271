package com.ixdatec.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Flash-sale time slots: a slot starts at its time ("HH:mm" today, or "yyyy-MM-dd HH:mm:ss")
 * and lasts SLOT_HOURS.
 */
public class BusinessModel {

    public static final int SLOT_HOURS = 2;

    /** -1 before the slot, 0 during it, 1 after it. */
    private static int phase(String time) {
        Date start = start(time);
        if (start == null) {
            return 1;
        }
        long now = System.currentTimeMillis();
        long end = start.getTime() + SLOT_HOURS * 3600000L;
        return now < start.getTime() ? -1 : now < end ? 0 : 1;
    }

    private static Date start(String time) {
        try {
            if (time != null && time.trim().length() <= 5) {
                Date hm = new SimpleDateFormat("HH:mm").parse(time.trim());
                Calendar c = Calendar.getInstance();
                Calendar t = Calendar.getInstance();
                t.setTime(hm);
                c.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
                c.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                return c.getTime();
            }
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (Exception e) {
            return null;
        }
    }

    /** Tab title: the start time and 已结束 / 抢购中 / 即将开始. */
    public static String getFlashSaleTitle(String time) {
        Date start = start(time);
        String hm = start == null ? "" : new SimpleDateFormat("HH:mm").format(start);
        int p = phase(time);
        return hm + "\n" + (p < 0 ? "即将开始" : p == 0 ? "抢购中" : "已结束");
    }

    /** 1 ended, 2 on now, 3 to come. */
    public static int getFlashSaleTitle2(String time) {
        int p = phase(time);
        return p < 0 ? 3 : p == 0 ? 2 : 1;
    }

    /** The state of the slot's list: 1 on now (can buy), 2 to come, 0 ended. */
    public static int getFlashSalestate(String time) {
        int p = phase(time);
        return p < 0 ? 2 : p == 0 ? 1 : 0;
    }
}
