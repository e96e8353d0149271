package com.ixdatec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * Small helpers the screens share: empty checks, JSON reads, date and money texts, validation,
 * login state and coordinates.
 */
public class Tools {

    public static DecimalFormat price_df = new DecimalFormat("0.00");

    private static long lastClickTime;
    private static long lastClickTime_two;

    /** True for null, "", "null" and blank text. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }

    /** The value of key as text, "" when the key is missing or null. */
    public static String jsGetString(JSONObject js, String key) {
        if (js == null || !js.has(key) || js.isNull(key)) {
            return "";
        }
        return js.optString(key, "");
    }

    public static void setText(TextView tv, JSONObject js, String key) {
        tv.setText(jsGetString(js, key));
    }

    public static void setMoney(TextView tv, JSONObject js, String key) {
        String value = jsGetString(js, key);
        tv.setText("¥" + (isEmpty(value) ? "0.00" : getMoney(value)));
    }

    /** A user is logged in while login cookies are stored under "cookie2". */
    public static boolean userIsLogin() {
        String cookie = MyApplication.preferences.getString("cookie2", null);
        return !isEmpty(cookie) && !SerialUtils.toMap(cookie).isEmpty();
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    private static String formatText(String time, String pattern) {
        if (isEmpty(time)) {
            return "";
        }
        try {
            return format(Long.parseLong(time.trim()), pattern);
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /** Milliseconds to yyyy-MM-dd. */
    public static String parseDate(String time) {
        return formatText(time, "yyyy-MM-dd");
    }

    /** Milliseconds to yyyy-MM-dd HH:mm. */
    public static String parseDate1(String time) {
        return formatText(time, "yyyy-MM-dd HH:mm");
    }

    /** Milliseconds to yyyy-MM-dd HH:mm:ss. */
    public static String parseDate3(String time) {
        return formatText(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String parseDate8(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String parseDate9(Long time) {
        return time == null ? "" : format(time, "yyyy-MM-dd");
    }

    public static String parseDate10(long time) {
        return format(time, "yyyy.MM.dd");
    }

    /** yyyy-MM-dd HH:mm (or yyyy-MM-dd) to milliseconds as text. */
    public static String getTime(String time) {
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                sdf.setLenient(false);
                return String.valueOf(sdf.parse(time).getTime());
            } catch (Exception e) {
                // try the next pattern
            }
        }
        return "";
    }

    /** Chat times: HH:mm today, else MM-dd HH:mm this year, else yyyy-MM-dd HH:mm. */
    public static String getTimeStr(long time) {
        String day = format(time, "yyyy-MM-dd");
        long now = System.currentTimeMillis();
        if (day.equals(format(now, "yyyy-MM-dd"))) {
            return format(time, "HH:mm");
        } else if (day.substring(0, 4).equals(format(now, "yyyy"))) {
            return format(time, "MM-dd HH:mm");
        }
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String getChatTimeStr2(long time) {
        return getChatTimeStr2("" + time);
    }

    public static String getChatTimeStr2(String time) {
        if (isEmpty(time)) {
            return "";
        }
        try {
            return getTimeStr(Long.parseLong(time.trim()));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    public static String MoneyWith2point(double money) {
        return price_df.format(money);
    }

    /** A money text with two decimals. */
    public static String getMoney(String money) {
        try {
            return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return money;
        }
    }

    /** Drops trailing zeros and a trailing dot: 12.50 → 12.5, 3.00 → 3. */
    public static String rvZeroAndDot(String s) {
        if (s != null && s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    public static String subZeroAndDot(String s) {
        return rvZeroAndDot(s);
    }

    /** A positive amount with at most two decimals. */
    public static boolean isReadMoney(String money) {
        return money != null && money.matches("^(([1-9]\\d*)|0)(\\.\\d{1,2})?$")
                && Double.parseDouble(money) > 0;
    }

    /** The digits of a text. */
    public static String toNum(String str) {
        return str == null ? "" : str.replaceAll("[^0-9,]", "");
    }

    /** Splits a text at "," into two parts. */
    public static String[] toson(String str) {
        String[] parts = (str == null ? "" : str).split(",", 2);
        return parts.length == 2 ? parts : new String[]{parts[0], ""};
    }

    /** Mainland mobile number: 11 digits starting 13–19. */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    public static boolean telValidation(String tel) {
        return isChinaPhoneLegal(tel);
    }

    /** 18-digit ID number with its check digit (or the old 15-digit form). */
    public static boolean personIdValidation(String id) {
        if (id == null) {
            return false;
        }
        if (id.matches("^\\d{15}$")) {
            return true;
        }
        if (!id.matches("^\\d{17}[0-9Xx]$")) {
            return false;
        }
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] check = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weight[i];
        }
        return Character.toUpperCase(id.charAt(17)) == check[sum % 11];
    }

    /** MD5 (upper case) of the sorted non-empty parameters k=v& followed by key=KEY. */
    public static String createSign(String characterEncoding, SortedMap<String, Object> parameters, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            Object v = entry.getValue();
            if (v != null && !"".equals(v) && !"sign".equals(entry.getKey()) && !"key".equals(entry.getKey())) {
                sb.append(entry.getKey()).append("=").append(v).append("&");
            }
        }
        sb.append("key=").append(key);
        return md5(sb.toString(), characterEncoding).toUpperCase();
    }

    static String md5(String text, String charset) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(text.getBytes(charset == null ? "UTF-8" : charset));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The key part of the "mi" answer, trimmed. */
    public static String updateMiwen(String keyflag) {
        return keyflag == null ? "" : keyflag.trim();
    }

    /** What is sent for the key: its MD5. */
    public static String sendMiwen(String mi) {
        return md5(mi, "UTF-8");
    }

    /** True when called again within 1 s of the last accepted call. */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /** Like isFastClick, with its own clock. */
    public static boolean isFastClick_two() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime_two < 1000) {
            return true;
        }
        lastClickTime_two = time;
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether GPS or network location is on. */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isAvilible(Context context, String packageName) {
        List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : infos) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static void ToastShow(Activity activity, String title, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** GCJ-02 to BD-09: {lat, lon}. */
    public static double[] bd_encrypt(double lat, double lon) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /** BD-09 to GCJ-02: {lat, lon}. */
    public static double[] bd_decrypt(double lat, double lon) {
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /** True until saveOpen was called. */
    public static boolean firstOpen(Context context) {
        return context.getSharedPreferences("first_open", Context.MODE_PRIVATE).getBoolean("first", true);
    }

    public static void saveOpen(Context context) {
        SharedPreferences.Editor e = context.getSharedPreferences("first_open", Context.MODE_PRIVATE).edit();
        e.putBoolean("first", false).commit();
    }

    public static void installApk(Context context, File file, String authority) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /** Lets each tab take the width of its text so the indicator matches the text. */
    public static void showTabTextAdapteIndicator(Context context, TabLayout tabLayout) {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }
}
