/*
 * Books a car maintenance package: it loads the package list, the user's cars and their default
 * address over Volley, lets the user pick a time and site conditions in popups, and posts the
 * order. initData fills the list adapter, requests the cars (again on every onResume), builds the
 * date-time popup once and fetches the address, so pop and root exist before the time row can be
 * tapped. The car response reaches handleMessage through handler as message 0, which shows the
 * default car's name, and the adapter reports a chosen package through seletPos, which stores info
 * and shows its price. The submit branch of onClick reads back the texts these steps wrote into
 * the views, rejects placeholders, and on a successful order opens the payment screen with the
 * returned order id.
 */
package com.ixdatec.main.smby;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.PersonAddress;
import com.ixdatec.entity.Serclass;
import com.ixdatec.main.MyListView;
import com.ixdatec.main.smby.adapters.SmbyListAdapter;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.AddressActivity;
import com.ixdatec.mine.MycarActivity;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.mine.personalinfomation.wheelview.OnWheelScrollListener;
import com.ixdatec.mine.personalinfomation.wheelview.WheelView;
import com.ixdatec.mine.personalinfomation.wheelview.adapter.NumericWheelAdapter;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's package-selection callback and as the Handler.Callback for the message
 * posted after the car list is parsed.
 */
public class SmbyListActivity extends BaseActivity implements SmbyListAdapter.SelectProtectPlan , Handler.Callback {
    @BindView(R.id.tv_full_name)
    TextView tvFullName;
    @BindView(R.id.tv_choice_time)
    TextView tvChoiceTime;
    @BindView(R.id.tv_choice_place)
    TextView tvChoicePlace;
    @BindView(R.id.myListView)
    MyListView myListView;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    /**
     * The adapter is built on this same list object, and the product response appends to it
     * without clearing it first.
     */
    private List<SmbyInfo> list = new ArrayList<>();
    /**
     * Holds the cars from the latest car-list response; handleMessage reads it to find the default
     * car.
     */
    private List<Serclass> serclassList = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so handleMessage runs there and may update
     * views.
     */
    Handler handler = new Handler(this);
    private SmbyListAdapter mAdapter;
    /**
     * Stays null until seletPos runs; submit refuses to post while it is null.
     */
    private SmbyInfo info;
    /**
     * Site-condition labels appended in checkbox order; each ends with a tab so the joined text
     * keeps them apart.
     */
    private String[] places = new String[]{"有空场地\t", "有停车区\t", "有避雨区\t"};
    /**
     * Set in initDataTimerPicker; the year wheel index is an offset from it, so index 0 is this
     * year and index 1 next year.
     */
    private int curYear = 0;

    private WheelView year;
    private WheelView month;
    private WheelView day;
    /**
     * min lists the hours 9 to 17, so its index plus 9 is the hour.
     */
    private WheelView min;
    /**
     * sec lists the minutes 0 to 59, so its index equals the minute.
     */
    private WheelView sec;
    private LayoutInflater inflater = null;
    private PopupWindow pop = null;
    private RelativeLayout parent;
    private Button pick_quxiao;
    private Button pick_queding;
    /**
     * Picker layout inflated once; it is set as pop's content each time the time row is tapped.
     */
    private View root=null;
    /**
     * Contact sent with the order as name and phone separated by two spaces; filled from the
     * default address or from the address picker, and empty until then.
     */
    private String userInfo="";

