/*
 * Formats numbers to a fixed count of decimals with String.format in the default locale. String
 * inputs are parsed with Float.valueOf, which throws NumberFormatException on text that is not a
 * number.
 */
package com.ixdatec.utils;

public class FloatUtils {
    //保留两位小数
    public static String toFloat(String s) {
        float f = Float.valueOf(s);
        String str = String.format("%.2f", f);
        return str;
    }

    //保留一位小数
    public static String toOneFloat(Float f1) {
        String str = String.format("%.1f", f1.floatValue());
        return str;
    }

    //保留0位小数
    public static String toZeroFloat(String s) {
        String str = String.format("%.0f", Float.valueOf(s));
        return str;
    }

    //保留两位小数，末位为0时去掉
    public static String toChangeFloat(Float f1) {
        // Drops one trailing zero only: 1.50 becomes "1.5" and 2.00 becomes "2.0".
        String string = String.format("%.2f", f1.floatValue());
        String last = String.valueOf(string.charAt(string.length() - 1));
        if (last.equals("0")) {
            return string.substring(0, string.length() - 1);
        } else {
            return string;
        }
    }


}
