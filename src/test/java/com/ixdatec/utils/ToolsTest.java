package com.ixdatec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ToolsTest {

    @Test
    public void textRules() throws Exception {
        assertTrue(Tools.isEmpty(null));
        assertTrue(Tools.isEmpty(" "));
        assertTrue(Tools.isEmpty("null"));
        assertFalse(Tools.isEmpty("0"));
        JSONObject js = new JSONObject("{\"a\":\"x\",\"b\":null}");
        assertEquals("x", Tools.jsGetString(js, "a"));
        assertEquals("", Tools.jsGetString(js, "b"));
        assertEquals("", Tools.jsGetString(js, "c"));
    }

    @Test
    public void moneyRules() {
        assertEquals("12.5", Tools.rvZeroAndDot("12.50"));
        assertEquals("3", Tools.rvZeroAndDot("3.00"));
        assertEquals("100", Tools.rvZeroAndDot("100"));
        assertEquals("3.10", Tools.MoneyWith2point(3.1));
        assertTrue(Tools.isReadMoney("0.5"));
        assertFalse(Tools.isReadMoney("0"));
        assertFalse(Tools.isReadMoney("1.234"));
        assertFalse(Tools.isReadMoney("01"));
    }

    @Test
    public void phoneAndIdRules() {
        assertTrue(Tools.isChinaPhoneLegal("13800138000"));
        assertFalse(Tools.isChinaPhoneLegal("12800138000"));
        assertFalse(Tools.isChinaPhoneLegal("1380013800"));
        assertTrue(Tools.personIdValidation("11010519491231002X"));
        assertFalse(Tools.personIdValidation("110105194912310021"));
    }

    @Test
    public void dateRules() throws Exception {
        long t = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-03-05 08:09").getTime();
        assertEquals("2024-03-05", Tools.parseDate(String.valueOf(t)));
        assertEquals("2024-03-05 08:09", Tools.parseDate1(String.valueOf(t)));
        assertEquals(String.valueOf(t), Tools.getTime("2024-03-05 08:09"));
        assertEquals("", Tools.parseDate(""));
        assertEquals("2024-03-01", MyDateUtil.getAheadDay("2024-03-05", 4));
        assertEquals("2024-03-06", MyDateUtil.getAheadDay("2024-03-05", -1));
        assertEquals("周二", MyDateUtil.getWeek("2024-03-05"));
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_MONTH, MyDateUtil.BOOK_DAYS - 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(last.getTime()), MyDateUtil.getLastDay());
        assertEquals("1天2小时", MyDateUtil.formatDateTime(26));
    }
}