    /**
     * 滚轮的监听事件
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {

        }

        // Rebuilds the day wheel for the selected year and month once a wheel stops; e.g. year
        // index 0 and month index 1 give February of curYear, so 28 or 29 days. It also fires for
        // the hour and minute wheels, where the rebuild yields the same range.
        public void onScrollingFinished(WheelView wheel) {
            int n_year = year.getCurrentItem() + curYear;
            int n_month = month.getCurrentItem() + 1;

            initDay(n_year, n_month);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smby_list);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // The adapter reads the same list object that the product response fills below.
        mAdapter = new SmbyListAdapter(list, SmbyListActivity.this);
        mAdapter.setmSelectProtectPlan(this);
        myListView.setAdapter(mAdapter);
        myListView.setFocusable(false);
        /*网络请求  车辆保养列表*/
        Map<String, String> header = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        String url="https://api.carservice.example//api/smby2/productList.json?offset=0";
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx",url, header, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-zero code leaves the list untouched and shows no message.
                    if (jsonObject.getInt("code") == 0) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Each element becomes one SmbyInfo; a missing string key throws
                        // JSONException, which ends the loop and shows the failure toast, leaving
                        // rows added so far in list without refreshing the adapter.
                        for (int i = 0; i < data.length(); i++) {
                            SmbyInfo smbyInfo = new SmbyInfo();
                            // Empty image paths stay empty, paths containing "http" are kept, and
                            // other paths get the service host prepended, e.g. "img/a.png" becomes
                            // the host followed by "img/a.png".
                            if (TextUtils.isEmpty(data.getJSONObject(i).getString("listImgUrl"))) {
                                smbyInfo.setListImgUrl("");
                            } else {
                                if (data.getJSONObject(i).getString("listImgUrl").contains("http")) {
                                    smbyInfo.setListImgUrl(data.getJSONObject(i).getString("listImgUrl"));
                                } else {
                                    smbyInfo.setListImgUrl("http://api.carservice.example/" + data.getJSONObject(i).getString("listImgUrl"));
                                }
                            }
                            smbyInfo.setProductId(data.getJSONObject(i).getString("productId"));
                            smbyInfo.setProductName(data.getJSONObject(i).getString("productName"));
                            smbyInfo.setProductFullName(data.getJSONObject(i).getString("productFullName"));
                            smbyInfo.setProductNtext(data.getJSONObject(i).getString("productNtext"));
                            smbyInfo.setProductSort(data.getJSONObject(i).getString("productSort"));
                            smbyInfo.setProductStatus(data.getJSONObject(i).getString("productStatus"));
                            smbyInfo.setOldPrice(data.getJSONObject(i).getString("oldPrice"));
                            smbyInfo.setNotMemberPrice(data.getJSONObject(i).getString("notMemberPrice"));
                            smbyInfo.setMemberPrice(data.getJSONObject(i).getString("memberPrice"));
                            smbyInfo.setProductImgUrl(data.getJSONObject(i).getString("productImgUrl"));
                            smbyInfo.setDetailImgUrl(data.getJSONObject(i).getString("detailImgUrl"));
                            smbyInfo.setStaffId(data.getJSONObject(i).getString("staffId"));
                            list.add(smbyInfo);
                        }
                        // The adapter is given the list only after the whole array parsed.
                        mAdapter.itemadpter(list);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    MyToast.replaceToast(SmbyListActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                MyToast.replaceToast(SmbyListActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();
            }
        });
        //获取所有车辆列表网络请求
        getAllMycar();
        //初始化时间戳选择器
        initDataTimerPicker();
        //获取默认地址列表
        getVolleyDatas();
    }


    /**
     * 获取默认地址的网络请求
     */
    private void getVolleyDatas() {
        // The error listener does nothing, so on failure tvAddress keeps the text it already had.
        StringRequest request = new StringRequest("https://api.carservice.example//api/getcustaddress.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                fetchDate(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Joins the stored cookie map into one Cookie value as key=value pairs separated
                // by ";", e.g. entries a=1 and b=2 give "a=1;b=2" in the map's iteration order; an
                // empty map gives an empty header.
                Map<String, String> header = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                Map<String, String> headers = new ArrayMap<String, String>();
                StringBuilder builder = new StringBuilder();
                String sp = "";
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    builder.append(sp).append(entry.getKey() + "=" + entry.getValue());
                    sp = ";";
                }
                headers.put("Cookie", builder.toString());
                return headers;
            }
        };
        request.setTag("cao");
        // Ten seconds for the first attempt and up to three retries, each timeout growing by twice
        // itself: 10 s, 30 s, 90 s, 270 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
        MyApplication.mQueue.add(request);
    }

    /**
     * 获取默认地址数据
     */
    private void fetchDate(String response) {
        PersonAddress personAddress = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing "custAdress" key throws into the catch and leaves the address view and
            // userInfo unchanged.
            JSONArray jsonArray = jsonObject.getJSONArray("custAdress");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject custAdress = jsonArray.getJSONObject(i);
                //判断是否为默认地址，如果是则赋值
                if (custAdress.getString("is_default").equals("1")) {
                    personAddress = new PersonAddress(
                            custAdress.getString("real_name"),
                            custAdress.getString("mobile"),
                            custAdress.getString("address"),
                            custAdress.getString("is_default").equals("1"),
                            custAdress.getString("cust_address_id"));
                    break;
                }
            }
            // Without a default address tvAddress keeps its current text, which submit compares
            // against its address placeholder.
            if (personAddress != null) {
                tvAddress.setText("" + personAddress.getAddress());
                userInfo=personAddress.getName()+"  "+personAddress.getPhoneNum();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 初始化时间戳选择器
     */
    private void initDataTimerPicker() {
        pop = new PopupWindow(this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Calendar calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        // 月
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        // 日
        int curDate = calendar.get(Calendar.DATE)-1;
        // 时
        calendar.get(Calendar.HOUR_OF_DAY);
        // 分
        int curMinute = calendar.get(Calendar.MINUTE);
        root = inflater.inflate(R.layout.wheel_date_picker, null);
        parent = (RelativeLayout) root.findViewById(R.id.parent);
        // 年
        year = (WheelView) root.findViewById(R.id.year);
        // Only this year and next are offered; index 0 is curYear.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, curYear, curYear + 1);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(false); // 不可循环滚动
        year.addScrollingListener(scrollListener);
        // 月
        month = (WheelView) root.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(false);
        month.addScrollingListener(scrollListener);
        // 日
        day = (WheelView) root.findViewById(R.id.day);
        // day must already be assigned because initDay installs its adapter; the day count comes
        // from the current year and month.
        initDay(curYear, curMonth);
        day.setCyclic(false);
        day.setVisibleItems(7);
        year.setVisibleItems(7);
        month.setVisibleItems(7);
        // 时
        min = (WheelView) root.findViewById(R.id.min);
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(this, 9, 17, "%02d");
        numericWheelAdapter3.setLabel("时");
        min.setViewAdapter(numericWheelAdapter3);
        min.setCyclic(false);
        min.addScrollingListener(scrollListener);
        // 分
        sec = (WheelView) root.findViewById(R.id.sec);
        NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(this, 0, 59, "%02d");
        numericWheelAdapter4.setLabel("分");
        sec.setViewAdapter(numericWheelAdapter4);
        sec.setCyclic(false);
        sec.addScrollingListener(scrollListener);

        // Starts the wheels at today, hour index 0 (09) and the current minute; the month index is
        // month − 1.
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDate);
        min.setCurrentItem(0);
        sec.setCurrentItem(curMinute);

        pick_quxiao = (Button) root.findViewById(R.id.pick_quxiao);
        pick_queding = (Button) root.findViewById(R.id.pick_queding);

        pick_quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        pick_queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sureTime();
            }
        });

        // The dimmed backdrop bitmap fills the picker's parent view.
        BitmapDrawable background = new BitmapDrawable(this.getResources(), ReadBitmap.readBitMap(this, R.drawable.alphaback));

        parent.setBackgroundDrawable(background);

        // A click listener, even an empty one, makes the backdrop clickable so it consumes its own
        // taps.
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Full-screen size lets the dimmed backdrop cover the whole activity.
        pop.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // A background drawable is set because PopupWindow on older Android releases needs one for
        // a focusable popup to close on the back key or an outside touch.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);

    }


    /**
     * 时间选择器确定回调
     */
    private void sureTime() {
        // Each index is turned back into a value with the offset its adapter used: year + curYear,
        // month + 1, day + 1, hour + 9, minute as is.
        int year_num = year.getCurrentItem() + curYear;
        int month_num = month.getCurrentItem() + 1;
        int day_num = day.getCurrentItem() + 1;
        int hour_num = min.getCurrentItem() + 9;
        int minute = sec.getCurrentItem();

        // Month and day are not zero-padded, while hour and minute are padded below; e.g. indexes
        // 0, 2, 4, 0, 5 give curYear-3-5 09:05.
        String time = year_num + "-" + month_num + "-" + day_num;

        if (hour_num < 10) {
            time += " " + "0" + hour_num;
        } else {
            time += " " + hour_num;
        }

        if (minute < 10) {
            time += ":" + "0" + minute;
        } else {
            time += ":" + minute;
        }
        // The text is parsed in the default time zone, giving an instant that compares directly
        // with the current time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date1 = new Date();
            Date date2 = format.parse(time);
            // Accepts times at least 24 hours (86,400,000 ms) and at most 5 days (432,000,000 ms,
            // still within int range) ahead; e.g. a slot 23 hours away fails and the time row
            // shows the prompt text instead.
            if (date2.getTime() - date1.getTime() >= 24 * 60 * 60 * 1000 && date2.getTime() - date1.getTime() <= 5 * 24 * 60 * 60 * 1000){
                tvChoiceTime.setText(time);
            }else {
                // This prompt is one of the texts submit treats as no time chosen.
                tvChoiceTime.setText("请选择时间(1-5天内)");
                MyToast("预约时间为1-5天之内");
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The popup closes whether the time was accepted, rejected, or failed to parse.
        pop.dismiss();
    }


    /**
     * Toast框
     */
    private void MyToast(String msg) {
        // Short-length toast used by the validation messages below.
        MyToast.replaceToast(this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Replaces the day wheel's adapter with days 1 to getDay(arg1, arg2), e.g. a year divisible by
     * 4 and month 2 give 1 to 29.
     */
    private void initDay(int arg1, int arg2) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(arg1, arg2), "%02d");
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }

    /**
     * Returns 31 for months 1, 3, 5, 7, 8, 10 and 12; for month 2 it returns 29 when year % 4 is 0
     * and 28 otherwise; any other month value gets 30.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the car list each time the screen comes back, e.g. after returning from
        // MycarActivity; on first start onCreate has already sent one car request, so two are
        // sent.
        getAllMycar();
    }
    /**
     * 请求所有车辆信息网络请求
     */
    private void getAllMycar() {
        // Cleared when the request is queued rather than when the response arrives, so the list is
        // empty while the request is in flight.
        serclassList.clear();
        StringRequest request = new StringRequest("https://api.carservice.example//api/get_car_list.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // UIHelper.hideDialogForLoading is called in both listeners, so it runs
                    // however the request ends.
                    UIHelper.hideDialogForLoading();
                    JSONObject jsonObject=new JSONObject(response);
                    // No "custcar" key or an empty array sends no message, so the car name view
                    // keeps its text.
                    if (jsonObject.has("custcar")){
                        JSONArray jsonArray=jsonObject.getJSONArray("custcar");
                        if (jsonArray .length()!= 0) {
                            int length=jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject jb = jsonArray.getJSONObject(i);
                                Serclass serclass = new Serclass();
                                //设置图片
                                if (jb.getString("car_img_url").contains("http")) {
                                    serclass.setCar_img(jb.getString("car_img_url"));
                                } else {
                                    serclass.setCar_img("http://api.carservice.example/" + jb.getString("car_img_url"));
                                }
                                // Optional keys fall back to defaults, "" for text and "0" for
                                // byPrice and driven_distance; the keys read after them are
                                // required, and a missing one throws into the catch below so no
                                // message is sent.
                                if (jb.has("atc_price")) {
                                    serclass.setAtc_price(jb.getString("atc_price"));
                                } else {
                                    serclass.setAtc_price("");
                                }
                                if (jb.has("byPrice")) {
                                    serclass.setByPrice(jb.getString("byPrice"));
                                } else {
                                    serclass.setByPrice("0");
                                }
                                if (jb.has("carFullName")) {
                                    serclass.setCarFullName(jb.getString("carFullName"));
                                } else {
                                    serclass.setCarFullName("");
                                }
                                if (jb.has("buy_car_date")) {
                                    serclass.setBuy_car_date(jb.getString("buy_car_date"));
                                } else {
                                    serclass.setBuy_car_date("");
                                }
                                if (jb.has("driven_distance")) {
                                    serclass.setDriven_distance(jb.getString("driven_distance"));
                                } else {
                                    serclass.setDriven_distance("0");
                                }
                                serclass.setCarNume(jb.getString("brand_name"));
                                serclass.setCarYear(jb.getString("level2"));
                                serclass.setCarVolume(jb.getString("level1"));
                                // The series text joins level2 and level1 with a space.
                                serclass.setCar_serie(jb.getString("level2") + " " + jb.getString("level1"));
                                serclass.setIsDefault(jb.getString("is_default"));
                                serclass.setCarSer_id(jb.getString("cust_car_id"));
                                serclass.setCarNum(jb.getString("plate_num"));
                                serclass.setSpec_id(jb.getString("spec_id"));
                                serclass.setCar_sep(jb.getString("serie_name"));
                                serclass.setCar_type(jb.getString("car_type"));
                                serclass.setPlate_num(jb.getString("plate_num"));
                                serclassList.add(serclass);
                            }
                            // Message 0 hands off to handleMessage, which shows the default car's
                            // name.
                            Message message = Message.obtain();
                            message.what = 0;
                            handler.sendMessage(message);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                MyToast.replaceToast(SmbyListActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                Map<String, String> headers = new ArrayMap<String, String>();
                StringBuilder builder = new StringBuilder();
                String sp = "";
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    builder.append(sp).append(entry.getKey() + "=" + entry.getValue());
                    sp = ";";
                }
                headers.put("Cookie", builder.toString());
                return headers;
            }
        };
        request.setTag("ccc");
        request.setRetryPolicy(new DefaultRetryPolicy(10000,3,2.0f));
        MyApplication.mQueue.add(request);

    }

    /**
     * 选择地址后的返回值回调处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result intent nothing changes.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                break;
            // Request code 3 comes from the address picker started in onClick; its extras replace
            // both the address text and userInfo.
            case 3:
                tvAddress.setText(data.getStringExtra("cust_add"));
                userInfo=data.getStringExtra("cust_name")+"  "+data.getStringExtra("cust_phone");
            default:
                break;
        }

    }

    /**
     * ButterKnife routes every listed id here; the text and icon ids of the same row share a
     * branch.
     */
    @OnClick({R.id.backimage, R.id.tv_choice_time, R.id.iv_choice_time, R.id.ll_custplace, R.id.iv_custplace, R.id.tv_submit, R.id.tv_choice_place, R.id.iv_choice_place, R.id.lin_choose_car})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_choice_time:
            case R.id.iv_choice_time:
                //选择预约时间
                pop.setContentView(root);
                pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_custplace:
            case R.id.iv_custplace:
                //选择地址
                Intent intent = new Intent(SmbyListActivity.this, AddressActivity.class);
                intent.putExtra("middle_choicePlace", "SmbyListActivity");
                // Request code 3 is the value onActivityResult matches.
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_submit:
                //点击提交按钮
                if (Tools.isFastClick_two()) {
                    MyToast.replaceToast(this, "点击过快",Toast.LENGTH_LONG).show();
                    tvSubmit.setClickable(true);
                    return;
                }
                String tv_full_name = tvFullName.getText().toString();
                if (Tools.isEmpty(tv_full_name)){
                    MyToast("请输入车辆信息");
                    tvSubmit.setClickable(true);
                    return;
                }
                String tvaddress = tvAddress.getText().toString();
                // The layout placeholder counts as no address.
                if (tvaddress.equals("请添加地址")|| Tools.isEmpty(tvaddress)){
                    MyToast("请添加地址");
                    tvSubmit.setClickable(true);
                    return;
                }
                // userInfo is sent as the contact even when it is still empty.
                String userPhonePlace=userInfo;
                String tvchoiceTime = tvChoiceTime.getText().toString();
                // Rejects the placeholder and the prompt text sureTime writes for an out-of-range
                // time.
                if (tvchoiceTime.equals("选择预约时间")|| Tools.isEmpty(tvchoiceTime)|| tvchoiceTime.equals("预约时间为1-5天之内")|| tvchoiceTime.equals("请选择时间(1-5天内)")){
                    MyToast("选择预约时间");
                    tvSubmit.setClickable(true);
                    return;
                }
                String tvchoicePlace = tvChoicePlace.getText().toString();
                if (tvchoicePlace.equals("请选择场地状况")|| Tools.isEmpty(tvchoicePlace)){
                    MyToast("请选择场地状况");
                    tvSubmit.setClickable(true);
                    return;
                }
                // info is set only when a package is picked in the list through seletPos.
                if (info == null) {
                    MyToast("请选择保养套餐");
                    return;
                }
                try {
                    Map<String, String> header = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                    // The order travels as two form fields: action="smby2" and json holding the
                    // order object.
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("action", "smby2");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("carDetail", tv_full_name);
                    // bookTime is the chosen text converted by Tools.getTime.
                    jsonObject.put("bookTime", Tools.getTime(tvchoiceTime));
                    jsonObject.put("serviceCondition", tvchoicePlace);
                    jsonObject.put("registrationId", Constants.deviceId);
                    jsonObject.put("address", tvaddress);
                    jsonObject.put("contact", userPhonePlace);
                    // productDetail is an array holding a single object with the chosen package's
                    // productId.
                    JSONArray array = new JSONArray();
                    JSONObject object = new JSONObject();
                    object.put("productId", info.getProductId());   // 服务内容
                    array.put(object);
                    jsonObject.put("productDetail", array);
                    params.put("json", jsonObject.toString());
                    VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.carservice.example//api/add_order.json", params, header, new VolleyRequest() {
                        @Override
                        protected void onMyResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // msg must be present: getString throws when it is absent, sending
                                // even a successful reply to the catch and its failure toast.
                                jsonObject.getString("msg");
                                // On success the returned order_id and the type "smyh2" go to the
                                // payment screen; otherwise the server's msg is shown.
                                if (jsonObject.getBoolean("success")) {
                                    Intent intent = new Intent(SmbyListActivity.this, ToPay_Activity.class);
                                    intent.putExtra("orderId", jsonObject.getString("order_id"));
                                    intent.putExtra("order_type_topay", "smyh2");
                                    startActivity(intent);
                                } else {
                                    MyToast.replaceToast(SmbyListActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyToast.replaceToast(SmbyListActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        protected void onMyErrorResponse(VolleyError error) {
                            Log.i("看看结果",  error.toString());
                            MyToast.replaceToast(SmbyListActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_choice_place:
            case R.id.iv_choice_place:
                //选择场地状况
                final View view_place = LayoutInflater.from(this).inflate(R.layout.activity_smby_choice, null);
                LinearLayout close_pop = (LinearLayout) view_place.findViewById(R.id.ll_close);
                close_pop.setBackgroundDrawable(new BitmapDrawable(this.getResources(), ReadBitmap.readBitMap(this, R.drawable.alphaback)));
                // The popup is closed through the btn_quit view or the ll_close area.
                final PopupWindow popupWindow = new PopupWindow(view_place, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setOutsideTouchable(false);
                TextView textView = (TextView) view_place.findViewById(R.id.btn_quit);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox cb_01 = (CheckBox) view_place.findViewById(R.id.cb_01);
                        CheckBox cb_02 = (CheckBox) view_place.findViewById(R.id.cb_02);
                        CheckBox cb_03 = (CheckBox) view_place.findViewById(R.id.cb_03);
                        // Checked labels are appended in checkbox order, e.g. boxes 1 and 3 give
                        // the first and third labels, each followed by a tab; none checked gives
                        // an empty text, which then reaches submit's Tools.isEmpty check.
                        StringBuffer sb1=new StringBuffer();
                        if (cb_01.isChecked()){
                            sb1.append(places[0]);
                        }
                        if (cb_02.isChecked()){
                            sb1.append(places[1]);
                        }
                        if (cb_03.isChecked()){
                            sb1.append(places[2]);
                        }
                        popupWindow.dismiss();
                        tvChoicePlace.setText(sb1.toString());
                    }
                });
                close_pop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.lin_choose_car:

                // Started without a result; the car name is refreshed when onResume calls
                // getAllMycar.
                startActivity(new Intent(SmbyListActivity.this, MycarActivity.class));
                break;

        }
    }

    @Override
    public void seletPos(int pos) {
        // pos indexes mAdapter.getServices(); the price shown is that package's member price
        // prefixed with ￥.
        info = mAdapter.getServices().get(pos);
        tvPrice.setText("￥" + mAdapter.getServices().get(pos).getMemberPrice());
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean handleMessage(Message message) {
        // isDestroyed needs API 17, as the RequiresApi mark states; a message arriving after
        // destruction is dropped.
        if (isDestroyed()){
            return false;
        }
        if (message.what==0){
            if (serclassList == null || serclassList.size() == 0 ) {
                return false;
            }
            Serclass protoCar=null;
            //取出默认车辆信息
            for (Serclass serclass:serclassList){
                if ("1".equals(serclass.getIsDefault())){
                    protoCar=serclass;
                }
            }

            if (protoCar!=null){
                tvFullName.setText("" +protoCar.getCarFullName());

            }
        }
        // Returns false in every case, so the Handler's own handleMessage also runs.
        return false;
    }
}
