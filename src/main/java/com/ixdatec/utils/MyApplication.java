package com.ixdatec.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdatec.entity.SelfTour;

import org.json.JSONObject;
import org.litepal.LitePal;
import org.xutils.x;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: one Volley queue, the shared preferences (the login cookies live under
 * "cookie2"), a global map for values passed between screens, and the car-picker state.
 */
public class MyApplication extends Application {

    public static RequestQueue mQueue;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    /** Main backend root. */
    public static String urlAPI = "https://api.carservice.example/";
    /** Folder the update apk is downloaded to. */
    public static String CACHA_URL;

    private static MyApplication instance;
    private static Context context;

    private Map<String, Object> map = new HashMap<String, Object>();
    private List<Activity> list_activity = new ArrayList<Activity>();
    private String carName;
    private String carImg;
    private String carYear;
    private String carFamil;
    private int offset;
    private PopupWindow pop, pop2, pop3;
    private ImageView backImg;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        map.put("aa", 0);// request-tag counter that MsgLoginActivity and Oil1_Fragment start from
        context = getApplicationContext();
        mQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        mQueue.start();
        preferences = getSharedPreferences("ixdatec", Context.MODE_PRIVATE);
        editor = preferences.edit();
        CACHA_URL = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "download").getPath() + "/";
        x.Ext.init(this);
        LitePal.initialize(this);
        JPushInterface.init(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public List<Activity> getList_activity() {
        return list_activity;
    }

    /** Parses the my-tours answer and hands the list to the handler as message 1. */
    public void parserTourList(Handler handler, String response) {
        List<SelfTour> tours = new ArrayList<SelfTour>();
        try {
            JSONObject object = new JSONObject(response);
            if (object.has("list")) {
                tours = new Gson().fromJson(object.getJSONArray("list").toString(),
                        new TypeToken<List<SelfTour>>() {
                        }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = handler.obtainMessage(1, tours);
        handler.sendMessage(msg);
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarImg() {
        return carImg;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public String getCarFamil() {
        return carFamil;
    }

    public void setCarFamil(String carFamil) {
        this.carFamil = carFamil;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPop(PopupWindow pop) {
        this.pop = pop;
    }

    public void setPop2(PopupWindow pop2) {
        this.pop2 = pop2;
    }

    public void setPop3(PopupWindow pop3) {
        this.pop3 = pop3;
    }

    public ImageView getBackImg() {
        return backImg;
    }

    public void setBackImg(ImageView backImg) {
        this.backImg = backImg;
    }
}
