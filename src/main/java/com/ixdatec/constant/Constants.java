package com.ixdatec.constant;

import com.ixdatec.utils.MyApplication;

/**
 * Values shared by the screens: the current location and city, flags between screens and the
 * city list addresses.
 */
public class Constants {
    public static String LONGITUDE = "";
    public static String LATITUDE = "";
    public static String CITY_NAME = "";
    public static String CITY_DISTRICT = "";
    public static String AREA_CODE = "";
    public static String deviceId = "";
    public static String MYTOUXIANG = "";
    public static String OTHERTOUXIANG = "";
    public static String NIKENAME = "";
    public static String VIP_FLAG = "0";
    public static String MOHUSOUSUO = "";
    public static String VIP_MOHUSOUSUO = "";
    public static boolean DUI_SUCCESS = false;
    public static int NoticeID = 1;
    public static int flag = 0;
    public static int shuaxin_flag = 0;
    public static int xiche_flag = 0;
    public static int list_height = 0;
    public static int list_height_service = 0;
    public static int list_height_banpen = 0;
    public static int list_height_yangs = 0;
    public static String URL_CITY = MyApplication.urlAPI + "api/area_list.json";
    public static String URL_CITY_NEW = MyApplication.urlAPI + "api/area_list_new.json";
}
