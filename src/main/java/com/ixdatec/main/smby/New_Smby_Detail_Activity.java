/*
 * Shows one product's booking form, fills it from a serialized SmbyInfo passed in the starting
 * Intent, and submits it as an order. onCreate calls initView first, which reads the Intent and
 * builds the date/time wheel popup, then initData, which fetches the user's membership over Volley
 * and sets the total from the member or non-member price. Taps on the form's views all go to
 * onClick. There the wheels' picks become booking-time text, the site checkboxes become a
 * condition string, and the address screen is opened for a result. On submit, each field is
 * checked against its placeholder text and the order is posted, opening ToPay_Activity on success.
 */
package com.ixdatec.main.smby;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.constant.Constants;
import com.ixdatec.mine.AddressActivity;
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
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class New_Smby_Detail_Activity extends BaseActivity implements OnClickListener {
    private ImageView backimage;
    private TextView tv_title, tv_detail, tv_vip, tv_price, tv_old_price, tv_choice_place, tv_choice_time;
    private TextView tv_address, tv_cust_msg;
    private LinearLayout ll_custplace;
    private TextView tv_submit;
    private EditText et_car;
    private ImageView iv_vip;
    /**
     * Labels for the three site checkboxes, each ending in a tab. They are joined in checkbox
     * order, so the joined text is both shown in tv_choice_place and sent as serviceCondition.
     */
    private String[] places = {"有空场地\t", "有停车区\t", "有避雨区\t"};
    private SmbyInfo info;
    private WheelView year;
    private WheelView month;
    private WheelView day;
    private WheelView min;
    private WheelView sec;
    /**
     * Base year for the year wheel: its item index plus curYear gives the year picked.
     */
    private int curYear = 0;
    /**
     * A single time-picker popup, reused for every tap on tv_choice_time, with root as its
     * content.
     */
    private PopupWindow pop = null;
    private LayoutInflater inflater = null;
    private View root = null;
    private Button pick_quxiao, pick_queding;
    private RelativeLayout parent;

    /**
     * 滑动完成后滑动监听
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView v) {
        }

        @Override
        public void onScrollingFinished(WheelView v) {
            // Index 0 is curYear and index 1 is curYear + 1, matching the two-item year adapter.
            // Month index 0..11 maps to month 1..12.
            int n_year = year.getCurrentItem() + curYear;
            int n_month = month.getCurrentItem() + 1;
            initDay(n_year, n_month);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_smby);
        initView();
        initData();
    }

    private void initData() {
        // Stored cookies become request headers. The default here is null, while the submit path
        // uses "{}".
        final Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        // 请求会员信息
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.service.example//api/current_user.json", map,
                new VolleyRequest() {
                    // Runs after initView has set info and tv_vip, so onCreate must keep initView
                    // before initData.
                    @Override
                    protected void onMyResponse(String response) {
                        Log.i("woshishi", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            String isMember = jsonObject1.getString("is_member");
                            // Only the exact string "0" counts as non-member, and any other value
                            // shows the member price. A missing "data" or "is_member" key throws
                            // JSONException, which is caught and shown as a failure toast.
                            if (isMember.equals("0")) {
                                tv_vip.setText("总计（非会员）");
                                tv_price.setText("¥" + info.getNotMemberPrice());
                            } else {
                                tv_vip.setText("总计（会员）");
                                tv_price.setText("¥" + info.getMemberPrice());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyToast.replaceToast(New_Smby_Detail_Activity.this, "获取会员信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        MyToast.replaceToast(New_Smby_Detail_Activity.this, "获取会员信息失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initView() {
        // Every later use of info assumes this extra is present. initView and the membership
        // callback both dereference it.
        info = (SmbyInfo) getIntent().getSerializableExtra("info");
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        backimage = (ImageView) findViewById(R.id.backimage);
        backimage.setOnClickListener(this);
        tv_choice_place = (TextView) findViewById(R.id.tv_choice_place);
        tv_choice_place.setOnClickListener(this);
        tv_choice_time = (TextView) findViewById(R.id.tv_choice_time);
        tv_choice_time.setOnClickListener(this);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_cust_msg = (TextView) findViewById(R.id.tv_cust_msg);
        ll_custplace = (LinearLayout) findViewById(R.id.ll_custplace);
        ll_custplace.setOnClickListener(this);
        et_car = (EditText) findViewById(R.id.et_car);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_old_price = (TextView) findViewById(R.id.tv_old_price);
        tv_vip = (TextView) findViewById(R.id.tv_vip);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_title.setText(info.getProductName());
        tv_detail.setText(info.getProductFullName() + " × 1");
        tv_old_price.setText("原价：" + info.getOldPrice());
        // ORs the strike-through bit into the existing paint flags so the other flags already set
        // are kept.
        tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        //时间选择器初始化
        pop = new PopupWindow(this);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        //  获取当前的年份
        Calendar c = Calendar.getInstance();
        curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH) + 1;//通过Calendar算出的月数要+1
        // Converted to the day wheel's zero-based index, so the 1st of the month is item 0.
        int curDay = c.get(Calendar.DAY_OF_MONTH) - 1;  //滚动栏下标从0开始
        int curHour = c.get(Calendar.HOUR_OF_DAY);
        int curMinute = c.get(Calendar.MINUTE);
        root = inflater.inflate(R.layout.wheel_date_picker, null);
        parent = (RelativeLayout) root.findViewById(R.id.parent);
        year = (WheelView) root.findViewById(R.id.year);
        // The year wheel covers only the current year and the next one.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, curYear, curYear + 1);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(false);
        year.addScrollingListener(scrollListener);
        //月
        month = (WheelView) root.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(false);
        month.addScrollingListener(scrollListener);
        //日
        day = (WheelView) root.findViewById(R.id.day);
        // Gives the day wheel an adapter sized for the current month before setCurrentItem(curDay)
        // is applied below.
        initDay(curYear, curMonth);
        day.setCyclic(false);
        day.setVisibleItems(7);
        year.setVisibleItems(7);
        month.setVisibleItems(7);
        //时
        min = (WheelView) root.findViewById(R.id.min);
        // Hours are limited to 9 through 17, so a picked item's hour is its index + 9. For
        // example, index 3 gives 12.
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(this, 9, 17, "%02d");
        numericWheelAdapter3.setLabel("时");
        min.setViewAdapter(numericWheelAdapter3);

        min.setCyclic(false);
        min.addScrollingListener(scrollListener);
        //分
        sec = (WheelView) root.findViewById(R.id.sec);
        NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(this, 0, 59, "%02d");
        numericWheelAdapter4.setLabel("分");
        sec.setViewAdapter(numericWheelAdapter4);
        sec.setCyclic(false);
        sec.addScrollingListener(scrollListener);
        //default showing
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDay);
        // Defaults to 09 for the hour and the current minute, whatever the current hour is.
        min.setCurrentItem(0);
        sec.setCurrentItem(curMinute);
        //关闭、确定按钮
        pick_quxiao = (Button) root.findViewById(R.id.pick_quxiao);
        pick_queding = (Button) root.findViewById(R.id.pick_queding);
        pick_quxiao.setOnClickListener(this);
        pick_queding.setOnClickListener(this);
        Drawable drawable = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(this,
                R.drawable.alphaback));
        // parent is the full-screen dimmed backdrop of the picker. Its own click dismisses the
        // popup through onClick.
        parent.setBackgroundDrawable(drawable);
        parent.setOnClickListener(this);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.MATCH_PARENT);
        // The popup fills the screen and takes focus, so touches outside the wheels land on
        // parent.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
    }

    /**
     * 自定义toast
     */
    private void MyToast(String msg) {
        // This method shares its name with the MyToast class. A bare MyToast("...") calls this
        // method, while MyToast.replaceToast calls the class.
        Toast toast = MyToast.replaceToast(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * view响应事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.parent:
                pop.dismiss();
                break;
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_choice_time:
                // Sets root as content again before each showing of the shared popup.
                pop.setContentView(root);
                pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_custplace:
                Intent intent = new Intent(this, AddressActivity.class);
                intent.putExtra("middle_choicePlace", "Smby_Detail_Activity");
                // Request code 3 is the only one that onActivityResult handles, filling address
                // and contact from the result.
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_submit:
                // A tap judged too fast by Tools.isFastClick_two stops the submit with a toast.
                final boolean isastclick_two = Tools.isFastClick_two();                                                   //重复点击
                if (isastclick_two) {
                    MyToast.replaceToast(this, "点击过快", Toast.LENGTH_LONG).show();
                    // Each early return re-enables the submit view so the user can retry after
                    // fixing the field.
                    tv_submit.setClickable(true);
                    return;
                }
                final String carDetail = et_car.getText().toString();
                if (Tools.isEmpty(carDetail)) {
                    MyToast("请输入车辆信息");
                    tv_submit.setClickable(true);
                    return;
                }
                final String address = tv_address.getText().toString();
                // Placeholder text is compared literally, so the layout strings and these literals
                // must match.
                if (address.equals("请添加地址") || Tools.isEmpty(address)) {
                    MyToast("请添加地址");
                    tv_submit.setClickable(true);
                    return;
                }
                // The contact text is sent as shown, without any check.
                final String contact = tv_cust_msg.getText().toString();
                final String bookTime = tv_choice_time.getText().toString();
                // Also rejects the out-of-range message that pick_queding writes into this field,
                // so an invalid pick can't be submitted.
                if (bookTime.equals("选择预约时间") || Tools.isEmpty(bookTime) || bookTime.equals("预约时间为1-5天之内")) {
                    MyToast("选择预约时间");
                    tv_submit.setClickable(true);
                    return;
                }
                final String place = tv_choice_place.getText().toString();
                if (place.equals("场地状况") || Tools.isEmpty(place)) {
                    MyToast("请选择场地状况");
                    tv_submit.setClickable(true);
                    return;
                }
                try {
                    // The default "{}" gives an empty header map when no cookie is stored.
                    final Map<String, String> smHeaders = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "smby2");
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("carDetail", carDetail);
                    // The displayed "yyyy-M-d HH:mm" text is passed through Tools.getTime before
                    // being sent.
                    jsonObject.put("bookTime", Tools.getTime(bookTime));
                    jsonObject.put("serviceCondition", place);
                    jsonObject.put("registrationId", Constants.deviceId);
                    jsonObject.put("address", address);
                    jsonObject.put("contact", contact);
                    JSONArray jsonArray2 = new JSONArray();
                    // The order carries exactly one product, the one this screen was opened with.
                    jsonArray2.put(new JSONObject().put("productId", info.getProductId()));
                    jsonObject.put("productDetail", jsonArray2);
                    // The whole order travels as one form field, "json", next to action "smby2".
                    params.put("json", jsonObject.toString());
                    VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.service.example//api/add_order.json", params, smHeaders
                            , new VolleyRequest() {

                                @Override
                                protected void onMyResponse(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        String message = jsonObject.getString("msg");
                                        boolean success = jsonObject.getBoolean("success");
                                        // The payment screen gets the returned order_id and the
                                        // type string "smyh2". A reply without "success" or "msg"
                                        // throws and is only logged.
                                        if (success) {
                                            Intent intent = new Intent(New_Smby_Detail_Activity.this, ToPay_Activity.class);
                                            intent.putExtra("orderId", jsonObject.getString("order_id"));
                                            intent.putExtra("order_type_topay", "smyh2");
                                            startActivity(intent);
                                        } else {
                                            MyToast.replaceToast(New_Smby_Detail_Activity.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                protected void onMyErrorResponse(VolleyError error) {
                                    Log.i("看看结果", error.toString());
                                    MyToast.replaceToast(New_Smby_Detail_Activity.this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
                                }
                            });
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
            case R.id.tv_choice_place:
                // The site popup is inflated fresh on each tap, so earlier checkbox choices are
                // not restored.
                final View view_place = LayoutInflater.from(this).inflate(R.layout.activity_smby_choice, null);
                LinearLayout ll_close = (LinearLayout) view_place.findViewById(R.id.ll_close);
                ll_close.setBackgroundDrawable(new BitmapDrawable(getResources(), ReadBitmap.readBitMap(this, R.drawable.alphaback)));
                // This listener is replaced below. A view keeps only its last OnClickListener, so
                // ll_close just dismisses this popup.
                ll_close.setOnClickListener(this);
                final PopupWindow popupWindow = new PopupWindow(view_place, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                popupWindow.setOutsideTouchable(false);
                TextView btn_quit = (TextView) view_place.findViewById(R.id.btn_quit);
                btn_quit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox cb_01 = (CheckBox) view_place.findViewById(R.id.cb_01);
                        CheckBox cb_02 = (CheckBox) view_place.findViewById(R.id.cb_02);
                        CheckBox cb_03 = (CheckBox) view_place.findViewById(R.id.cb_03);
                        // Appends in fixed order. For example, checking boxes 1 and 3 gives
                        // "有空场地\t有避雨区\t", and checking none sets empty text, which submit rejects.
                        StringBuffer stringBuffer = new StringBuffer();
                        if (cb_01.isChecked()) {
                            stringBuffer.append(places[0]);
                        }
                        if (cb_02.isChecked()) {
                            stringBuffer.append(places[1]);
                        }
                        if (cb_03.isChecked()) {
                            stringBuffer.append(places[2]);
                        }
                        popupWindow.dismiss();
                        tv_choice_place.setText(stringBuffer.toString());
                    }
                });
                ll_close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View e) {
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.pick_quxiao:
                pop.dismiss();
                break;
            case R.id.pick_queding:
                // Rebuilds the picked moment from wheel indices with the same offsets as the
                // adapters: year + curYear, month + 1, day + 1, hour + 9.
                int n_year = year.getCurrentItem() + curYear;//年
                int n_month = month.getCurrentItem() + 1;//月
                int n_day = day.getCurrentItem() + 1;//日
                int n_hour = min.getCurrentItem() + 9;//时
                int n_minute = sec.getCurrentItem();  //分
                // 格式化时间格式
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date currentDateTime = new Date();
                // Month and day are not zero-padded, while hour and minute are. For example, month
                // index 2, day index 4, hour index 1 and minute 5 give "…-3-5 10:05". The
                // "yyyy-MM-dd HH:mm" parse still accepts single digits.
                String nowTime = n_year + "-" + n_month + "-" + n_day + " " + (n_hour < 10 ? "0" + n_hour : n_hour + "") + ":" + (n_minute < 10 ? "0" + n_minute : n_minute + "");
                try {
                    Date selectDateTime = formatter.parse(nowTime);
                    // 返回毫秒
                    long mis = selectDateTime.getTime() - currentDateTime.getTime();
                    // 大于 24 * 60 * 60 * 1000 一天  , 小于 5 * 24 * 60 * 60 * 1000 5天
                    if (mis >= 24 * 60 * 60 * 1000 && mis <= 5 * 24 * 60 * 60 * 1000) {
                        tv_choice_time.setText(nowTime);
                    } else {
                        // The error text is written into the field itself. The submit check
                        // recognizes this same text.
                        tv_choice_time.setText("预约时间为1-5天之内");
                        MyToast("预约时间为1-5天之内");
                    }
                } catch (ParseException e) {
                    // A parse failure is only logged and leaves the field unchanged.
                    e.printStackTrace();
                }
                // The popup closes whether the pick was accepted, rejected or unparsable.
                pop.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned Intent for code 3 fills the fields, even one
        // lacking the extras.
        if (data != null) {
            switch (requestCode) {
                case 3:
                    tv_address.setText(data.getStringExtra("cust_add"));
                    // The contact line is name, two spaces, then phone, and submit sends it as the
                    // contact value.
                    tv_cust_msg.setText(data.getStringExtra("cust_name") + "  " + data.getStringExtra("cust_phone"));
                    break;
            }
        }
    }

    /**
     * 根据当前的年月日初始化日期滚动栏
     *
     * @param year
     * @param month
     */
    private void initDay(int year, int month) {
        // Replaces the day adapter with 1..getDay(year, month) days, labelled 日.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(year, month), "%02d");
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }

    /**
     * Returns the day count for a month. Any year divisible by 4 gets a 29-day February, so year
     * 4k, month 2 gives 29. Months 1, 3, 5, 7, 8, 10 and 12 give 31, and any other month number
     * gives 30.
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
        }
        return day;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page "A4-2" is opened here and closed in onPause, so the two calls must stay paired for
        // MobclickAgent's page and duration counts.
        MobclickAgent.onPageStart("A4-2");    // 统计页面
        MobclickAgent.onResume(this);        // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("A4-2");        // 统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
