/*
 * Shows the user's coupons in a pull-to-refresh list and, when opened for an order, lets the user
 * pick one and returns it to the caller. initView chooses one of three modes from the intent. In
 * picker mode (yhq_type) it loads coupons by type and order id and returns the tapped id with
 * result code 101. In gift mode (MyGift_Type) it loads one gift's coupons; otherwise it loads all
 * coupons with pull-down enabled. Each reply is posted to mHandler, whose callback is this
 * activity's handleMessage; that method fills youhuijuanList and swaps in a new YouhuijuanAdapter.
 * The type field, non-empty only in picker mode, decides what the back key does.
 */
package com.ixdatec.mine.youhuijuan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.Youhuijuan;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouhuijuanActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    private PullableListView youhuijuan_listview;
    private ImageView youhuijuan_backimage;
    private YouhuijuanAdapter adapter;
    private List<Youhuijuan> youhuijuanList;
    private Handler mHandler;
    /**
     * Empty except in picker mode, where it holds the yhq_type extra until onDestroy clears it;
     * both back handlers test it.
     */
    private String type = "";
    /**
     * Incremented before each featch or featch1 call so that every request gets a distinct tag;
     * for example, the first featch1 call uses "xie11".
     */
    private int requestCount = 0;
    private String gift_id;
    /**
     * hui_id and hui_amount are filled in step with youhuijuanList by the what=1 reply, holding
     * each coupon's id and amount in list order.
     */
    private List<String> hui_id;
    private List<String> hui_amount;
    private String order_id = "";
    private boolean isSelect = false;
    /**
     * Id of the coupon already applied, passed to the adapter. It defaults to "0"; picker mode
     * replaces it with the couponsId extra, which is null if that extra is absent.
     */
    private String couponsId = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youhuijuan);
        initView();
    }


    /**
     * mHandler and youhuijuanList are assigned further down, after the request has started, so
     * handleMessage relies on replies arriving only after this method returns.
     */
    public void initView() {
        hui_id = new ArrayList<>();
        hui_amount = new ArrayList<>();
        youhuijuan_listview = (PullableListView) findViewById(R.id.youhuijuan_list);
        youhuijuan_backimage = (ImageView) findViewById(R.id.youhuijuan_backimage);

        youhuijuan_backimage.setOnClickListener(this);
        // Picker mode: the order's type, id and current coupon come from the intent, and pulling
        // down is disabled.
        if (getIntent().getStringExtra("yhq_type") != null) {
            type = getIntent().getStringExtra("yhq_type");
            order_id = getIntent().getStringExtra("order_id");
            couponsId = getIntent().getStringExtra("couponsId");
            System.out.println("传入的优惠券："+couponsId);
            // Removing the extra means a later read of this same intent no longer sees picker
            // mode.
            getIntent().removeExtra("yhq_type");
            featch1();
            youhuijuan_listview.isPull = false;
            youhuijuan_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    String id = youhuijuanList.get(position).getId();
                    Intent intent = new Intent();
                    // Tapping the coupon already applied returns "0" and any other tap returns
                    // that coupon's id. For example, with couponsId "7", tapping id "7" sends "0"
                    // and tapping id "9" sends "9". If couponsId is null, no id matches.
                    if(id.equals(couponsId)){
                        intent.putExtra("hui_id", "0");
                    }else {
                        intent.putExtra("hui_id", id);
                    }
                    // Result code 101 carries hui_id back to the caller, which receives it in
                    // onActivityResult.
                    setResult(101, intent);
                    finish();
                }
            });
        } else if (getIntent().getStringExtra("MyGift_Type") != null) {
            gift_id = getIntent().getStringExtra("MyGift_Type");
            initData();
            youhuijuan_listview.isPull = false;
            youhuijuan_listview.isUP = false;
        } else {
            // Default mode: all coupons, with pull-down refresh allowed.
            featch();
            youhuijuan_listview.isPull = true;
        }
        // Runs after the branch, so isUP ends false in every mode.
        youhuijuan_listview.isUP = false;
        mHandler = new Handler(this);
        youhuijuanList = new ArrayList<>();
        // Starts with an empty list and the flag true; handleMessage replaces this adapter after
        // every reply.
        adapter = new YouhuijuanAdapter(youhuijuanList, this, true,couponsId);
        youhuijuan_listview.setAdapter(adapter);
        PullToRefreshLayout youhuijuan_refresh_view = (PullToRefreshLayout) findViewById(R.id.youhuijuan_refresh_view);
        // The refresh listener receives this list and this first adapter instance.
        youhuijuan_refresh_view.setOnRefreshListener(new YouhuijuanListener(youhuijuanList, adapter));
    }

    /**
     * Requests a gift's coupons without a status filter. An unsuccessful reply, unparseable text
     * or a network error each shows a toast, and only success posts what=0.
     */
    private void initData() {

        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));

        String uri = "https://api.service.example//api/gift/gift_coupons.json?gift_id=" + Uri.encode(gift_id);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", uri, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(s);
                    if (obj.getBoolean("success")) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = obj;
                        mHandler.sendMessage(message);
                    } else {
                        MyToast.replaceToast(YouhuijuanActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyToast.replaceToast(YouhuijuanActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                MyToast.replaceToast(YouhuijuanActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Requests coupons by type and order id, both URI-encoded, and posts what=1 on success.
     * Network errors and bad JSON show nothing to the user.
     */
    private void featch1() {
        requestCount++;
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        String uri = MyApplication.urlAPI + "api/coupons/by_type.json?type=" + Uri.encode(type)+"&orderId="+Uri.encode(order_id);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "xie1" + requestCount, uri, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(s);
                    if (obj.getBoolean("success")) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = obj;
                        mHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {

            }
        });


    }

    /**
     * Requests all coupons without a status filter and posts what=0 on success; failures show
     * nothing.
     */
    private void featch() {
        requestCount++;
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        String uri = MyApplication.urlAPI + "api/coupons/all.json";
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "xie" + requestCount, uri, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(s);
                    if (obj.getBoolean("success")) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = obj;
                        mHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.youhuijuan_backimage:
                finish();
                break;
        }
    }


    /**
     * In picker mode the back key records result 101 with hui_id and hui_amount both "0", the same
     * "0" id that a tap on the current coupon returns, and still passes the key to the superclass.
     * In other modes it calls finish directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("进入物理后退键22");
            if (!type.equals("")) {
                System.out.println("进入到后退1");
                Intent intent = new Intent();
                intent.putExtra("hui_id", "0");
                intent.putExtra("hui_amount", "0");
                setResult(101, intent);
            } else {
                System.out.println("进入到后退2");
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * super.onBackPressed runs first. Afterwards, picker mode sets result code 10 with both values
     * "0", and the other modes call finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.out.println("进入物理后退键");
        if (!type.equals("")) {
            System.out.println("进入到后退1");
            Intent intent = new Intent();
            intent.putExtra("hui_id", "0");
            intent.putExtra("hui_amount", "0");
            setResult(10, intent);
        } else {
            System.out.println("进入到后退2");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears picker mode so that the back handlers treat any later event as non-picker.
        type = "";
    }

    /**
     * what=0 comes from featch and initData and what=1 from featch1. Returning false lets the
     * Handler also run its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                JSONObject obj = (JSONObject) msg.obj;
                JSONArray jsonArray;
                try {
                    // Required keys are amount, name, type and coupons_description. A missing one
                    // throws JSONException, which ends parsing with earlier items kept and the
                    // adapter left unchanged.
                    jsonArray = obj.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Youhuijuan youhuijuan = new Youhuijuan();
                        youhuijuan.setMoney(jsonArray.getJSONObject(i).getString("amount"));
                        youhuijuan.setName(jsonArray.getJSONObject(i).getString("name"));
                        if (!Tools.isEmpty((jsonArray.getJSONObject(i).getString("type")))) {
                            youhuijuan.setType(jsonArray.getJSONObject(i).getString("type"));
                        } else {
                            youhuijuan.setType("");
                        }
                        youhuijuan.setCoupons_description(jsonArray.getJSONObject(i).getString("coupons_description"));
                        if (!jsonArray.getJSONObject(i).isNull("couponsContent") && (jsonArray.getJSONObject(i).getString("couponsContent") != null &&
                                !jsonArray.getJSONObject(i).getString("couponsContent").equals(""))) {
                            youhuijuan.setWenContent(jsonArray.getJSONObject(i).getString("couponsContent"));
                        }
                        // Unlike the what=1 branch, t2 may be empty here, and both ends always go
                        // through Tools.parseDate.
                        if (jsonArray.getJSONObject(i).has("t2")
                                && jsonArray.getJSONObject(i).has("t1") && !jsonArray.getJSONObject(i).getString("t1").equals("") && !jsonArray.getJSONObject(i).getString("t1").equals("null")) {

                            youhuijuan.setStart_time(Tools.parseDate(jsonArray.getJSONObject(i).getString("t1")) + "至" + Tools.parseDate(jsonArray.getJSONObject(i).getString("t2")));
                        } else {
                            youhuijuan.setStart_time("");
                        }
                        youhuijuanList.add(youhuijuan);
                    }
                    // The flag is true for what=0 lists; the what=1 branch below passes false.
                    adapter = new YouhuijuanAdapter(youhuijuanList, this, true,couponsId);
                    youhuijuan_listview.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 1:
                JSONObject obj2 = (JSONObject) msg.obj;
                JSONArray jsonArray2;
                try {
                    jsonArray2 = obj2.getJSONArray("data");
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        Youhuijuan youhuijuan = new Youhuijuan();
                        youhuijuan.setMoney(jsonArray2.getJSONObject(i).getString("amount"));
                        youhuijuan.setName(jsonArray2.getJSONObject(i).getString("name"));
                        // Picker entries also carry the id compared with couponsId on tap, and
                        // their status is stored as the flag.
                        youhuijuan.setId(jsonArray2.getJSONObject(i).getString("id"));
                        if (!Tools.isEmpty((jsonArray2.getJSONObject(i).getString("type")))) {
                            youhuijuan.setType(jsonArray2.getJSONObject(i).getString("type"));
                        } else {
                            youhuijuan.setType("");
                        }

                        youhuijuan.setFlag(jsonArray2.getJSONObject(i).getString("status"));
                        if (!jsonArray2.getJSONObject(i).isNull("couponsContent") && (jsonArray2.getJSONObject(i).getString("couponsContent") != null &&
                                !jsonArray2.getJSONObject(i).getString("couponsContent").equals(""))) {
                            youhuijuan.setWenContent(jsonArray2.getJSONObject(i).getString("couponsContent"));
                        }
                        if (jsonArray2.getJSONObject(i).has("t2")
                                && jsonArray2.getJSONObject(i).has("t1") && !jsonArray2.getJSONObject(i).getString("t1").equals("") && !jsonArray2.getJSONObject(i).getString("t1").equals("null")) {

                            // If Tools.parseDate throws for either end, the raw texts are joined
                            // instead, e.g. t1 "X" and t2 "Y" give "X至Y".
                            try {
                                youhuijuan.setStart_time(Tools.parseDate(jsonArray2.getJSONObject(i).getString("t1")) + "至" + Tools.parseDate(jsonArray2.getJSONObject(i).getString("t2")));
                            } catch (Exception e) {
                                youhuijuan.setStart_time(jsonArray2.getJSONObject(i).getString("t1") + "至" + jsonArray2.getJSONObject(i).getString("t2"));
                            }

                        } else {
                            youhuijuan.setStart_time("");
                        }
                        youhuijuanList.add(youhuijuan);
                        // Appended with the coupon so that index i in hui_id and hui_amount
                        // matches index i in youhuijuanList.
                        hui_id.add(jsonArray2.getJSONObject(i).getString("id"));
                        hui_amount.add(jsonArray2.getJSONObject(i).getString("amount"));
                    }

                    adapter = new YouhuijuanAdapter(youhuijuanList, this, false,couponsId);
                    youhuijuan_listview.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page name and the session calls pair with onPause, which ends the same page "D8"; a
        // change to one side needs the same change to the other.
        MobclickAgent.onPageStart("D8");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("D8");
        MobclickAgent.onPause(this);
    }



}
