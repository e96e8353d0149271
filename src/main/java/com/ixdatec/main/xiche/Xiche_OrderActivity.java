/*
 * Builds a car-wash or beauty order screen from the shop passed in the intent and the selections
 * kept in the application-wide map. The user picks a booking time in a wheel popup, then the order
 * is submitted and the payment screen opens. onCreate turns the selected services into row views,
 * the order_items list and the money total, while initView prepares the popup and a default time
 * one hour from now. Tapping pay checks the booking window, serializes the order with Jackson and
 * calls fetchData, whose success hands the new order id to getData, which launches PayActiviy. The
 * pay button is disabled on submit and re-enabled by whichever step ends that chain, on success or
 * failure.
 */
package com.ixdatec.main.xiche;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.common.PayActiviy;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.ListService;
import com.ixdatec.entity.ListService_meirong;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.entity.Xiche_order;
import com.ixdatec.entity.Xiche_order_item;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.mine.personalinfomation.wheelview.OnWheelScrollListener;
import com.ixdatec.mine.personalinfomation.wheelview.WheelView;
import com.ixdatec.mine.personalinfomation.wheelview.adapter.NumericWheelAdapter;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 洗车支付界面
 * */
public class Xiche_OrderActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private TextView title, yuyue_time, zhifu_heji_jiesuan, quzhifu;
    private LinearLayout add_l, ll_popup;
    private RelativeLayout time, parent;
    private Button quxiao, queding;
    private PopupWindow pop = null;
    private LayoutInflater inflater = null;
    private int mDay = 1;
    private ImageView backimg;
    /**
     * Popup content inflated once in initView and reused every time the time picker is opened, so
     * wheel positions persist between openings.
     */
    View view = null;
    /**
     * Today's day of month, used to preselect the day wheel.
     */
    private int curDay;

    /**
     * The wheels named min and sec show hours 0 to 23 and minutes 0 to 59; year holds two entries,
     * turned back into a year by adding the selected index to the current calendar year.
     */
    private WheelView year, month, day, min, sec;
    /**
     * Set from fetchData's success response and passed on to getData.
     */
    private String srv_order_id;
    /**
     * Running total shown on screen and sent as order_amt; the car-wash branch assigns it and the
     * beauty loop adds to it.
     */
    private double money = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiche_order);
        // Must run before the blocks below, which write into title, add_l and zhifu_heji_jiesuan
        // found by initView.
        initView();
        shopinfo = (ShopInfo) getIntent().getSerializableExtra("shop");
        // Car-wash branch: runs when the map holds a non-empty "position" and the shop has
        // services; position is an index into getListService(), and exactly one row and one order
        // item are added.
        if (MyApplication.getInstance().getMap().containsKey("position") && !MyApplication.getInstance().getMap().get("position").equals("")
                && MyApplication.getInstance().getMap().get("position") != null && shopinfo.getListService().size() != 0) {
            title.setText("洗车订单");
            int position = (int) MyApplication.getInstance().getMap().get("position");
            View i = LayoutInflater.from(this).inflate(R.layout.xiche_order_item, null, false);
            TextView item = (TextView) i.findViewById(R.id.item_xiche);
            TextView item_money = (TextView) i.findViewById(R.id.item_money);

            item.setText(shopinfo.getListService().get(position).getService_name());
            item_money.setText("￥" + shopinfo.getListService().get(position).getCurrent_price());
            // Assigned rather than added, so this branch has to run before the beauty loop adds
            // its prices.
            money = Double.parseDouble(shopinfo.getListService().get(position).getCurrent_price());
            Xiche_order_item order_item = new Xiche_order_item();

            // Car-wash items use item_id as the service id and business_type_id as the merchandise
            // id.
            order_item.setService_id(shopinfo.getListService().get(position).getItem_id());
            order_item.setMerchandise_id(shopinfo.getListService().get(position).getBusiness_type_id());
            order_item.setQuantity("1");
            order_item.setPrice(shopinfo.getListService().get(position).getCurrent_price());

            order_items.add(order_item);
            add_l.addView(i);
        }
        // Beauty branch: "position_meirong" holds a list of indexes into getListService_meirong();
        // each index adds one row, one order item and its price. If both keys are present both
        // branches run and the title ends as the beauty title.
        if (MyApplication.getInstance().getMap().containsKey("position_meirong") && !MyApplication.getInstance().getMap().get("position_meirong").equals("")
                && MyApplication.getInstance().getMap().get("position_meirong") != null && shopinfo.getListService_meirong().size() != 0) {
            title.setText("美容订单");
            List<Integer> position = (List<Integer>) MyApplication.getInstance().getMap().get("position_meirong");
            for (int m = 0; m < position.size(); m++) {
                View i = LayoutInflater.from(this).inflate(R.layout.xiche_order_item, null, false);
                TextView item = (TextView) i.findViewById(R.id.item_xiche);
                TextView item_money = (TextView) i.findViewById(R.id.item_money);
                item.setText(shopinfo.getListService_meirong().get(position.get(m)).getService_name());
                item_money.setText("￥" + shopinfo.getListService_meirong().get(position.get(m)).getCurrent_price());
                // Summing through BigDecimal string forms keeps decimal prices exact, so 0.1 plus
                // 0.2 gives 0.3 rather than 0.30000000000000004; the price is trimmed because
                // BigDecimal(String) rejects surrounding spaces.
                money = new BigDecimal(String.valueOf(money)).add(new BigDecimal(shopinfo.getListService_meirong().get(position.get(m)).getCurrent_price().trim())).doubleValue();
                Xiche_order_item order_item = new Xiche_order_item();
                // Beauty items take beauty_id as the service id, unlike the car-wash item which
                // uses item_id.
                order_item.setService_id(shopinfo.getListService_meirong().get(position.get(m)).getBeauty_id());
                order_item.setMerchandise_id(shopinfo.getListService_meirong().get(position.get(m)).getBusiness_type_id());
                order_item.setQuantity("1");
                order_item.setPrice(shopinfo.getListService_meirong().get(position.get(m)).getCurrent_price());
                order_items.add(order_item);
                add_l.addView(i);
            }

        }
        // Concatenating a double prints at least one decimal place, so a total of 30 shows as
        // "￥30.0".
        zhifu_heji_jiesuan.setText("￥" + money);

    }

    /**
     * Resolves views, wires click listeners, writes the default booking time and builds the wheel
     * popup whose wheels start at the current date and time.
     */
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        time = (RelativeLayout) findViewById(R.id.time);
        yuyue_time = (TextView) findViewById(R.id.yuyue_time);
        zhifu_heji_jiesuan = (TextView) findViewById(R.id.zhifu_heji_jiesuan);// 支付合计
        quzhifu = (TextView) findViewById(R.id.quzhifu);
        quzhifu.setOnClickListener(this);
        backimg = (ImageView) findViewById(R.id.backimage);
        add_l = (LinearLayout) findViewById(R.id.add_l);

        time.setOnClickListener(this);
        backimg.setOnClickListener(this);

        pop = new PopupWindow(this);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // One Calendar snapshot feeds every wheel default below.
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
        curDay = c.get(Calendar.DAY_OF_MONTH);

        int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();
        String str = simpleDate.format(date);
        // Default booking time is now plus one hour at minute precision; at 14:07 it shows 15:07,
        // which passes the one-hour check in onClick only if submitted within that same minute,
        // since at 14:08 the gap is 59 minutes.
        yuyue_time.setText(getDateStr(str, 1));


        view = inflater.inflate(R.layout.wheel_xiche_date, null);
        parent = (RelativeLayout) view.findViewById(R.id.parent);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        BitmapDrawable bd = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(this, R.drawable.alphaback));
        parent.setBackgroundDrawable(bd);
        quxiao = (Button) view.findViewById(R.id.pick_quxiao);
        queding = (Button) view.findViewById(R.id.pick_queding);
        year = (WheelView) view.findViewById(R.id.year);
        // Two entries, curYear at index 0 and curYear + 1 at index 1; no current item is set here.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, curYear, curYear + 1);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);

        year.setCyclic(false);// 不可循环滚动
        // The shared listener is registered on the year, month, hour and minute wheels, not on the
        // day wheel, and resizes the day range after scrolling stops.
        year.addScrollingListener(scrollListener);

        month = (WheelView) view.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        // Index is month minus one, so index 2 shows 03.
        month.setCurrentItem(curMonth - 1);

        month.setCyclic(false);// 不可循环滚动
        month.addScrollingListener(scrollListener);

        day = (WheelView) view.findViewById(R.id.day);
        // initDay gives the day wheel its adapter before the current item is set; index curDay - 1
        // maps day 1 to index 0.
        initDay(curYear, curMonth);
        day.setCyclic(false);// 不可循环滚动
        day.setCurrentItem(curDay - 1);

        min = (WheelView) view.findViewById(R.id.min);
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(this, 0, 23, "%02d");
        numericWheelAdapter3.setLabel("时");
        min.setViewAdapter(numericWheelAdapter3);
        // Index i shows hour i, so hourOfDay + 1 preselects the next hour, matching the one-hour
        // default text; at 14:xx the wheel shows 15.
        min.setCurrentItem(hourOfDay + 1);
        min.setCyclic(false);// 不可循环滚动
        min.addScrollingListener(scrollListener);

        sec = (WheelView) view.findViewById(R.id.sec);
        NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(this, 0, 59, "%02d");
        numericWheelAdapter4.setLabel("分");
        sec.setViewAdapter(numericWheelAdapter4);
        // Minute index equals the minute value.
        sec.setCurrentItem(minute);
        sec.setCyclic(false);/// 不可循环滚动
        sec.addScrollingListener(scrollListener);

        year.setVisibleItems(3);
        month.setVisibleItems(7);//最好设置为奇数
        day.setVisibleItems(7);
        min.setVisibleItems(7);
        sec.setVisibleItems(7);

        quxiao.setOnClickListener(this);
        queding.setOnClickListener(this);


        // Full-width popup of content height; a background drawable together with focusable and
        // outside-touchable lets a touch outside the popup dismiss it.
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage://返回
                finish();
                break;
            case R.id.time://选择时间
                // The content view is set on every opening, and the slide-in animation plays on
                // ll_popup before the popup is shown at the bottom.
                pop.setContentView(view);
                ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
                pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

                break;
            case R.id.quzhifu://去支付
                // The branch runs only when Tools.isFastClick_two() returns false; the button is
                // then disabled until a later step re-enables it.
                if (!Tools.isFastClick_two()) {
                    quzhifu.setClickable(false);
                    try {

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date date1 = sdf.parse(yuyue_time.getText().toString());
                        // Formatting now and parsing it back drops seconds and milliseconds, so
                        // both times are compared at minute precision.
                        Date date2 = sdf.parse(sdf.format(new Date()));


                        // Accepts a gap from 3,600,000 ms to 259,200,000 ms, both ends included;
                        // with now at 10:00, a booking at 10:59 is 3,540,000 ms and rejected,
                        // while 11:00 passes. The three-day product fits in int.
                        if (!((date1.getTime() - date2.getTime() >= 60 * 60 * 1000) && (date1.getTime() - date2.getTime() <= 3 * 24 * 60 * 60 * 1000))) {
                            quzhifu.setClickable(true);
                            MyToast.replaceToast(this, "预约时间需大于当前时间1小时且小于三天", Toast.LENGTH_SHORT).show();


                        } else {
                            ObjectMapper mapper = new ObjectMapper();
                            Xiche_order xiche = new Xiche_order();
                            xiche.setStore_id(shopinfo.getShop_id());
                            xiche.setBook_time(yuyue_time.getText().toString());
                            // Sent as the double's string form, such as "30.0".
                            xiche.setOrder_amt(money + "");
                            xiche.setRegistration_id(Constants.deviceId);
                            // service_type is set only when type_id exists; any value other than
                            // "xc" becomes "mr", and without the key it stays unset.
                            if (MyApplication.getInstance().getMap().containsKey("type_id")) {
                                if (MyApplication.getInstance().getMap().get("type_id").equals("xc")) {
                                    xiche.setService_type("xc");
                                } else {
                                    xiche.setService_type("mr");
                                }
                            }
                            xiche.setServices(order_items);

                            // Jackson writes the order as a JSON string, which fetchData parses
                            // back into a JSONObject for the request body.
                            fetchData(mapper.writeValueAsString(xiche));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        quzhifu.setClickable(true);
                    }
                }
                break;


            case R.id.pick_quxiao:
                pop.dismiss();
                ll_popup.clearAnimation();
                break;

            case R.id.pick_queding:
                pop.dismiss();
                ll_popup.clearAnimation();
                // Local variables shadow the wheel fields, so this.year is the wheel; the year is
                // the current calendar year plus its index.
                int year = Calendar.getInstance().get(Calendar.YEAR) + this.year.getCurrentItem();
                int month = this.month.getCurrentItem() + 1;
                // Resizes the day wheel for the confirmed month before its index is read.
                initDay(year, month);
                String dateStr = null;
                // Each part is zero-padded to two digits to match the "yyyy-MM-dd HH:mm" pattern
                // parsed on submit; month index 2, day index 8, hour index 7 and minute index 5
                // give "-03-09 07:05".
                dateStr = String.valueOf(year) + "-" + (month < 10 ? "0" + month : month);
                dateStr = dateStr + "-" + ((day.getCurrentItem() + 1) < 10 ? "0" + (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1));

                dateStr = dateStr + " " + ((min.getCurrentItem() < 10) ? "0" + min.getCurrentItem() : min.getCurrentItem()) + ":" + ((sec.getCurrentItem() < 10) ? "0" + sec.getCurrentItem() : sec.getCurrentItem());

                yuyue_time.setText(dateStr);

                break;
        }
    }


    /**
     * Field initializers run at construction, before onCreate, so this listener exists when
     * initView registers it.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Recomputes the day count once scrolling stops, so moving the month wheel to 02
            // shrinks the day wheel to 28 or 29 entries.
            int year = Calendar.getInstance().get(Calendar.YEAR) + Xiche_OrderActivity.this.year.getCurrentItem();
            int month = Xiche_OrderActivity.this.month.getCurrentItem() + 1;
            initDay(year, month);
        }
    };

    /**
     * 根据年 月 日期
     *
     * @param year
     * @param month
     */
    private void initDay(int year, int month) {
        // A new adapter on each call, ranging from 1 to getDay(year, month).
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(this, 1, getDay(year, month), "%02d");
        numericWheelAdapter3.setLabel("日");
        day.setViewAdapter(numericWheelAdapter3);

    }

    /**
     * 返回该月的天数
     */
    private int getDay(int year, int month) {
        // Returns 31 for months 1, 3, 5, 7, 8, 10 and 12; for month 2, 29 when year % 4 == 0 and
        // otherwise 28; any other month gets 30.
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

    /**
     * Parses a "yyyy-MM-dd HH:mm" string, adds hour hours in milliseconds and reformats, so fields
     * roll over: 23:30 plus one hour gives 00:30 of the following day. hour * 3,600,000 is int
     * arithmetic, in range for hour up to 596.
     */
    public static String getDateStr(String dateString, int hour) {
        //hour 小时数

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d = null;
        try {
            d = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long addTime = d.getTime() + hour * 60 * 60 * 1000;
        d.setTime(addTime);    //重新设置Date
        String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);

        return dateStr;
    }

    /**
     * Only forwards to the superclass; no result is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Shows the loading dialog and POSTs the order JSON to service_pay; on success it hands the
     * returned order id to getData without hiding the dialog or re-enabling the button, since
     * getData's callbacks do both.
     */
    public void fetchData(String params) {
        UIHelper.showDialogForLoading(this, "正在加载...", true);
        try {
            JSONObject body = new JSONObject(params);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    "https://api.carservice.example//api/service_pay.json", body,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Compared as a string; org.json's getString coerces a boolean
                                // true to "true", so either form matches.
                                if (response.getString("success").equals("true")) {
                                    srv_order_id = response.getString("srv_order_id");
                                    getData(srv_order_id);

                                } else {
                                    // A missing "msg" key throws into the catch below, which still
                                    // re-enables the button and hides the dialog.
                                    String msg = response.getString("msg");
                                    MyToast.replaceToast(Xiche_OrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    quzhifu.setClickable(true);
                                    UIHelper.hideDialogForLoading();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                quzhifu.setClickable(true);
                                UIHelper.hideDialogForLoading();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    quzhifu.setClickable(true);
                    MyToast.replaceToast(Xiche_OrderActivity.this, "请求网络失败", Toast.LENGTH_LONG).show();
                    UIHelper.hideDialogForLoading();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                    Map<String, String> head = new ArrayMap<String, String>();
                    List<String> keyset = new ArrayList<String>(headers.keySet());
                    StringBuilder sb = new StringBuilder();
                    String split = "";
                    for (String key : keyset) {
                        sb.append(split);
                        sb.append(key + "=" + headers.get(key));
                        split = ";";
                    }
                    head.put("Cookie", sb.toString());
                    return head;
                }
            };
            request.setTag("xiche");
            // Volley starts with a 10 s timeout and retries up to 3 times, growing the timeout by
            // itself times 2.0 each time: 10 s, 30 s, 90 s, 270 s.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
            // Queued on the shared MyApplication.mQueue under the tag "xiche".
            MyApplication.mQueue.add(request);
        } catch (Exception e) {
            // Reached when params is not valid JSON; the button is re-enabled.
            e.printStackTrace();
            quzhifu.setClickable(true);
        }
    }

    /**
     * handleMessage returns false, so messages fall through to the Handler's own handleMessage.
     */
    Handler handler = new Handler(this);

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Filled by onCreate and sent as the order's services.
     */
    private List<Xiche_order_item> order_items = new ArrayList<Xiche_order_item>();

    /**
     * Set from the "shop" intent extra in onCreate and read again for store_id on submit.
     */
    private ShopInfo shopinfo;

    /**
     * Second step: POSTs the order id as a query parameter to service_order_goto_pay and, on
     * success, opens PayActiviy with the amount and coupon values from "data".
     */
    public void getData(String srv_order_id) {
        String uri = "https://api.carservice.example//api/service_order_goto_pay.json" + "?srv_order_id=" + srv_order_id;
        StringRequest request = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
            @SuppressWarnings("deprecation")
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject resobj = new JSONObject(response);
                    // org.json's getBoolean accepts either JSON true or the string "true".
                    if (resobj.getBoolean("success")) {
                        JSONObject data = resobj.getJSONObject("data");
                        Intent intent = new Intent(Xiche_OrderActivity.this, PayActiviy.class);
                        intent.putExtra("order_id", srv_order_id);
                        // Each extra is read as a string from "data"; a missing key throws a
                        // JSONException handled below.
                        intent.putExtra("order_amt", data.getString("order_amount"));
                        intent.putExtra("coupon_id", data.getString("coupon_id"));
                        intent.putExtra("coupon_amt", data.getString("coupon_amount"));
                        if (MyApplication.getInstance().getMap().containsKey("type_id"))
                            intent.putExtra("order_type_topay", MyApplication.getInstance().getMap().get("type_id") + "");
                        Xiche_OrderActivity.this.startActivity(intent);
                        // Re-enabled after launching payment, so the button works again when the
                        // user comes back to this screen.
                        quzhifu.setClickable(true);
                        UIHelper.hideDialogForLoading();
                    } else {
                        quzhifu.setClickable(true);
                        MyToast.replaceToast(Xiche_OrderActivity.this, "请求网络失败", Toast.LENGTH_LONG).show();
                        UIHelper.hideDialogForLoading();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    quzhifu.setClickable(true);
                    UIHelper.hideDialogForLoading();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                quzhifu.setClickable(true);
                UIHelper.hideDialogForLoading();
                MyToast.replaceToast(Xiche_OrderActivity.this, "请求网络失败", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                Map<String, String> head = new ArrayMap<String, String>();
                List<String> keyset = new ArrayList<String>(headers.keySet());
                StringBuilder sb = new StringBuilder();
                String split = "";
                for (String key : keyset) {
                    sb.append(split);
                    sb.append(key + "=" + headers.get(key));
                    split = ";";
                }
                head.put("Cookie", sb.toString());
                return head;
            }
        };
        // Tagged "order" and given the same retry policy as the first request.
        request.setTag("order");
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
        MyApplication.mQueue.add(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page "C1-1" is started here and ended in onPause, so each visible period counts as
        // one page view.
        MobclickAgent.onPageStart("C1-1");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("C1-1");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
