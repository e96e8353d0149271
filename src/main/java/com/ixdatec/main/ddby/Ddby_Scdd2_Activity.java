/*
 * Books an in-store maintenance visit. The screen loads service packages for the chosen car, lets
 * the user pick one combo, optional add-on items, a contact and a time, then posts the order and
 * opens Ddby_Make_Activity with the result. initView binds the views and a popup date picker, then
 * calls fetchData. fetchData sends a GET whose body reaches handler, which fills four parallel
 * sets of lists (JSON keys data, small, large and additional) and installs the combo checkbox
 * listeners. Four expandable-list adapters draw those lists, and every group redraw rewrites that
 * group's entry in the static list_server lists. onClick's submit branch reads those entries, so
 * they reflect a change only after the lists have been redrawn.
 */
package com.ixdatec.main.ddby;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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
import com.ixdatec.entity.Ddby_Order;
import com.ixdatec.entity.Smby_Server;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.AddressActivity;
import com.ixdatec.mine.MycarActivity;
import com.ixdatec.mine.personalinfomation.wheelview.OnWheelScrollListener;
import com.ixdatec.mine.personalinfomation.wheelview.WheelView;
import com.ixdatec.mine.personalinfomation.wheelview.adapter.NumericWheelAdapter;
import com.ixdatec.utils.CustomExpandableListView;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.readBitMap.ReadBitmap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 到店保养预约
 */
public class Ddby_Scdd2_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * tv_afterPrice holds the running total as a half-width '¥' followed by a number. The checkbox
     * listeners and MyAdapter4 read it back with Double.parseDouble after stripping that '¥', so
     * any other text there makes those parses throw. The combo price labels use the full-width '￥'
     * instead and are only written, never parsed.
     */
    private TextView tv_carmsg, tv_choice_time, tv_lxfs, tv_cgby_price, tv_fjxm, tv_afterPrice, tv_gsf_price, tv_cgby_price3, tv_cgby_price4, tv_submit;
    private ImageView backimage;
    private PopupWindow pop;
    /**
     * These are the wheels of the booking-time popup: year, month and day, then min listing hours
     * 9 to 17 and sec listing minutes 0 to 59. onClick turns their indices back into values by
     * adding the same offsets used to build them.
     */
    private WheelView year, month, day, min, sec;
    /**
     * The year, month, min and sec wheels share this listener. When one stops, the day wheel's
     * range is rebuilt for the selected year and month, so choosing month 2 shrinks it to 28 or 29
     * entries. The day wheel's current index is not changed here.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int n_year = year.getCurrentItem() + curYear;
            int n_month = month.getCurrentItem() + 1;
            initDay(n_year, n_month);
        }
    };
    private LayoutInflater inflater = null;
    private RelativeLayout parent;
    private Button pick_quxiao, pick_queding;
    /**
     * root is the inflated date-picker layout. It is created once in initView and set again as the
     * popup content each time the time field is tapped.
     */
    private View root = null;
    /**
     * The listeners that handler installs keep the three combo checkboxes mutually exclusive.
     * Submit and MyAdapter2 choose the combo price in the fixed order checkBox, checkbox3,
     * checkbox4.
     */
    private CheckBox checkBox, checkbox3, checkbox4;
    private CustomExpandableListView expandableListView, expandableListView2, expandableListView3, expandableListView4;
    private String serviceId = "";

    /**
     * These hold the parsed rows for the data, additional, large and small arrays (list, list2,
     * list4 and list3). Each row maps 'group' to the service's string fields and 'child' to an
     * ArrayList of merchandise maps.
     */
    private List<Map<String, Object>> list, list2, list4, list3;
    /**
     * For each group, this maps the child index as a string ("0", "1", ...) to whether that
     * merchandise is selected. The adapters find the selected child by scanning keys 0 to size-1.
     * The lists are static, so they outlive the Activity until onDestroy or a car change clears
     * them.
     */
    private static List<Map<String, Boolean>> list_child_flag, list_child_flag2, list_child_flag3, list_child_flag4;
    /**
     * For each group, this holds the chosen service as a map of ids, names and prices, or null
     * when the group is not selected. Parsing appends one null per group, so these lists must be
     * empty before each fetch for index i to match group i. onDestroy and the car-change path keep
     * that true by clearing them. Submit reads them to count services and build the order.
     */
    private static List<Map<String, String>> list_server = new ArrayList<>(), list_server2 = new ArrayList<>(), list_server3 = new ArrayList<>(), list_server4 = new ArrayList<>();
    /**
     * These are the per-group selection flags. They are seeded from is_default, or from domore_id
     * for add-ons, and appended during parsing, so they must also be empty before a fetch. The
     * parse loop reads back list_false.get(i) for the group it just added.
     */
    private static List<Boolean> list_false = new ArrayList<>(), list_false2 = new ArrayList<>(), list_false3 = new ArrayList<>(), list_false4 = new ArrayList<>();
    private MyAdapter adapter;
    private MyAdapter2 adapter2;
    /**
     * cgby_price and cgby_price3 hold the byPrice and smallPrice strings from the response, and
     * they are parsed as doubles whenever a total is computed. str_add is the contact address
     * forwarded at submit. spec_id identifies the car in both requests.
     */
    private String spec_id = "", str_add, cgby_price = "", domore_name = "", domore_id = "", plate_num, cgby_price3 = "";
    /**
     * price_server is a scratch total reused by the listeners and MyAdapter2. gsf_server is the
     * sum of the selected add-ons' price fields. money is the submit total handed to the next
     * screen.
     */
    private double price_server = 0.0, gsf_server = 0.0, money = 0;
    /**
     * cgby_price4 starts as largePrice but is static and rewritten by MyAdapter4 with the sum of
     * the chosen large items. Once that list has been drawn, it no longer equals the server value.
     */
    private static String cgby_price4 = "";
    /**
     * serverCount counts the selected services at submit. curYear is both the year wheel's first
     * value and the offset that turns its index back into a year.
     */
    private int serverCount = 0, curYear = 0;
    /**
     * isAddtion is true only after a response whose additional array was non-empty. When it is
     * true, the combo checkbox listeners leave the total to MyAdapter2's redraw instead of setting
     * it themselves.
     */
    private boolean isAddtion = false;
    private LinearLayout choose_car, fl, fl3, fl4;
    /**
     * adapter3 and adapter4 stay null until their arrays are parsed, and the checkbox listeners
     * check for null before notifying them.
     */
    private MyAdapter3 adapter3 = null;
    private MyAdapter4 adapter4 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ddby_scdd2);
        initView();
    }

    private void initView() {
        // When domore_id is passed, the add-on whose service_id equals it is marked selected
        // during parsing, whatever its is_default says.
        if (getIntent().getStringExtra("domore_name") != null) {
            domore_name = getIntent().getStringExtra("domore_name");
            domore_id = getIntent().getStringExtra("domore_id");
        }

        tv_carmsg = (TextView) findViewById(R.id.tv_carmsg);
        tv_choice_time = (TextView) findViewById(R.id.tv_choice_time);
        tv_choice_time.setOnClickListener(this);
        backimage = (ImageView) findViewById(R.id.backimage);
        backimage.setOnClickListener(this);
        tv_lxfs = (TextView) findViewById(R.id.tv_lxfs);
        tv_lxfs.setOnClickListener(this);
        tv_cgby_price = (TextView) findViewById(R.id.tv_cgby_price);
        tv_fjxm = (TextView) findViewById(R.id.tv_fjxm);
        expandableListView = (CustomExpandableListView) findViewById(R.id.expandableListView);
        expandableListView2 = (CustomExpandableListView) findViewById(R.id.expandableListView2);
        tv_afterPrice = (TextView) findViewById(R.id.tv_afterPrice);
        tv_gsf_price = (TextView) findViewById(R.id.tv_gsf_price);

        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        checkBox.setChecked(false);
        pop = new PopupWindow(this);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The current date and time seed the wheels. curDate is already a zero-based day index, so
        // the 5th of the month becomes item 4.
        Calendar calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDate = calendar.get(Calendar.DATE) - 1;
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minuter = calendar.get(Calendar.MINUTE);
        // The picker layout is inflated once and reused. Its parent view later gets the
        // translucent backdrop, and taps on it are routed through onClick.
        root = inflater.inflate(R.layout.wheel_date_picker, null);
        parent = (RelativeLayout) root.findViewById(R.id.parent);

        year = (WheelView) root.findViewById(R.id.year);
        // The only years offered are curYear and curYear + 1, so index 0 or 1 maps back to a year
        // by adding curYear.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, curYear, curYear + 1);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(false);// 不循环
        year.addScrollingListener(scrollListener);

        month = (WheelView) root.findViewById(R.id.month);
        // Months are shown as 01 to 12, so a month's index is its number minus 1.
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(false);
        month.addScrollingListener(scrollListener);
        day = (WheelView) root.findViewById(R.id.day);
        // The day wheel needs an adapter before setCurrentItem is called below, so it is built
        // here for the current year and month.
        initDay(curYear, curMonth);
        day.setCyclic(false);
        //设置可见条目数量
        day.setVisibleItems(7);
        year.setVisibleItems(7);
        month.setVisibleItems(7);

        min = (WheelView) root.findViewById(R.id.min);
        // The wheel named min lists hours 9 to 17 with the label 时. Index 0 is 9 o'clock, and
        // onClick adds 9 to get the hour back.
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(this, 9, 17, "%02d");
        numericWheelAdapter3.setLabel("时");
        min.setViewAdapter(numericWheelAdapter3);
        min.setCyclic(false);
        min.addScrollingListener(scrollListener);
        sec = (WheelView) root.findViewById(R.id.sec);
        // The wheel named sec lists minutes 0 to 59 with the label 分, so its index equals the
        // minute.
        NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(this, 0, 59, "%02d");
        numericWheelAdapter4.setLabel("分");
        sec.setViewAdapter(numericWheelAdapter4);
        sec.setCyclic(false);
        sec.addScrollingListener(scrollListener);
        //设置当前时间  
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDate);
        min.setCurrentItem(0);
        // min always starts at index 0 (hour 9), not at the current hour. sec starts at the
        // current minute.
        sec.setCurrentItem(minuter);

        pick_quxiao = (Button) root.findViewById(R.id.pick_quxiao);
        pick_queding = (Button) root.findViewById(R.id.pick_queding);
        pick_quxiao.setOnClickListener(this);
        pick_queding.setOnClickListener(this);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(this, R.drawable.alphaback));
        parent.setBackgroundDrawable(bitmapDrawable);
        parent.setOnClickListener(this);
        // The popup covers the whole screen. Being focusable and outside-touchable with a non-null
        // background lets a tap outside it, or the Back key, dismiss it.
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);

        // When the screen opens with a car already chosen, spec_id and plate_num come from the
        // extras. Without cust_car_id, spec_id stays empty and fetchData sends it empty.
        if (getIntent().getStringExtra("cust_car_id") != null) {
            String id = getIntent().getStringExtra("cust_car_id");
            spec_id = getIntent().getStringExtra("spec_id");
            String serie_name = getIntent().getStringExtra("serie_name");
            String spec_name = getIntent().getStringExtra("spec_name");
            String level2 = getIntent().getStringExtra("level2");
            String level1 = getIntent().getStringExtra("level1");
            plate_num = getIntent().getStringExtra("plate_num");
            tv_carmsg.setText(serie_name + " " + spec_name + " " + level2 + " " + level1);
        }
        choose_car = (LinearLayout) findViewById(R.id.choose_car);
        choose_car.setOnClickListener(this);
        fl = (LinearLayout) findViewById(R.id.fl);
        fl.setOnClickListener(this);
        fl3 = (LinearLayout) findViewById(R.id.fl3);
        fl3.setOnClickListener(this);
        fl4 = (LinearLayout) findViewById(R.id.fl4);
        fl4.setOnClickListener(this);
        tv_cgby_price3 = (TextView) findViewById(R.id.tv_cgby_price3);
        checkbox3 = (CheckBox) findViewById(R.id.checkbox3);
        expandableListView3 = (CustomExpandableListView) findViewById(R.id.expandableListView3);
        tv_cgby_price4 = (TextView) findViewById(R.id.tv_cgby_price4);
        checkbox4 = (CheckBox) findViewById(R.id.checkbox4);
        expandableListView4 = (CustomExpandableListView) findViewById(R.id.expandableListView4);
        // The small and large lists start hidden. Checking checkbox3 or checkbox4 shows its own
        // list and hides the other two.
        expandableListView3.setVisibility(View.GONE);
        expandableListView4.setVisibility(View.GONE);

        // fetchData must run after every view is bound, because handler writes into these views
        // when the response arrives.
        fetchData();
    }


    /**
     * Replaces the day wheel's adapter with the range 1 to getDay(year, month), labelled 日.
     */
    private void initDay(int year, int month) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(year, month), "%02d");
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }

    /**
     * Returns the number of days in month 1 to 12. Months 1, 3, 5, 7, 8, 10 and 12 get 31, and
     * every other month except February gets 30. February gets 29 when year % 4 == 0 and 28
     * otherwise, so a year divisible by 4 gives 29.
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

    /**
     * Shows a loading dialog, then queues a GET for the service categories of spec_id. The success
     * body goes to handler as message 0, while a network failure only hides the dialog. Calling it
     * again appends to the static lists, so onActivityResult clears them first.
     */
    private void fetchData() {
        UIHelper.showDialogForLoading_1(Ddby_Scdd2_Activity.this, "正在加载...", false, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Pressing Back while the dialog is showing dismisses it and closes the screen.
                // Returning false leaves the key event to other handlers.
                if (keyCode == KeyEvent.KEYCODE_BACK && UIHelper.isShowDialog()) {
                    dialog.dismiss();
                    Ddby_Scdd2_Activity.this.finish();
                }
                return false;
            }
        });
        // With a store_id extra, the query also sends that store_id. Otherwise only spec_id is
        // sent.
        String url = "";
        if (getIntent().hasExtra("store_id")) {
            url = "https://api.autocare.example//api/dd/visitingservice_category.json?spec_id=" + spec_id + "&store_id=" + getIntent().getStringExtra("store_id");
        } else {
            url = "https://api.autocare.example//api/dd/visitingservice_category.json?spec_id=" + spec_id;
        }
        Log.d("url", "" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("获取到的到店保养的数据是：" + response);
                // Passing the body to handler as what 0 keeps the parsing and the view updates in
                // handleMessage on the handler's thread.
                Message message = Message.obtain();
                message.obj = response;
                message.what = 0;
                handler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, no lists are built and no checkbox listeners are installed. The
                // header taps still toggle the checkboxes, but nothing reacts to them.
                UIHelper.hideDialogForLoading();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The Cookie header is rebuilt from the cookie2 preference on every request. The
                // entries of the stored map are joined as key=value pairs separated by ';', so a
                // map holding sid=1 and uid=2 gives 'sid=1;uid=2'. The '{}' default is what gets
                // converted when nothing is stored.
                String Coo = MyApplication.preferences.getString("cookie2", "{}");
                Map<String, String> map = SerialUtils.toMap(Coo);
                HashMap<String, String> headers = new HashMap<String, String>();
                StringBuilder sb = new StringBuilder();
                String d = "";
                for (Map.Entry entry : map.entrySet()) {
                    sb.append(d + entry.getKey() + "=" + entry.getValue());
                    d = ";";
                }
                headers.put("Cookie", sb.toString());
                return headers;
            }
        };
        // The tag lets the queue cancel this request by name. The retry policy starts with a 10 s
        // timeout, retries up to 3 times, and grows the timeout by the 2.0 backoff multiplier on
        // each retry.
        stringRequest.setTag("dd_new");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
        MyApplication.mQueue.add(stringRequest);
    }

    /**
     * Parses the category response. custAddress, byPrice, smallPrice and largePrice are read
     * without checks, so a successful response missing any of them throws into the catch. That
     * catch only hides the dialog, and the combo checkbox listeners are then never installed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                try {
                    String stingd = (String) msg.obj;
                    JSONObject jsonObject = new JSONObject(stingd);
                    // The response fields are read only when success is true. The checkbox and
                    // label listeners further down are installed either way.
                    if (jsonObject.getBoolean("success")) {
                        JSONObject object2 = jsonObject.getJSONObject("custAddress");
                        // The contact text is shown only when both real_name and mobile are
                        // non-empty. str_add is still taken from address whenever real_name is
                        // present.
                        if (object2.has("real_name")) {
                            str_add = object2.getString("address");
                            String real_name = object2.getString("real_name");
                            String mobile = object2.getString("mobile");
                            if (!Tools.isEmpty(real_name) && !Tools.isEmpty(mobile)) {
                                tv_lxfs.setText(real_name + "  " + mobile);
                            } else {
                                tv_lxfs.setText("");
                            }
                        } else {
                            str_add = "";
                            tv_lxfs.setText("");
                        }
                        cgby_price = jsonObject.getString("byPrice");
                        tv_cgby_price.setText("￥" + cgby_price);
                        // The four arrays are parsed the same way. Each group gets one null
                        // placeholder in its list_server list, one flag in its list_false list,
                        // one child-flag map and one row holding 'group' and 'child'. An empty
                        // array hides that category's header and list.
                        if (jsonObject.has("data")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray.length() == 0 || jsonArray == null) {
                                fl.setVisibility(View.GONE);
                                expandableListView.setVisibility(View.GONE);
                            } else {
                                list = new ArrayList<Map<String, Object>>();
                                list_child_flag = new ArrayList<Map<String, Boolean>>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // The null placeholder keeps list_server as long as the group
                                    // count. The adapter later overwrites it with the group's
                                    // selection when the group is drawn.
                                    list_server.add(null);
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    Map<String, Object> map = new ArrayMap<String, Object>();
                                    Map<String, String> groupData = new ArrayMap<String, String>();
                                    groupData.put("service_id", object.getString("service_id"));
                                    groupData.put("service_name", object.getString("service_name"));
                                    groupData.put("is_opt", object.getString("is_opt"));
                                    String is_opt = object.getString("is_opt");
                                    groupData.put("is_default", object.getString("is_default"));
                                    // is_default counts as true only for the exact string '1'.
                                    boolean is_default = object.getString("is_default").equals("1");
                                    list_false.add(is_default);
                                    map.put("group", groupData);
                                    ArrayList<Map<String, String>> childDataItem = new ArrayList<Map<String, String>>();
                                    Map<String, Boolean> child_flag = new ArrayMap<String, Boolean>();
                                    if (object.has("merchandise")) {
                                        if (object.getJSONArray("merchandise") != null) {
                                            JSONArray merchandise = object.getJSONArray("merchandise");
                                            for (int j = 0; j < merchandise.length(); j++) {
                                                Map<String, String> childData = new ArrayMap<String, String>();
                                                JSONObject child = merchandise.getJSONObject(j);
                                                // Only child 0 can start selected, and only when the
                                                // group is default or single-choice. For example, a
                                                // group with is_opt '1' and is_default '0' leaves
                                                // every child false. list_false.get(i) is this
                                                // group's flag only because list_false was empty
                                                // when the loop began.
                                                if ((list_false.get(i) || is_opt.equals("0")) && j == 0) {//默认选中或单选时，第一个为true
                                                    child_flag.put("" + j, true);
                                                } else {
                                                    child_flag.put("" + j, false);
                                                }
                                                childData.put("merchandise_price", child.getString("merchandise_price"));
                                                childData.put("merchandise_name", child.getString("merchandise_name"));
                                                childData.put("merchandise_id", child.getString("merchandise_id"));
                                                childDataItem.add(childData);
                                            }
                                        }
                                    }

                                    list_child_flag.add(child_flag);
                                    map.put("child", childDataItem);
                                    list.add(map);
                                    adapter = new MyAdapter();
                                    expandableListView.setAdapter(adapter);
                                }
                            }
                        }
                        //小保养
                        cgby_price3 = jsonObject.getString("smallPrice");
                        tv_cgby_price3.setText("￥" + cgby_price3);
                        // The small array is parsed just like the data array, into list3,
                        // list_false3, list_child_flag3 and list_server3, for checkbox3's list.
                        if (jsonObject.has("small")) {
                            JSONArray smallArray = jsonObject.getJSONArray("small");
                            if (smallArray.length() == 0 || smallArray == null) {
                                fl3.setVisibility(View.GONE);
                                expandableListView3.setVisibility(View.GONE);
                            } else {
                                list3 = new ArrayList<Map<String, Object>>();
                                list_child_flag3 = new ArrayList<Map<String, Boolean>>();
                                for (int i = 0; i < smallArray.length(); i++) {
                                    list_server3.add(null);
                                    JSONObject object = smallArray.getJSONObject(i);
                                    Map<String, Object> map = new ArrayMap<String, Object>();
                                    Map<String, String> groupData = new ArrayMap<String, String>();
                                    groupData.put("service_id", object.getString("service_id"));
                                    groupData.put("service_name", object.getString("service_name"));
                                    groupData.put("is_opt", object.getString("is_opt"));
                                    String is_opt = object.getString("is_opt");
                                    groupData.put("is_default", object.getString("is_default"));
                                    boolean is_default = object.getString("is_default").equals("1");
                                    list_false3.add(is_default);
                                    map.put("group", groupData);
                                    ArrayList<Map<String, String>> childDataItem = new ArrayList<Map<String, String>>();
                                    Map<String, Boolean> child_flag = new ArrayMap<String, Boolean>();
                                    if (object.has("merchandise")) {
                                        if (object.getJSONArray("merchandise") != null) {
                                            JSONArray merchandise = object.getJSONArray("merchandise");
                                            for (int j = 0; j < merchandise.length(); j++) {
                                                Map<String, String> childData = new ArrayMap<String, String>();
                                                JSONObject child = merchandise.getJSONObject(j);
                                                if ((list_false3.get(i) || is_opt.equals("0")) && j == 0) {//默认选中或单选时，第一个为true
                                                    child_flag.put("" + j, true);
                                                } else {
                                                    child_flag.put("" + j, false);
                                                }
                                                childData.put("merchandise_price", child.getString("merchandise_price"));
                                                childData.put("merchandise_name", child.getString("merchandise_name"));
                                                childData.put("merchandise_id", child.getString("merchandise_id"));
                                                childDataItem.add(childData);
                                            }
                                        }
                                    }

                                    list_child_flag3.add(child_flag);
                                    map.put("child", childDataItem);
                                    list3.add(map);
                                    adapter3 = new MyAdapter3();
                                    expandableListView3.setAdapter(adapter3);
                                }
                            }

                        }
                        //大保养
                        cgby_price4 = jsonObject.getString("largePrice");
                        // largePrice seeds cgby_price4. MyAdapter4 replaces it with the sum of the
                        // selected large items as soon as that list draws a group.
                        tv_cgby_price4.setText("￥" + cgby_price4);
                        // The large array is parsed the same way again, into list4, list_false4,
                        // list_child_flag4 and list_server4.
                        if (jsonObject.has("large")) {
                            JSONArray largeArray = jsonObject.getJSONArray("large");
                            if (largeArray.length() == 0 || largeArray == null) {
                                fl4.setVisibility(View.GONE);
                                expandableListView4.setVisibility(View.GONE);
                            } else {
                                list4 = new ArrayList<Map<String, Object>>();
                                list_child_flag4 = new ArrayList<Map<String, Boolean>>();
                                for (int i = 0; i < largeArray.length(); i++) {
                                    list_server4.add(null);
                                    JSONObject object = largeArray.getJSONObject(i);
                                    Map<String, Object> map = new ArrayMap<String, Object>();
                                    Map<String, String> groupData = new ArrayMap<String, String>();
                                    groupData.put("service_id", object.getString("service_id"));
                                    groupData.put("service_name", object.getString("service_name"));
                                    groupData.put("is_opt", object.getString("is_opt"));
                                    String is_opt = object.getString("is_opt");
                                    groupData.put("is_default", object.getString("is_default"));
                                    boolean is_default = object.getString("is_default").equals("1");
                                    list_false4.add(is_default);
                                    map.put("group", groupData);
                                    ArrayList<Map<String, String>> childDataItem = new ArrayList<Map<String, String>>();
                                    Map<String, Boolean> child_flag = new ArrayMap<String, Boolean>();
                                    if (object.has("merchandise")) {
                                        if (object.getJSONArray("merchandise") != null) {
                                            JSONArray merchandise = object.getJSONArray("merchandise");
                                            for (int j = 0; j < merchandise.length(); j++) {
                                                Map<String, String> childData = new ArrayMap<String, String>();
                                                JSONObject child = merchandise.getJSONObject(j);
                                                if ((list_false4.get(i) || is_opt.equals("0")) && j == 0) {//默认选中或单选时，第一个为true
                                                    child_flag.put("" + j, true);
                                                } else {
                                                    child_flag.put("" + j, false);
                                                }
                                                childData.put("merchandise_price", child.getString("merchandise_price"));
                                                childData.put("merchandise_name", child.getString("merchandise_name"));
                                                childData.put("merchandise_id", child.getString("merchandise_id"));
                                                childDataItem.add(childData);
                                            }
                                        }
                                    }

                                    list_child_flag4.add(child_flag);
                                    map.put("child", childDataItem);
                                    list4.add(map);
                                    adapter4 = new MyAdapter4();
                                    expandableListView4.setAdapter(adapter4);
                                }
                            }
                        }

                        // Add-on groups are parsed like the others, with two differences. A
                        // service whose service_id equals domore_id is forced to is_default '1'.
                        // Each child also keeps its price field, which MyAdapter2 sums as the
                        // separate fee shown in tv_gsf_price.
                        if (jsonObject.has("additional")) {
                            JSONArray jsonArray2 = jsonObject.getJSONArray("additional");
                            if (jsonArray2.length() == 0 || jsonArray2 == null) {
                                isAddtion = false;
                                tv_fjxm.setVisibility(View.GONE);
                                expandableListView2.setVisibility(View.GONE);
                            } else {
                                isAddtion = true;
                                list2 = new ArrayList<Map<String, Object>>();
                                list_child_flag2 = new ArrayList<Map<String, Boolean>>();
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    list_server2.add(null);
                                    // object2 is reused for each add-on group once the contact
                                    // fields have been read from it.
                                    object2 = jsonArray2.getJSONObject(i);
                                    Map<String, Object> map = new ArrayMap<String, Object>();
                                    Map<String, String> groupData = new ArrayMap<String, String>();
                                    groupData.put("service_id", object2.getString("service_id"));
                                    groupData.put("service_name", object2.getString("service_name"));
                                    groupData.put("is_opt", object2.getString("is_opt"));
                                    String is_opt = object2.getString("is_opt");
                                    String service_id = object2.getString("service_id");
                                    System.out.println(service_id + "main_servername:======" + domore_id);
                                    boolean is_default;
                                    if (service_id.equals(domore_id)) {
                                        groupData.put("is_default", "1");
                                        is_default = true;
                                    } else {
                                        groupData.put("is_default", object2.getString("is_default"));
                                        is_default = object2.getString("is_default").equals("1");
                                    }
                                    list_false2.add(is_default);
                                    map.put("group", groupData);
                                    ArrayList<Map<String, String>> childDataItem2 = new ArrayList<Map<String, String>>();
                                    Map<String, Boolean> child_flag = new ArrayMap<String, Boolean>();
                                    if (object2.has("merchandise")) {
                                        if (object2.getJSONArray("merchandise") != null) {
                                            JSONArray merchandise = object2.getJSONArray("merchandise");
                                            for (int j = 0; j < merchandise.length(); j++) {
                                                Map<String, String> childData2 = new ArrayMap<String, String>();
                                                JSONObject child = merchandise.getJSONObject(j);
                                                if ((list_false2.get(i) || is_opt.equals("0")) && j == 0) {//默认选中或单选时，第一个为true
                                                    child_flag.put("" + j, true);
                                                } else {
                                                    child_flag.put("" + j, false);
                                                }
                                                childData2.put("merchandise_price", child.getString("merchandise_price"));
                                                childData2.put("merchandise_name", child.getString("merchandise_name"));
                                                childData2.put("merchandise_id", child.getString("merchandise_id"));
                                                childData2.put("price", child.getString("price"));
                                                childDataItem2.add(childData2);
                                            }
                                        }
                                    }

                                    list_child_flag2.add(child_flag);
                                    map.put("child", childDataItem2);
                                    list2.add(map);
                                    // expandableListView2 is made visible here in case an earlier,
                                    // empty additional array hid it.
                                    expandableListView2.setVisibility(View.VISIBLE);
                                    adapter2 = new MyAdapter2();
                                    expandableListView2.setAdapter(adapter2);
                                }
                            }
                        }
                    }
                    // Checking the data combo unchecks whichever other combo was checked, shows
                    // only its own list and, when there are no add-ons, sets the total to byPrice.
                    // old_price is read before the cascading uncheck runs. For example, with
                    // checkbox3 checked at ¥80 and byPrice 100, checkbox3's listener first writes
                    // ¥0.0, and then this one writes ¥100.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            System.out.println("第一个按钮" + isChecked);
                            String old_price = tv_afterPrice.getText().toString().trim().replace("¥", "");
                            double old_price_d = Double.parseDouble(old_price);
                            if (isChecked) {
                                fl.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_ddby_select));
                                if (checkbox3.isChecked()) {
                                    checkbox3.setChecked(false);
                                } else if (checkbox4.isChecked()) {
                                    checkbox4.setChecked(false);
                                }
                                expandableListView.setVisibility(View.VISIBLE);
                                expandableListView.setVerticalScrollbarPosition(0);
                                //将小保养和大保养隐藏
                                expandableListView3.setVisibility(View.GONE);
                                expandableListView4.setVisibility(View.GONE);
                                if (!isAddtion) {
                                    tv_afterPrice.setText("¥" + cgby_price);
                                }
                            } else {
                                fl.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_ddby_unselect));
                                // With no add-ons, unchecking subtracts this combo's price from
                                // the shown total, as long as that total is above zero; ¥100 with
                                // byPrice 100 becomes ¥0.0. A total of zero or less is reset to
                                // ¥0.0.
                                if (!isAddtion) {
                                    if (old_price_d > 0.0) {
                                        price_server = old_price_d - Double.parseDouble(cgby_price);
                                        tv_afterPrice.setText("¥" + price_server);
                                    } else {
                                        tv_afterPrice.setText("¥" + 0.0);
                                    }

                                }

                            }
                            // With add-ons, the total is recomputed by MyAdapter2's redraw from
                            // whichever combo is now checked. Otherwise this combo's own list is
                            // redrawn.
                            if (isAddtion) {
                                if (adapter2 != null) {
                                    adapter2.notifyDataSetChanged();
                                }
                            } else {
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                    // checkbox3 mirrors checkBox for the small list. It uses cgby_price3, fl3 and
                    // expandableListView3, and it hides the other two lists.
                    checkbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            System.out.println("第2个按钮" + isChecked);
                            String old_price = tv_afterPrice.getText().toString().trim().replace("¥", "");
                            double old_price_d = Double.parseDouble(old_price);
                            if (isChecked) {
                                if (checkBox.isChecked()) {
                                    checkBox.setChecked(false);
                                } else if (checkbox4.isChecked()) {
                                    checkbox4.setChecked(false);
                                }
                                fl3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_ddby_select));
                                expandableListView3.setVisibility(View.VISIBLE);
                                expandableListView3.setVerticalScrollbarPosition(0);
                                //将普通保养和大保养隐藏
                                expandableListView.setVisibility(View.GONE);
                                expandableListView4.setVisibility(View.GONE);
                                if (!isAddtion) {
                                    tv_afterPrice.setText("¥" + cgby_price3);
                                }

                            } else {
                                fl3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_ddby_unselect));
                                if (!isAddtion) {
                                    if (old_price_d > 0.0) {
                                        price_server = old_price_d - Double.parseDouble(cgby_price3);
                                        tv_afterPrice.setText("¥" + price_server);
                                    } else {
                                        tv_afterPrice.setText("¥" + 0.0);
                                    }

                                }

                            }
                            if (isAddtion) {
                                if (adapter2 != null) {
                                    adapter2.notifyDataSetChanged();
                                }
                            } else {
                                if (adapter3 != null) {
                                    adapter3.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                    // checkbox4 does the same for the large list. It uses cgby_price4, which after
                    // MyAdapter4 has drawn is the sum of the chosen large items rather than
                    // largePrice.
                    checkbox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            System.out.println("第3个按钮" + isChecked);
                            System.out.println("这里的价格：price_server" + price_server);
                            System.out.println("这里的价格：cgby_price4" + cgby_price4);
                            String old_price = tv_afterPrice.getText().toString().trim().replace("¥", "");
                            double old_price_d = Double.parseDouble(old_price);
                            System.out.println("这里的价格：old_price" + old_price_d);
                            if (isChecked) {
                                fl4.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_ddby_select));
                                if (checkBox.isChecked()) {
                                    checkBox.setChecked(false);
                                } else if (checkbox3.isChecked()) {
                                    checkbox3.setChecked(false);
                                }
                                expandableListView4.setVisibility(View.VISIBLE);
                                expandableListView4.setVerticalScrollbarPosition(0);
                                //将普通保养和小保养隐藏
                                expandableListView3.setVisibility(View.GONE);
                                expandableListView.setVisibility(View.GONE);
                                if (!isAddtion) {
                                    tv_afterPrice.setText("¥" + cgby_price4);
                                }

                            } else {
                                fl4.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_ddby_unselect));
                                if (!isAddtion) {
                                    if (old_price_d > 0.0) {
                                        price_server = old_price_d - Double.parseDouble(cgby_price4);
                                        tv_afterPrice.setText("¥" + price_server);
                                    } else {
                                        tv_afterPrice.setText("¥" + 0.0);
                                    }
                                }

                            }
                            if (isAddtion) {
                                if (adapter2 != null) {
                                    adapter2.notifyDataSetChanged();
                                }
                            } else {
                                if (adapter4 != null) {
                                    adapter4.notifyDataSetChanged();
                                }
                            }
                        }
                    });

                    // Tapping a combo's price label toggles its checkbox, which in turn runs that
                    // checkbox's listener above.
                    tv_cgby_price.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.out.println(checkBox.isChecked());
                            if (checkBox.isChecked()) {
                                checkBox.setChecked(false);
                            } else {
                                checkBox.setChecked(true);
                            }
                        }
                    });

                    tv_cgby_price3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.out.println(checkbox3.isChecked());
                            if (checkbox3.isChecked()) {
                                checkbox3.setChecked(false);
                            } else {
                                checkbox3.setChecked(true);
                            }
                        }
                    });

                    tv_cgby_price4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.out.println(checkbox4.isChecked());
                            if (checkbox4.isChecked()) {
                                checkbox4.setChecked(false);
                            } else {
                                checkbox4.setChecked(true);
                            }
                        }
                    });
                    // The loading dialog is hidden both after a full parse and after any exception
                    // in it.
                    UIHelper.hideDialogForLoading();
                } catch (Exception e) {
                    UIHelper.hideDialogForLoading();
                }
            }
        }
    };

    /**
     * Handles taps on the back icon, the time field, the picker's two buttons, the contact field,
     * the submit button, the car chooser and the three combo headers. Any other id, such as the
     * popup backdrop, matches no case and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage://返回
                finish();
                break;
            case R.id.tv_choice_time://到店保养的时间
                // The same root view is set as the content each time. showAtLocation uses the
                // tapped view only to find its window and places the popup at the bottom.
                pop.setContentView(root);
                pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.pick_quxiao:
                pop.dismiss();
                break;
            case R.id.pick_queding:
                // Wheel indices are mapped back through their offsets. For example, indices year
                // 0, month 2, day 4, min 1 and sec 7 give 'curYear-3-5 10:07'. Month and day are
                // not zero-padded, which SimpleDateFormat still parses for MM and dd.
                int n_year = year.getCurrentItem() + curYear;
                int n_month = month.getCurrentItem() + 1;
                int n_day = day.getCurrentItem() + 1;
                int n_min = min.getCurrentItem() + 9;
                int n_sec = sec.getCurrentItem();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String date_ = n_year + "-" + n_month + "-" + n_day + " " + (n_min < 10 ? "0" + n_min : "" + n_min) + ":" + (n_sec < 10 ? "0" + n_sec : "" + n_sec);
                Date date2 = new Date();
                try {
                    Date date1 = format.parse(date_);
                    // The time is kept only if it is between 30 minutes (1,800,000 ms) and 5 days
                    // (432,000,000 ms) from now; both limits fit in an int. Otherwise the field
                    // shows the range hint, which submit rejects by checking for its '预约时间为' text.
                    if (date1.getTime() - date2.getTime() >= (1000 * 60 * 30) && date1.getTime() - date2.getTime() <= (86400 * 1000 * 5)) {
                        tv_choice_time.setText(date_);
                    } else {
                        tv_choice_time.setText("预约时间为30分钟-5天之内");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                pop.dismiss();
                break;
            case R.id.tv_lxfs://选择联系方式
                // This starts the contact picker with request code 3. onActivityResult treats
                // result 12 as a cleared contact and result 101 as a chosen one.
                Intent intent = new Intent(this, AddressActivity.class);
                intent.putExtra("middle_choicePlace", "Smby_Detail_Activity");
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_submit://提交
                // The checks run in the order car, contact, then time. Each failure shows a toast
                // and stops the submit before anything is counted or sent.
                final String str_carmsg = tv_carmsg.getText().toString();
                if (Tools.isEmpty(str_carmsg)) {//车信息
                    MyToast("请选择车辆");
                    return;
                }
                final String str_name = tv_lxfs.getText().toString();
                if (Tools.isEmpty(str_name)) {//联系人、地址
                    MyToast("请添加联系方式");
                    return;
                }
                final String str_time = tv_choice_time.getText().toString();
                if (Tools.isEmpty(str_time) || str_time.contains("预约时间为")) {//预约时间
                    MyToast("预约时间为30分钟-5天之内");
                    return;
                }

                // serverCount starts with the number of non-null selections in the list_server
                // list of each checked combo. The add-ons are counted in the loop below.
                serverCount = 0;
                if (checkBox.isChecked()) {
                    for (int i = 0; i < list_server.size(); i++) {
                        if (list_server.get(i) != null) {
                            serverCount += 1;
                        }
                    }
                }
                if (checkbox3.isChecked()) {
                    for (int i = 0; i < list_server3.size(); i++) {
                        if (list_server3.get(i) != null) {
                            serverCount += 1;
                        }
                    }
                }
                if (checkbox4.isChecked()) {
                    for (int i = 0; i < list_server4.size(); i++) {
                        if (list_server4.get(i) != null) {
                            serverCount += 1;
                        }
                    }
                }

                // money starts at the checked combo's price, taken in the order checkBox,
                // checkbox3, checkbox4. Each selected add-on then adds its merchandise_price and
                // one to serverCount, so 100 + 30 + 20 gives 150 with the add-ons counted. The
                // add-ons' price fee is not part of money here.
                if (checkBox.isChecked()) {
                    money = Double.parseDouble(cgby_price);
                } else if (checkbox3.isChecked()) {
                    money = Double.parseDouble(cgby_price3);
                } else if (checkbox4.isChecked()) {
                    money = Double.parseDouble(cgby_price4);
                } else {
                    money = 0;
                }
                for (int j = 0; j < list_server2.size(); j++) {
                    if (list_server2.get(j) != null) {
                        double m = Double.parseDouble(list_server2.get(j).get("merchandise_price").replace("¥", "").trim());
                        money += m;
                        serverCount += 1;
                    }
                }
                // A zero total is taken to mean nothing was chosen, so the submit stops. A
                // selection whose prices are all 0 is rejected the same way.
                if (money == 0.0) {//服务项
                    MyToast("请选择服务项");
                    return;
                }
                // Only add-on selections become Smby_Server entries, and serviceId joins their ids
                // with a trailing comma, for example '12,15,'. The combo's own items reach the
                // next screen through MyApplication's map instead.
                serviceId = "";
                final List<Smby_Server> list = new ArrayList<Smby_Server>();
                for (int j = 0; j < list_server2.size(); j++) {
                    if (list_server2.get(j) != null) {
                        Smby_Server smby_server = new Smby_Server();
                        smby_server.setService_id(list_server2.get(j).get("service_id"));
                        serviceId += smby_server.getService_id() + ",";
                        System.out.println("服务项的id是：" + smby_server.getService_id());
                        smby_server.setName(list_server2.get(j).get("merchandise_name"));
                        smby_server.setPrice(list_server2.get(j).get("merchandise_price"));
                        smby_server.setMerchandise_id(list_server2.get(j).get("merchandise_id"));
                        list.add(smby_server);
                    }
                }
                try {
                    Ddby_Order ddby_order = new Ddby_Order();
                    // combo is true when any combo checkbox is checked. The order is serialised
                    // with Jackson and re-parsed into a JSONObject so Volley's JsonObjectRequest
                    // can send it as the POST body.
                    ddby_order.setMerchandise_type("2");
                    ddby_order.setSnap_spec_id(spec_id);
                    ddby_order.setServices(list);
                    ddby_order.setBook_time(str_time);
                    if (checkBox.isChecked() || checkbox3.isChecked() || checkbox4.isChecked()) {
                        ddby_order.setCombo(true);
                    } else {
                        ddby_order.setCombo(false);
                    }
                    ObjectMapper mapper = new ObjectMapper();
                    String json_str = mapper.writeValueAsString(ddby_order);
                    JSONObject jsonObject = new JSONObject(json_str);

                    UIHelper.showDialogForLoading_1(Ddby_Scdd2_Activity.this, "正在加载...", false, new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK && UIHelper.isShowDialog()) {
                                dialog.dismiss();
                                Ddby_Scdd2_Activity.this.finish();
                            }
                            return false;
                        }
                    });
                    final String url3 = "https://api.autocare.example//api/dd/bookorder.json";
                    // On success, the server's totalprice is added to money and also passed as
                    // gsf. Everything the next screen shows goes into the extras. For example,
                    // serverCount 3 and money 165.0 give the text '共3项,需要165.0元'.
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url3, jsonObject, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (response.getBoolean("success")) {
                                    UIHelper.hideDialogForLoading();
                                    String totalprice_str = response.getString("totalprice");
                                    double totalprice = Double.parseDouble(totalprice_str);
                                    money = money + totalprice;
                                    Intent intent = new Intent(Ddby_Scdd2_Activity.this, Ddby_Make_Activity.class);
                                    intent.putExtra("gsf", "" + totalprice);
                                    intent.putExtra("str_carmsg", str_carmsg);
                                    intent.putExtra("str_name", str_name);
                                    intent.putExtra("str_time", str_time);
                                    intent.putExtra("str_add", str_add);
                                    intent.putExtra("spec_id", spec_id);
                                    intent.putExtra("plate_num", plate_num);
                                    intent.putExtra("all_prices", "" + money);
                                    intent.putExtra("money", "共" + serverCount + "项,需要" + money + "元");
                                    intent.putExtra("serviceId", serviceId);
                                    // The map receives these static list objects themselves, not
                                    // copies. Clearing them later in onDestroy or on a car change
                                    // also empties what the map holds. ischeck marks the checked
                                    // combo as 0, 1 or 2, in checkbox order.
                                    MyApplication.getInstance().getMap().put("list_server2", list_server2);
                                    if (checkBox.isChecked()) {
                                        intent.putExtra("cgby_price", cgby_price);
                                        MyApplication.getInstance().getMap().put("list_server", list_server);
                                        intent.putExtra("ischeck", 0);
                                    } else if (checkbox3.isChecked()) {
                                        intent.putExtra("cgby_price", cgby_price3);
                                        MyApplication.getInstance().getMap().put("list_server", list_server3);
                                        intent.putExtra("ischeck", 1);
                                    } else if (checkbox4.isChecked()) {
                                        intent.putExtra("cgby_price", cgby_price4);
                                        MyApplication.getInstance().getMap().put("list_server", list_server4);
                                        intent.putExtra("ischeck", 2);
                                    }
                                    // store_id and is_shop_go are forwarded only when this screen
                                    // was opened with them.
                                    if (getIntent().hasExtra("store_id")) {
                                        intent.putExtra("store_id", getIntent().getStringExtra("store_id"));
                                    }
                                    if (getIntent().hasExtra("is_shop_go")) {
                                        intent.putExtra("is_shop_go", getIntent().getStringExtra("is_shop_go"));
                                    }
                                    startActivity(intent);
                                } else {
                                    UIHelper.hideDialogForLoading();
                                    MyToast("网络出错");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                UIHelper.hideDialogForLoading();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            UIHelper.hideDialogForLoading();
                            MyToast("网络出错");
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            String Coo = MyApplication.preferences.getString("cookie2", "{}");
                            Map<String, String> map = SerialUtils.toMap(Coo);
                            Map<String, String> headers = new ArrayMap<String, String>();
                            StringBuilder sb = new StringBuilder();
                            String d = "";
                            for (Map.Entry entry : map.entrySet()) {
                                sb.append(d + entry.getKey() + "=" + entry.getValue());
                                d = ";";
                            }
                            headers.put("Cookie", sb.toString());
                            return headers;
                        }
                    };
                    // The POST uses the same cookie header and retry policy as fetchData, under
                    // its own tag.
                    jsonObjectRequest.setTag("ddby_scdd");
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
                    MyApplication.mQueue.add(jsonObjectRequest);
                } catch (Exception e) {
                }

                break;
            case R.id.choose_car://选择车辆
                // This starts the car picker with request code 5. A result of 104 replaces the car
                // and reloads every service list.
                Intent intent_car = new Intent(this, MycarActivity.class);
                intent_car.putExtra("middle_choice_car", "Ddby_Scdd2");
                intent_car.putExtra("isShow", false);
                startActivityForResult(intent_car, 5);
                break;
            // Tapping a combo header toggles its checkbox, which fires the listener installed by
            // handler.
            case R.id.fl:
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
                break;
            case R.id.fl3:
                if (checkbox3.isChecked()) {
                    checkbox3.setChecked(false);
                } else {
                    checkbox3.setChecked(true);
                }
                break;
            case R.id.fl4:
                if (checkbox4.isChecked()) {
                    checkbox4.setChecked(false);
                } else {
                    checkbox4.setChecked(true);
                }
                break;
        }
    }

    /**
     * Sets a checkBox listener with the same logic as the one installed in handler, except that it
     * leaves fl's background unchanged. Calling it replaces whichever checkBox listener was set
     * before.
     */
    public void checkChangGui() {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                System.out.println("第一个按钮" + isChecked);
                String old_price = tv_afterPrice.getText().toString().trim().replace("¥", "");
                double old_price_d = Double.parseDouble(old_price);
                if (isChecked) {
                    if (checkbox3.isChecked()) {
                        checkbox3.setChecked(false);
                    } else if (checkbox4.isChecked()) {
                        checkbox4.setChecked(false);
                    }
                    expandableListView.setVisibility(View.VISIBLE);
                    expandableListView.setVerticalScrollbarPosition(0);
                    //将小保养和大保养隐藏
                    expandableListView3.setVisibility(View.GONE);
                    expandableListView4.setVisibility(View.GONE);
                    if (!isAddtion) {
                        tv_afterPrice.setText("¥" + cgby_price);
                    }
                } else {
                    if (!isAddtion) {
                        if (old_price_d > 0.0) {
                            price_server = old_price_d - Double.parseDouble(cgby_price);
                            tv_afterPrice.setText("¥" + price_server);
                        } else {
                            tv_afterPrice.setText("¥" + 0.0);
                        }

                    }

                }
                if (isAddtion) {
                    if (adapter2 != null) {
                        adapter2.notifyDataSetChanged();
                    }
                } else {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * toast比较简单的用法
     */
    private void MyToast(String des) {
        MyToast.replaceToast(Ddby_Scdd2_Activity.this, des, Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies results from the contact picker (request 3) and the car picker (request 5). A null
     * Intent returns early, so a picker closed without data changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Result 12 clears the contact text and the address. Result 101 fills the name, phone and
        // address from the returned extras.
        if (requestCode == 3 && resultCode == 12) {
            tv_lxfs.setText("");
            str_add = "";
        } else if (requestCode == 3 && resultCode == 101) {
            String name = data.getStringExtra("cust_name");
            String num = data.getStringExtra("cust_phone");
            tv_lxfs.setText(name + "  " + num);
            str_add = data.getStringExtra("cust_add");
        }

        if (requestCode == 5 && resultCode == 104) {
            // A new car changes spec_id, so every parsed list and static selection list is emptied
            // before fetchData. Parsing appends to these lists, so stale entries would shift every
            // group index for the new car.
            String cust_car_id = data.getStringExtra("cust_car_id");
            spec_id = data.getStringExtra("spec_id");
            String brand_name = data.getStringExtra("brand_name");
            String serie_name = data.getStringExtra("serie_name");
            String level2 = data.getStringExtra("level2");
            String level1 = data.getStringExtra("level1");
            plate_num = data.getStringExtra("plate_num");
            // The label is built from brand_name here, whereas initView builds it from spec_name.
            tv_carmsg.setText(brand_name + " " + serie_name + " " + level2 + " " + level1);
            if (list != null) {
                list.clear();
            }
            if (list2 != null) {
                list2.clear();
            }
            if (list4 != null) {
                list4.clear();
            }
            if (list3 != null) {
                list3.clear();
            }
            // The list_false lists are static and created with the class, so one null check covers
            // all four. The same is true of the list_server lists below.
            if (list_false != null) {
                list_false.clear();
                list_false2.clear();
                list_false3.clear();
                list_false4.clear();
            }
            if (list_child_flag != null) {
                list_child_flag.clear();
            }
            if (list_child_flag2 != null) {
                list_child_flag2.clear();
            }
            if (list_child_flag3 != null) {
                list_child_flag3.clear();
            }
            if (list_child_flag4 != null) {
                list_child_flag4.clear();
            }
            if (list_server != null) {
                list_server.clear();
                list_server2.clear();
                list_server3.clear();
                list_server4.clear();
            }
            fetchData();
        }


    }

    /**
     * The flag and selection lists are static and outlive this Activity. Clearing them here lets
     * the next instance's parse start from empty lists, so its indices line up with its groups.
     * The parsed row lists are cleared as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (list != null) {
            list.clear();
        }
        if (list2 != null) {
            list2.clear();
        }
        if (list3 != null) {
            list3.clear();
        }
        if (list4 != null) {
            list4.clear();
        }
        if (list_false != null) {
            list_false.clear();
        }
        if (list_false2 != null) {
            list_false2.clear();
        }
        if (list_false3 != null) {
            list_false3.clear();
        }
        if (list_false4 != null) {
            list_false4.clear();
        }
        if (list_child_flag != null) {
            list_child_flag.clear();
        }
        if (list_child_flag2 != null) {
            list_child_flag2.clear();
        }
        if (list_child_flag3 != null) {
            list_child_flag3.clear();
        }
        if (list_child_flag4 != null) {
            list_child_flag4.clear();
        }
        if (list_server != null) {
            list_server.clear();
        }
        if (list_server2 != null) {
            list_server2.clear();
        }
        if (list_server3 != null) {
            list_server3.clear();
        }
        if (list_server4 != null) {
            list_server4.clear();
        }
    }

    /**
     * 按所有子项的高度重新计算ListView的高度
     *
     * @param listView
     */
    private void setListViewHeight(ExpandableListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Draws the add-on list, with one service per group and one merchandise option per child.
     * Besides drawing, getGroupView writes the group's chosen item into list_server2 and refreshes
     * tv_gsf_price and tv_afterPrice. That makes redraws the step that brings selections and
     * totals up to date.
     */
    class MyAdapter2 extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return list2.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group with no 'child' list, or an empty one, reports 0 children, and getChild then
            // returns null for it.
            if (((ArrayList<Map<String, String>>) list2.get(groupPosition).get("child")) == null || ((ArrayList<Map<String, String>>) list2.get(groupPosition).get("child")).size() == 0) {
                return 0;
            } else {
                return ((ArrayList<Map<String, String>>) list2.get(groupPosition).get("child")).size();
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list2.get(groupPosition).get("group");
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (((ArrayList<Map<String, String>>) list2.get(groupPosition).get("child")) == null || ((ArrayList<Map<String, String>>) list2.get(groupPosition).get("child")).size() == 0) {
                return null;
            } else {
                return ((ArrayList<Map<String, String>>) list2.get(groupPosition).get("child")).get(childPosition);
            }
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // maps becomes this group's entry in list_server2. It is first filled from child 0,
            // which stays null when the group has no children.
            final ArrayMap<String, String> maps = new ArrayMap<>();
            // A fresh view is inflated on every call, so the listeners bound below always capture
            // the current groupPosition.
            convertView = LayoutInflater.from(Ddby_Scdd2_Activity.this).inflate(R.layout.layout_group_item, null);
            final CheckBox cb_g = (CheckBox) convertView.findViewById(R.id.cb_g);
            final ImageView iv_right = (ImageView) convertView.findViewById(R.id.iv_xiala);
            TextView tv_item_g = (TextView) convertView.findViewById(R.id.tv_item_g);
            final TextView tv_price_g = (TextView) convertView.findViewById(R.id.tv_price_g);
            Map<String, String> group = (Map<String, String>) getGroup(groupPosition);
            Map<String,String> childchild=(Map<String,String>)getChild(groupPosition,0);
            String service_id2 = group.get("service_id");
            String service_name2 = group.get("service_name");
            String is_opt2 = group.get("is_opt");
            String is_default2 = group.get("is_default");
            tv_item_g.setText(service_name2);
            maps.put("service_id", service_id2);
            maps.put("service_name", service_name2);
            if (childchild != null) {
                maps.put("merchandise_id", childchild.get("merchandise_id"));
                maps.put("merchandise_price", childchild.get("merchandise_price"));
                maps.put("merchandise_name", childchild.get("merchandise_name"));
                maps.put("price", childchild.get("price"));
            }
            // Nothing is recorded until parsing has filled the flag and selection lists; while
            // they are empty, the row only shows the service name.
            if (list_false2.size() == 0 || list_false2 == null || list_server2.size() == 0 || list_server2 == null) {
            } else {
                // Single-choice groups (is_opt '0') hide their checkbox, show the arrow and are
                // marked selected on every draw.
                if (is_opt2.equals("0")) {//如果是单选，需要组和第一个一致
                    cb_g.setVisibility(View.GONE);
                    iv_right.setVisibility(View.VISIBLE);
                    list_false2.set(groupPosition, true);
                    list_server2.set(groupPosition, maps);
                }
                // list_false2 decides whether the group's box is checked. An unchecked group's
                // entry in list_server2 is set to null.
                if (list_false2.get(groupPosition)) {
                    cb_g.setChecked(true);
                    list_server2.set(groupPosition, maps);
                } else {
                    cb_g.setChecked(false);
                    list_server2.set(groupPosition, null);
                }
                //按孩子的选中标识记录这个组选中的服务项
                if (list_child_flag2.size() == 0 || list_child_flag2 == null) {
                } else {
                    // k ends as the highest selected child index, and the listeners leave at most
                    // one child true. That child's price is shown on the group row and copied into
                    // maps, so a selected child priced 30 shows '¥30'. With no child selected, the
                    // row reads as unselected and the entry is null.
                    Map<String, Boolean> childFlag2 = list_child_flag2.get(groupPosition);
                    int k = -1;
                    for (int i = 0; i < childFlag2.size(); i++) {
                        if (childFlag2.get("" + i)) {
                            k = i;
                        }
                    }
                    if (k != -1) {
                        Map<String,String> group_child=(Map<String,String>)getChild(groupPosition,k);

                        tv_price_g.setText("¥"+group_child.get("merchandise_price"));
                        Map<String,String> child2=(Map<String,String>)getChild(groupPosition,k);
                        maps.put("merchandise_id", child2.get("merchandise_id"));
                        maps.put("merchandise_price", child2.get("merchandise_price"));
                        maps.put("merchandise_name", child2.get("merchandise_name"));
                        maps.put("price", child2.get("price"));
                        list_server2.set(groupPosition, maps);
                    } else {
                        tv_price_g.setText("未选中服务项");
                        list_server2.set(groupPosition, null);
                    }
                }
                // The total is rebuilt from scratch each time. It is the checked combo's price,
                // plus each non-null entry's merchandise_price, plus, after the last entry, the
                // sum of their price fees. For example, combo 100 with entries 30/10 and 20/5
                // gives a fee of 15.0 and a total of 165.0. Entries of groups not yet redrawn keep
                // their previous values.
                if (checkBox.isChecked()) {
                    price_server = Double.parseDouble(cgby_price);
                } else if (checkbox3.isChecked()) {
                    price_server = Double.parseDouble(cgby_price3);
                } else if (checkbox4.isChecked()) {
                    price_server = Double.parseDouble(cgby_price4);
                } else {
                    price_server = 0.0;
                }
                gsf_server = 0.0;
                for (int i = 0; i < list_server2.size(); i++) {
                    Map<String, String> map_1 = new HashMap<>();
                    map_1 = list_server2.get(i);
                    if (map_1 != null) {
                        price_server = price_server + Double.parseDouble(map_1.get("merchandise_price"));
                        gsf_server = gsf_server + Double.parseDouble(map_1.get("price"));
                    }
                    if (i == list_server2.size() - 1) {
                        price_server = price_server + gsf_server;
                        tv_gsf_price.setText("¥" + gsf_server);
                        tv_afterPrice.setText("¥" + price_server);
                    }
                }

                // Tapping the group box when the group is selected clears every child flag;
                // tapping it when unselected marks child 0. notifyDataSetChanged then redraws,
                // which rewrites list_server2 and the totals.
                cb_g.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Map<String, Boolean> childFlag = list_child_flag2.get(groupPosition);
                        if (list_false2.get(groupPosition)) {
                            cb_g.setChecked(false);
                            list_false2.set(groupPosition, false);
                            for (int i = 0; i < childFlag.size(); i++) {
                                childFlag.remove("" + i);
                                childFlag.put("" + i, false);
                            }
                            adapter2.notifyDataSetChanged();
                        } else {
                            cb_g.setChecked(true);
                            list_false2.set(groupPosition, true);
                            childFlag.put("0", true);//选中组时默认选中第一个孩子
                            adapter2.notifyDataSetChanged();
                        }
                    }
                });
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            convertView = LayoutInflater.from(Ddby_Scdd2_Activity.this).inflate(R.layout.layout_child_item, null);
            TextView tv_child_name = (TextView) convertView.findViewById(R.id.tv_price_c);
            TextView tv_child_price = (TextView) convertView.findViewById(R.id.tv_item_c);
            // Each child row shows the item's name and price. Its box is checked only when both
            // its own flag and its group's flag are true.
            Map<String, String> child = (Map<String, String>) getChild(groupPosition, childPosition);
            tv_child_price.setText(child.get("merchandise_name"));
            tv_child_name.setText("¥" + child.get("merchandise_price"));
            final CheckBox cb_c = (CheckBox) convertView.findViewById(R.id.cb_c);
            final Map<String, Boolean> childFlag = list_child_flag2.get(groupPosition);
            if (childFlag.get("" + childPosition)) {
                if (list_false2.get(groupPosition)) {
                    cb_c.setChecked(true);
                    childFlag.put("" + childPosition, true);
                }
            }
            cb_c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> group = (Map<String, String>) getGroup(groupPosition);
                    String is_opt2 = group.get("is_opt");
                    // In a single-choice group, the tapped child becomes the only selected one,
                    // and tapping it again leaves it selected.
                    if (is_opt2.equals("0")) {//如果是单选，需要查询出他所在组的标识符，看下他下面的孩子什么样的操作
                        cb_c.setChecked(true);
                        childFlag.put("" + childPosition, true);//把当前的置为true，其余的标识符全部置为false
                        for (int i = 0; i < childFlag.size(); i++) {
                            if (i != childPosition) {
                                childFlag.put("" + i, false);
                            }
                        }
                        adapter2.notifyDataSetChanged();
                    } else {
                        // Any other group behaves as a choice that can be cleared. Tapping the
                        // selected child deselects it and the group, while tapping another child
                        // selects only that child and the group.
                        if (childFlag.get("" + childPosition)) {
                            cb_c.setChecked(false);
                            childFlag.put("" + childPosition, false);
                            list_false2.set(groupPosition, false);
                            adapter2.notifyDataSetChanged();
                        } else {
                            cb_c.setChecked(true);
                            childFlag.put("" + childPosition, true);//把当前的置为true，其余的标识符全部置为false
                            for (int i = 0; i < childFlag.size(); i++) {
                                if (i != childPosition) {
                                    childFlag.put("" + i, false);
                                }
                            }
                            list_false2.set(groupPosition, true);
                            adapter2.notifyDataSetChanged();
                        }
                    }
                    // The total is computed here from list_server2 as it stands before the redraw.
                    // getGroupView computes it again once the redraw runs.
                    if (checkBox.isChecked()) {
                        price_server = Double.parseDouble(cgby_price);
                    } else if (checkbox3.isChecked()) {
                        price_server = Double.parseDouble(cgby_price3);
                    } else if (checkbox4.isChecked()) {
                        price_server = Double.parseDouble(cgby_price4);
                    } else {
                        price_server = 0.0;
                    }
                    gsf_server = 0.0;
                    for (int i = 0; i < list_server2.size(); i++) {
                        Map<String, String> map_1 = new ArrayMap<>();
                        map_1 = list_server2.get(i);
                        if (map_1 != null) {
                            price_server = price_server + Double.parseDouble(map_1.get("merchandise_price"));
                            gsf_server = gsf_server + Double.parseDouble(map_1.get("price"));
                        }
                        if (i == list_server2.size() - 1) {
                            price_server = price_server + gsf_server;
                            tv_gsf_price.setText("¥" + gsf_server);
                            tv_afterPrice.setText("¥" + price_server);
                        }
                    }
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Draws the data combo's items using list, list_false, list_child_flag and list_server. It
     * records selections in list_server but never touches the totals, because this combo is priced
     * as a whole by byPrice.
     */
    class MyAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return list.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (((ArrayList<Map<String, String>>) list.get(groupPosition).get("child")) == null || ((ArrayList<Map<String, String>>) list.get(groupPosition).get("child")).size() == 0) {
                return 0;
            } else {
                return ((ArrayList<Map<String, String>>) list.get(groupPosition).get("child")).size();
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list.get(groupPosition).get("group");
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (((ArrayList<Map<String, String>>) list.get(groupPosition).get("child")) == null || ((ArrayList<Map<String, String>>) list.get(groupPosition).get("child")).size() == 0) {
                return null;
            } else {
                return ((ArrayList<Map<String, String>>) list.get(groupPosition).get("child")).get(childPosition);
            }
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final ArrayMap<String, String> maps = new ArrayMap<>();
            convertView = LayoutInflater.from(Ddby_Scdd2_Activity.this).inflate(R.layout.layout_group_item, null);
            final CheckBox cb_g = (CheckBox) convertView.findViewById(R.id.cb_g);
            final ImageView iv_right = (ImageView) convertView.findViewById(R.id.iv_xiala);
            TextView tv_item_g = (TextView) convertView.findViewById(R.id.tv_item_g);
            final TextView tv_price_g = (TextView) convertView.findViewById(R.id.tv_price_g);
            Map<String, String> group = (Map<String, String>) getGroup(groupPosition);
            tv_item_g.setText(group.get("service_name").toString());
            // A service with no merchandise is stored as a fixed entry: ids '0', price '0', and
            // the service name as the item name. It is always selected with its checkbox hidden.
            // Submit counts it as a service, but it adds nothing to money.
            if (getChildrenCount(groupPosition) == 0) {
                maps.put("service_id", "0");
                maps.put("service_name", group.get("service_name").toString());
                maps.put("merchandise_id", "0");
                maps.put("merchandise_price", "0");
                maps.put("merchandise_name", group.get("service_name").toString());
                cb_g.setVisibility(View.GONE);
                iv_right.setVisibility(View.VISIBLE);
                list_false.set(groupPosition, true);
                list_server.set(groupPosition, maps);
            } else {
                // With merchandise, the entry starts from child 0 and is then replaced by the
                // selected child, as in MyAdapter2, but without price fields, a price label or
                // totals.
                Map<String, String> child = (Map<String, String>) getChild(groupPosition, 0);
                String service_id = group.get("service_id");
                String service_name = group.get("service_name");
                String is_opt = group.get("is_opt");
                String is_default = group.get("is_default");
                tv_item_g.setText(service_name);
                maps.put("service_id", service_id);
                maps.put("service_name", service_name);
                maps.put("merchandise_id", child.get("merchandise_id"));
                maps.put("merchandise_price", child.get("merchandise_price"));
                maps.put("merchandise_name", child.get("merchandise_name"));

                if (list_false.size() == 0 || list_false == null || list_server.size() == 0 || list_server == null) {
                } else {
                    if (is_opt.equals("0")) {//如果是单选，需要组和第一个一致
                        cb_g.setVisibility(View.GONE);
                        iv_right.setVisibility(View.VISIBLE);
                        list_false.set(groupPosition, true);
                        list_server.set(groupPosition, maps);
                    }
                    if (list_false.get(groupPosition)) {
                        cb_g.setChecked(true);
                        list_server.set(groupPosition, maps);
                    } else {
                        cb_g.setChecked(false);
                        list_server.set(groupPosition, null);
                    }
                    //按孩子的选中标识记录这个组选中的服务项
                    if (list_child_flag.size() == 0 || list_child_flag == null) {
                    } else {
                        Map<String, Boolean> childFlag2 = list_child_flag.get(groupPosition);
                        int k = -1;
                        for (int i = 0; i < childFlag2.size(); i++) {
                            if (childFlag2.get("" + i)) {
                                k = i;
                            }
                        }
                        if (k != -1) {
                            Map<String, String> group_child =  (Map<String, String>) getChild(groupPosition, k);
                            Map<String, String> child2 = (Map<String, String>) getChild(groupPosition, k);
                            maps.put("merchandise_id", child2.get("merchandise_id"));
                            maps.put("merchandise_price", child2.get("merchandise_price"));
                            maps.put("merchandise_name", child2.get("merchandise_name"));
                            list_server.set(groupPosition, maps);
                        } else {
                            list_server.set(groupPosition, null);
                        }
                    }
                    for (int i = 0; i < list_server.size(); i++) {
                        Map<String, String> map_1 = new HashMap<>();
                        map_1 = list_server.get(i);
                    }
                }
            }
            // Works like MyAdapter2's group toggle, acting on list_false and list_child_flag. The
            // redraw that follows updates list_server.
            cb_g.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, Boolean> childFlag = list_child_flag.get(groupPosition);
                    if (list_false.get(groupPosition)) {
                        cb_g.setChecked(false);
                        list_false.set(groupPosition, false);
                        for (int i = 0; i < childFlag.size(); i++) {
                            childFlag.remove("" + i);
                            childFlag.put("" + i, false);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        cb_g.setChecked(true);
                        list_false.set(groupPosition, true);
                        childFlag.put("0", true);//选中组时默认选中第一个孩子
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(Ddby_Scdd2_Activity.this).inflate(R.layout.layout_child_item, null);
            TextView tv_child_name = (TextView) convertView.findViewById(R.id.tv_price_c);
            TextView tv_child_price = (TextView) convertView.findViewById(R.id.tv_item_c);
            Map<String, String> child = (Map<String, String>) getChild(groupPosition, childPosition);
            tv_child_price.setText(child.get("merchandise_name"));
            final CheckBox cb_c = (CheckBox) convertView.findViewById(R.id.cb_c);
            final Map<String, Boolean> childFlag = list_child_flag.get(groupPosition);
            // The child box is checked only when both the child's flag and its group's flag are
            // true. Only the name is shown on the row.
            if (childFlag.get("" + childPosition) && list_false.get(groupPosition)) {
                cb_c.setChecked(true);
                childFlag.put("" + childPosition, true);
            }
            cb_c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> group = (Map<String, String>) getGroup(groupPosition);
                    String is_opt2 = group.get("is_opt");
                    // The selection rules match MyAdapter2's child taps. The redraw triggered by
                    // notifyDataSetChanged then records the new choice in list_server.
                    if (is_opt2.equals("0")) {//如果是单选，需要查询出他所在组的标识符，看下他下面的孩子什么样的操作
                        cb_c.setChecked(true);
                        childFlag.put("" + childPosition, true);//把当前的置为true，其余的标识符全部置为false
                        for (int i = 0; i < childFlag.size(); i++) {
                            if (i != childPosition) {
                                childFlag.put("" + i, false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        if (childFlag.get("" + childPosition)) {
                            cb_c.setChecked(false);
                            childFlag.put("" + childPosition, false);
                            list_false.set(groupPosition, false);
                            adapter.notifyDataSetChanged();
                        } else {
                            cb_c.setChecked(true);
                            childFlag.put("" + childPosition, true);//把当前的置为true，其余的标识符全部置为false
                            for (int i = 0; i < childFlag.size(); i++) {
                                if (i != childPosition) {
                                    childFlag.put("" + i, false);
                                }
                            }
                            list_false.set(groupPosition, true);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    for (int i = 0; i < list_server.size(); i++) {
                        Map<String, String> map_1 = new ArrayMap<>();
                        map_1 = list_server.get(i);
                    }
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Behaves exactly like MyAdapter, but over list3, list_false3, list_child_flag3 and
     * list_server3, for the list shown under checkbox3.
     */
    class MyAdapter3 extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return list3.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (((ArrayList<Map<String, String>>) list3.get(groupPosition).get("child")) == null || ((ArrayList<Map<String, String>>) list3.get(groupPosition).get("child")).size() == 0) {
                return 0;
            } else {
                return ((ArrayList<Map<String, String>>) list3.get(groupPosition).get("child")).size();
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list3.get(groupPosition).get("group");
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (((ArrayList<Map<String, String>>) list3.get(groupPosition).get("child")) == null || ((ArrayList<Map<String, String>>) list3.get(groupPosition).get("child")).size() == 0) {
                return null;
            } else {
                return ((ArrayList<Map<String, String>>) list3.get(groupPosition).get("child")).get(childPosition);
            }
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final ArrayMap<String, String> maps = new ArrayMap<>();
            convertView = LayoutInflater.from(Ddby_Scdd2_Activity.this).inflate(R.layout.layout_group_item, null);
            final CheckBox cb_g = (CheckBox) convertView.findViewById(R.id.cb_g);
            final ImageView iv_right = (ImageView) convertView.findViewById(R.id.iv_xiala);
            TextView tv_item_g = (TextView) convertView.findViewById(R.id.tv_item_g);
            final TextView tv_price_g = (TextView) convertView.findViewById(R.id.tv_price_g);
            Map<String, String> group = (Map<String, String>) getGroup(groupPosition);
            tv_item_g.setText(group.get("service_name").toString());
            // A service with no merchandise gets the same fixed, always-selected entry with ids
            // and price '0' as in MyAdapter.
            if (getChildrenCount(groupPosition) == 0) {
                maps.put("service_id", "0");
                maps.put("service_name", group.get("service_name").toString());
                maps.put("merchandise_id", "0");
                maps.put("merchandise_price", "0");
                maps.put("merchandise_name", group.get("service_name").toString());
                cb_g.setVisibility(View.GONE);
                iv_right.setVisibility(View.VISIBLE);
                list_false3.set(groupPosition, true);
                list_server3.set(groupPosition, maps);
            } else {
                Map<String, String> child = (Map<String, String>) getChild(groupPosition, 0);
                String service_id = group.get("service_id");
                String service_name = group.get("service_name");
                String is_opt = group.get("is_opt");
                String is_default = group.get("is_default");
                tv_item_g.setText(service_name);
                maps.put("service_id", service_id);
                maps.put("service_name", service_name);
                maps.put("merchandise_id", child.get("merchandise_id"));
                maps.put("merchandise_price", child.get("merchandise_price"));
                maps.put("merchandise_name", child.get("merchandise_name"));

                if (list_false3.size() == 0 || list_false3 == null || list_server3.size() == 0 || list_server3 == null) {
                } else {
                    if (is_opt.equals("0")) {//如果是单选，需要组和第一个一致
                        cb_g.setVisibility(View.GONE);
                        iv_right.setVisibility(View.VISIBLE);
                        list_false3.set(groupPosition, true);
                        list_server3.set(groupPosition, maps);
                    }
                    if (list_false3.get(groupPosition)) {
                        cb_g.setChecked(true);
                        list_server3.set(groupPosition, maps);
                    } else {
                        cb_g.setChecked(false);
                        list_server3.set(groupPosition, null);
                    }
                    //按孩子的选中标识记录这个组选中的服务项
                    if (list_child_flag3.size() == 0 || list_child_flag3 == null) {
                    } else {
                        Map<String, Boolean> childFlag2 = list_child_flag3.get(groupPosition);
                        int k = -1;
                        for (int i = 0; i < childFlag2.size(); i++) {
                            if (childFlag2.get("" + i)) {
                                k = i;
                            }
                        }
                        if (k != -1) {
                            Map<String, String> group_child = (Map<String, String>) getChild(groupPosition, k);
                            Map<String, String> child2 = (Map<String, String>) getChild(groupPosition, k);
                            maps.put("merchandise_id", child2.get("merchandise_id"));
                            maps.put("merchandise_price", child2.get("merchandise_price"));
                            maps.put("merchandise_name", child2.get("merchandise_name"));
                            list_server3.set(groupPosition, maps);
                        } else {
                            list_server3.set(groupPosition, null);
                        }
                    }
                    for (int i = 0; i < list_server3.size(); i++) {
                        Map<String, String> map_1 = new HashMap<>();
                        map_1 = list_server3.get(i);
                    }
                }
            }
            // Group toggle on list_false3 and list_child_flag3. The redraw then updates
            // list_server3.
            cb_g.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, Boolean> childFlag = list_child_flag3.get(groupPosition);
                    if (list_false3.get(groupPosition)) {
                        cb_g.setChecked(false);
                        list_false3.set(groupPosition, false);
                        for (int i = 0; i < childFlag.size(); i++) {
                            childFlag.remove("" + i);
                            childFlag.put("" + i, false);
                        }
                        adapter3.notifyDataSetChanged();
                    } else {
                        cb_g.setChecked(true);
                        list_false3.set(groupPosition, true);
                        childFlag.put("0", true);//选中组时默认选中第一个孩子
                        adapter3.notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(Ddby_Scdd2_Activity.this).inflate(R.layout.layout_child_item, null);
            TextView tv_child_name = (TextView) convertView.findViewById(R.id.tv_price_c);
            TextView tv_child_price = (TextView) convertView.findViewById(R.id.tv_item_c);
            Map<String, String> child = (Map<String, String>) getChild(groupPosition, childPosition);
            tv_child_price.setText(child.get("merchandise_name"));
            final CheckBox cb_c = (CheckBox) convertView.findViewById(R.id.cb_c);
            final Map<String, Boolean> childFlag = list_child_flag3.get(groupPosition);
            if (childFlag.get("" + childPosition) && list_false3.get(groupPosition)) {
                cb_c.setChecked(true);
                childFlag.put("" + childPosition, true);
            }
            cb_c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> group = (Map<String, String>) getGroup(groupPosition);
                    String is_opt2 = group.get("is_opt");
                    // The child selection rules are the same as in MyAdapter2; adapter3's redraw
                    // records the result.
                    if (is_opt2.equals("0")) {//如果是单选，需要查询出他所在组的标识符，看下他下面的孩子什么样的操作
                        cb_c.setChecked(true);
                        childFlag.put("" + childPosition, true);//把当前的置为true，其余的标识符全部置为false
                        for (int i = 0; i < childFlag.size(); i++) {
                            if (i != childPosition) {
                                childFlag.put("" + i, false);
                            }
                        }
                        adapter3.notifyDataSetChanged();
                    } else {
                        if (childFlag.get("" + childPosition)) {
                            cb_c.setChecked(false);
                            childFlag.put("" + childPosition, false);
                            list_false3.set(groupPosition, false);
                            adapter3.notifyDataSetChanged();
                        } else {
                            cb_c.setChecked(true);
                            childFlag.put("" + childPosition, true);//把当前的置为true，其余的标识符全部置为false
                            for (int i = 0; i < childFlag.size(); i++) {
                                if (i != childPosition) {
                                    childFlag.put("" + i, false);
                                }
                            }
                            list_false3.set(groupPosition, true);
                            adapter3.notifyDataSetChanged();
                        }
                    }
                    for (int i = 0; i < list_server3.size(); i++) {
                        Map<String, String> map_1 = new ArrayMap<>();
                        map_1 = list_server3.get(i);
                    }
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Works like MyAdapter over list4, list_false4, list_child_flag4 and list_server4. It also
     * reprices the large combo: after each group draw or child tap, cgby_price4 becomes the sum of
     * the selected items' merchandise_price.
     */
    class MyAdapter4 extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return list4.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (((ArrayList<Map<String, String>>) list4.get(groupPosition).get("child")) == null || ((ArrayList<Map<String, String>>) list4.get(groupPosition).get("child")).size() == 0) {
                return 0;
            } else {
                return ((ArrayList<Map<String, String>>) list4.get(groupPosition).get("child")).size();
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list4.get(groupPosition).get("group");
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (((ArrayList<Map<String, String>>) list4.get(groupPosition).get("child")) == null || ((ArrayList<Map<String, String>>) list4.get(groupPosition).get("child")).size() == 0) {
                return null;
            } else {
                return ((ArrayList<Map<String, String>>) list4.get(groupPosition).get("child")).get(childPosition);
            }
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final ArrayMap<String, String> maps = new ArrayMap<>();
            convertView = LayoutInflater.from(Ddby_Scdd2_Activity.this).inflate(R.layout.layout_group_item, null);
            final CheckBox cb_g = (CheckBox) convertView.findViewById(R.id.cb_g);
            final ImageView iv_right = (ImageView) convertView.findViewById(R.id.iv_xiala);
            TextView tv_item_g = (TextView) convertView.findViewById(R.id.tv_item_g);
            final TextView tv_price_g = (TextView) convertView.findViewById(R.id.tv_price_g);
            Map<String, String> group = (Map<String, String>) getGroup(groupPosition);
            tv_item_g.setText(group.get("service_name").toString());
            // A service with no merchandise gets the fixed, always-selected entry with price '0',
            // so it contributes nothing to the sum below.
            if (getChildrenCount(groupPosition) == 0) {
                maps.put("service_id", "0");
                maps.put("service_name", group.get("service_name").toString());
                maps.put("merchandise_id", "0");
                maps.put("merchandise_price", "0");
                maps.put("merchandise_name", group.get("service_name").toString());
                cb_g.setVisibility(View.GONE);
                iv_right.setVisibility(View.VISIBLE);
                list_false4.set(groupPosition, true);
                list_server4.set(groupPosition, maps);
            } else {
                Map<String, String> child = (Map<String, String>) getChild(groupPosition, 0);
                String service_id = group.get("service_id");
                String service_name = group.get("service_name");
                String is_opt = group.get("is_opt");
                String is_default = group.get("is_default");
                tv_item_g.setText(service_name);
                maps.put("service_id", service_id);
                maps.put("service_name", service_name);
                maps.put("merchandise_id", child.get("merchandise_id"));
                maps.put("merchandise_price", child.get("merchandise_price"));
                maps.put("merchandise_name", child.get("merchandise_name"));

                if (list_false4.size() == 0 || list_false4 == null || list_server4.size() == 0 || list_server4 == null) {
                } else {
                    if (is_opt.equals("0")) {//如果是单选，需要组和第一个一致
                        cb_g.setVisibility(View.GONE);
                        iv_right.setVisibility(View.VISIBLE);
                        list_false4.set(groupPosition, true);
                        list_server4.set(groupPosition, maps);
                    }
                    if (list_false4.get(groupPosition)) {
                        cb_g.setChecked(true);
                        list_server4.set(groupPosition, maps);
                    } else {
                        cb_g.setChecked(false);
                        list_server4.set(groupPosition, null);
                    }
                    //按孩子的选中标识记录这个组选中的服务项
                    if (list_child_flag4.size() == 0 || list_child_flag4 == null) {
                    } else {
                        Map<String, Boolean> childFlag2 = list_child_flag4.get(groupPosition);
                        int k = -1;
                        for (int i = 0; i < childFlag2.size(); i++) {
                            if (childFlag2.get("" + i)) {
                                k = i;
                            }
                        }
                        if (k != -1) {
                            Map<String, String> group_child = (Map<String, String>) getChild(groupPosition, k);
                            Map<String, String> child2 = (Map<String, String>) getChild(groupPosition, k);
                            maps.put("merchandise_id", child2.get("merchandise_id"));
                            maps.put("merchandise_price", child2.get("merchandise_price"));
                            maps.put("merchandise_name", child2.get("merchandise_name"));
                            list_server4.set(groupPosition, maps);
                        } else {
                            list_server4.set(groupPosition, null);
                        }
                    }
                    // all_price sums the selected entries. At the last index, if checkbox4 is
                    // checked, the total swaps the old combo price for the new sum. For example, a
                    // total of ¥300 with cgby_price4 300 and items 120 + 150 becomes 300 - 300 +
                    // 270 = 270.0. cgby_price4 then becomes '270.0', so the next pass subtracts
                    // 270.0.
                    double all_price = 0.0;
                    for (int i = 0; i < list_server4.size(); i++) {
                        Map<String, String> map_1 = new HashMap<>();
                        map_1 = list_server4.get(i);
                        if (map_1 != null) {
                            all_price += Double.parseDouble(map_1.get("merchandise_price"));
                        }
                        if (i == list_server4.size() - 1) {
                            if (checkbox4.isChecked()) {
                                double old_price = Double.parseDouble(tv_afterPrice.getText().toString().trim().replace("¥", ""));
                                double new_all_price = old_price - Double.parseDouble(cgby_price4) + all_price;
                                tv_afterPrice.setText("¥" + new_all_price);
                            }
                            cgby_price4 = all_price + "";
                            tv_cgby_price4.setText("￥" + cgby_price4);
                        }
                    }
                }
            }
            // Group toggle on list_false4 and list_child_flag4. The redraw then reprices the combo
            // through the sum above.
            cb_g.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, Boolean> childFlag = list_child_flag4.get(groupPosition);
                    if (list_false4.get(groupPosition)) {
                        cb_g.setChecked(false);
                        list_false4.set(groupPosition, false);
                        for (int i = 0; i < childFlag.size(); i++) {
                            childFlag.remove("" + i);
                            childFlag.put("" + i, false);
                        }
                        adapter4.notifyDataSetChanged();
                    } else {
                        cb_g.setChecked(true);
                        list_false4.set(groupPosition, true);
                        childFlag.put("0", true);//选中组时默认选中第一个孩子
                        adapter4.notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            convertView = LayoutInflater.from(Ddby_Scdd2_Activity.this).inflate(R.layout.layout_child_item, null);
            TextView tv_child_name = (TextView) convertView.findViewById(R.id.tv_price_c);
            TextView tv_child_price = (TextView) convertView.findViewById(R.id.tv_item_c);
            Map<String, String> child = (Map<String, String>) getChild(groupPosition, childPosition);
            tv_child_price.setText(child.get("merchandise_name"));
            final CheckBox cb_c = (CheckBox) convertView.findViewById(R.id.cb_c);
            final Map<String, Boolean> childFlag = list_child_flag4.get(groupPosition);
            // The child box is checked only when both the child's flag and its group's flag are
            // true.
            if (childFlag.get("" + childPosition) && list_false4.get(groupPosition)) {
                cb_c.setChecked(true);
                childFlag.put("" + childPosition, true);
            }
            cb_c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> group = (Map<String, String>) getGroup(groupPosition);
                    String is_opt2 = group.get("is_opt");
                    // The child selection rules are the same as in MyAdapter2.
                    if (is_opt2.equals("0")) {//如果是单选，需要查询出他所在组的标识符，看下他下面的孩子什么样的操作
                        cb_c.setChecked(true);
                        childFlag.put("" + childPosition, true);//把当前的置为true，其余的标识符全部置为false
                        for (int i = 0; i < childFlag.size(); i++) {
                            if (i != childPosition) {
                                childFlag.put("" + i, false);
                            }
                        }
                        adapter4.notifyDataSetChanged();
                    } else {
                        if (childFlag.get("" + childPosition)) {
                            cb_c.setChecked(false);
                            childFlag.put("" + childPosition, false);
                            list_false4.set(groupPosition, false);
                            adapter4.notifyDataSetChanged();
                        } else {
                            cb_c.setChecked(true);
                            childFlag.put("" + childPosition, true);//把当前的置为true，其余的标识符全部置为false
                            for (int i = 0; i < childFlag.size(); i++) {
                                if (i != childPosition) {
                                    childFlag.put("" + i, false);
                                }
                            }
                            list_false4.set(groupPosition, true);
                            adapter4.notifyDataSetChanged();
                        }
                    }
                    // A tap computes the same sum from list_server4 before the redraw has updated
                    // it, and getGroupView repeats the sum afterwards. Both passes adjust
                    // tv_afterPrice by the difference from the current cgby_price4.
                    double all_price = 0.0;
                    for (int i = 0; i < list_server4.size(); i++) {
                        Map<String, String> map_1 = new ArrayMap<>();
                        map_1 = list_server4.get(i);
                        if (map_1 != null) {
                            all_price += Double.parseDouble(map_1.get("merchandise_price"));
                        }
                        if (i == list_server4.size() - 1) {
                            if (checkbox4.isChecked()) {
                                double old_price = Double.parseDouble(tv_afterPrice.getText().toString().trim().replace("¥", ""));
                                double new_all_price = old_price - Double.parseDouble(cgby_price4) + all_price;
                                tv_afterPrice.setText("¥" + new_all_price);
                            }
                            cgby_price4 = all_price + "";
                            tv_cgby_price4.setText("￥" + cgby_price4);
                        }
                    }
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
