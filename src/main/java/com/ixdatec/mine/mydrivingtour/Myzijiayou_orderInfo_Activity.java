/*
 * Shows the detail of one self-drive order and lets the user go on to pay for it. onCreate starts
 * an asynchronous detail request keyed by the "id" extra. The reply fills the amount fields and
 * the childrens list, then posts message 1 to this activity's own Handler, and handleMessage
 * builds one row per traveller and writes the totals. initViews builds a three-row info list from
 * the application's shared map. Tapping quzhifu sends a second request for the same id and opens
 * PayActiviy with the reply's values. An "order_status" extra of "2" swaps the pay bar for a
 * breakdown of the amounts in both initViews and handleMessage.
 */
package com.ixdatec.mine.mydrivingtour;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.common.PayActiviy;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.entity.MyTour_Children;
import com.ixdatec.main.MyListView;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Myzijiayou_orderInfo_Activity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private TextView sum_money;
    private TextView jifen_money;
    private TextView youhui_money;
    private TextView zhifu_heji, zhifu_heji_jiesuan;
    private LinearLayout zhifu_l, l2;
    private TextView quzhifu;
    private ImageView backimage;
    private TextView zj_chezhu, chezhu_tel, chezhu_gender, chezhu_type, zhifu_money, zijiayou_type;
    private MyListView listView;
    /**
     * Filled only by fetchData's reply and read by handleMessage; onDestroy empties it.
     */
    private List<MyTour_Children> childrens = new ArrayList<>();
    private LinearLayout chezhu_l;
    /**
     * Raw strings from the detail reply: order_amt, pay_amt, coupon_cost and point_cost are shown
     * behind a ￥ sign, and type picks the label in handleMessage.
     */
    private String order_amt;
    private String pay_amt;
    private String coupon_cost;
    private String point_cost;
    private String type;
    private View children;
    /**
     * Built during construction on the main thread, so handleMessage always runs on the main
     * thread, whichever thread posts to it. Because onCreate also runs there, handleMessage cannot
     * start before initViews has bound the views.
     */
    Handler handler = new Handler(this);
    /**
     * Values from the pay-order reply in getData, passed on unchanged as PayActiviy extras.
     */
    private String order_id;
    private String orderAmt;
    private String coupon_id;
    private String couponsAmt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep the default
        // status bar. The tint then colours the area that the translucent bar leaves visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.orange_normal);
        }
        setContentView(R.layout.zijiayou_orderinfo);
        fetchData();
        MyApplication.getInstance().getList_activity().add(this);
        initViews();
    }

    /**
     * OR sets only the translucent-status bit and AND with its complement clears only that bit, so
     * every other window flag is kept. The edited params take effect only once they are passed
     * back through setAttributes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Must run after setContentView, because every lookup here searches that layout.
     */
    private void initViews() {
        backimage = (ImageView) this.findViewById(R.id.backimage);
        zijiayou_type = (TextView) this.findViewById(R.id.zijiayou_type);
        zj_chezhu = (TextView) this.findViewById(R.id.zj_chezhu);
        chezhu_gender = (TextView) this.findViewById(R.id.chezhu_gender);
        chezhu_tel = (TextView) this.findViewById(R.id.chezhu_tel);
        chezhu_type = (TextView) this.findViewById(R.id.chezhu_type);
        chezhu_l = (LinearLayout) this.findViewById(R.id.chezhu_l);
        zhifu_heji = (TextView) this.findViewById(R.id.zhifu_heji);
        zhifu_heji_jiesuan = (TextView) this.findViewById(R.id.zhifu_heji_jiesuan);
        quzhifu = (TextView) this.findViewById(R.id.quzhifu);
        zhifu_l = (LinearLayout) this.findViewById(R.id.zhifu_l);
        l2 = (LinearLayout) this.findViewById(R.id.l2);
        sum_money= (TextView) this.findViewById(R.id.sum_money);
        jifen_money= (TextView) this.findViewById(R.id.jifen_money);
        youhui_money= (TextView) this.findViewById(R.id.youhui_money);
        zhifu_money= (TextView) this.findViewById(R.id.zhifu_money);
        quzhifu.setOnClickListener(this);
        backimage.setOnClickListener(this);
        listView = (MyListView) this.findViewById(R.id.listView);
        // The index ties each icon to one info row: 0 is together_time, 1 is together_place and 2
        // is contacts_phone, all read from MyApplication's shared map.
        int[] img_id = new int[]{R.drawable.hongqi, R.drawable.icon_10, R.drawable.icon_07};
        List<Map<String, Object>> list_map = new ArrayList<>();
        for (int i = 0; i < img_id.length; i++) {
            Map<String, Object> map_msg = new ArrayMap<>();
            if (i == 0) {
                map_msg.put("icon", img_id[i]);
                // Both a missing value and the literal text "null" count as absent. The row then
                // has an icon but no "msg" entry, and SimpleAdapter binds an empty string to
                // tv_msg.
                if(MyApplication.getInstance().getMap().get("together_time")!=null&&!MyApplication.getInstance().getMap().get("together_time").equals("null")){
                    map_msg.put("msg", "出发时间：" + Tools.parseDate3((String) MyApplication.getInstance().getMap().get("together_time")));
                }
            }
            if (i == 1) {
                map_msg.put("icon", img_id[i]);
                if(MyApplication.getInstance().getMap().get("together_place")!=null&&!MyApplication.getInstance().getMap().get("together_place").equals("null")){
                    map_msg.put("msg", "集合地址：" + MyApplication.getInstance().getMap().get("together_place"));
                }
            }
            if (i == 2) {
                map_msg.put("icon", img_id[i]);
                if(MyApplication.getInstance().getMap().get("contacts_phone")!=null&&!MyApplication.getInstance().getMap().get("contacts_phone").equals("null")){
                    map_msg.put("msg", "联系电话：" + MyApplication.getInstance().getMap().get("contacts_phone"));
                }
            }
            list_map.add(map_msg);
        }
        // "icon" is bound to iv_icon and "msg" to tv_msg, position for position.
        SimpleAdapter adapter_msg = new SimpleAdapter(Myzijiayou_orderInfo_Activity.this, list_map,
                R.layout.zjy_layout_item, new String[]{"icon", "msg"}, new int[]{R.id.iv_icon, R.id.tv_msg});
        listView.setAdapter(adapter_msg);
        // The "order_status" extra is required, since equals is called on it directly. Status "2"
        // hides the pay bar zhifu_l and shows l2, which handleMessage fills with the amount
        // breakdown.
        if (getIntent().getStringExtra("order_status").equals("2")) {
            zhifu_l.setVisibility(View.GONE);
            l2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.quzhifu:
                // A pay-order request starts only when Tools.isFastClick() returns false, so a tap
                // it flags as too quick is ignored.
                if (!Tools.isFastClick()) {
                    getData(getIntent().getStringExtra("id"));
                }
                break;
        }
    }

    /**
     * Shows a loading dialog and sends the detail request with the stored cookies. On a "true"
     * reply the dialog stays open until handleMessage hides it. On a "false" reply it is hidden
     * here, along with a toast of the server's msg.
     */
    public void fetchData() {
        UIHelper.showDialogForLoading(this, "正在加载...", true);
        String url = "https://app.carservice.example/api/my_gos_detailed.json?gos_order_id=" + getIntent().getStringExtra("id");
        try {
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String o) {
                    try {
                        JSONObject jsonObject = new JSONObject(o);
                        // JSONObject.getString turns any value into text, so a JSON boolean true
                        // and the string "true" both match.
                        if (jsonObject.getString("success").equals("true")) {
                            order_amt = jsonObject.getString("order_amt");
                            pay_amt = jsonObject.getString("pay_amt");
                            coupon_cost = jsonObject.getString("coupon_cost");
                            point_cost = jsonObject.getString("point_cost");
                            type = jsonObject.getString("type");
                            // Each myGos element becomes one MyTour_Children, with its price read
                            // from "money". A missing key throws JSONException into the catch
                            // below, so no rendering message is posted.
                            JSONArray array = jsonObject.getJSONArray("myGos");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o1 = array.getJSONObject(i);
                                MyTour_Children children = new MyTour_Children();
                                children.setIs_child(o1.getString("is_child"));
                                children.setReal_name(o1.getString("real_name"));
                                children.setGender(o1.getString("gender"));
                                children.setMobile(o1.getString("mobile"));
                                children.setNric(o1.getString("nric"));
                                children.setPrice(o1.getString("money"));
                                childrens.add(children);
                            }
                            // Rendering is triggered once the reply has been parsed, even with no travellers.
                            if (childrens != null) {
                                // what = 1 is the only case handleMessage acts on.
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        } else if (jsonObject.getString("success").equals("false")) {
                            String msg = jsonObject.getString("msg");
                            UIHelper.hideDialogForLoading();
                            Toast.makeText(Myzijiayou_orderInfo_Activity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    UIHelper.hideDialogForLoading();
                    Toast.makeText(Myzijiayou_orderInfo_Activity.this, "请求网络失败", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The cookies are stored as a serialised map under "cookie2", and the default
                    // "{}" gives an empty map and an empty Cookie header. sp is empty only before
                    // the first pair, so {a:1, b:2} becomes "a=1;b=2" with no leading separator,
                    // in the map's iteration order.
                    Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                    Map<String, String> headers = new ArrayMap<>();
                    StringBuilder cookie = new StringBuilder();
                    String sp = "";
                    for (Map.Entry<String, String> entry : cookies.entrySet()) {
                        cookie.append(sp).append(entry.getKey() + "=" + entry.getValue());
                        sp = ";";
                    }
                    headers.put("Cookie", cookie.toString());
                    return headers;
                }
            };
            // This tag is what onDestroy passes to cancelAll, so only this request is cancelled
            // when the screen closes.
            jsonObjectRequest.setTag("aaa");
            // Starts with a 10000 ms timeout and allows 3 retries, each adding timeout × 2.0. The
            // timeouts run 10 s, 30 s, 90 s and 270 s over at most four attempts before the error
            // listener runs.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    2.0f));
            MyApplication.mQueue.add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                UIHelper.hideDialogForLoading();
                // Any type other than "0" gets the second label.
                if (type.equals("0")) {
                    zijiayou_type.setText("我要开车");
                } else {
                    zijiayou_type.setText("我要拼车");
                }
                for (int i = 0; i < childrens.size(); i++) {
                    if (childrens.get(i).getIs_child().equals("0")) {
                        // Each traveller gets a freshly inflated zijiayou_chengren_info view
                        // appended to chezhu_l. The locals below shadow the same-named fields, so
                        // they write into this row, not the views bound in initViews.
                        View children = LayoutInflater.from(this).inflate(R.layout.zijiayou_chengren_info, null, false);
                        chezhu_l.addView(children);
                        TextView zj_chezhu = (TextView) children.findViewById(R.id.zj_chezhu);
                        TextView chezhu_tel = (TextView) children.findViewById(R.id.chezhu_tel);
                        TextView chezhu_gender = (TextView) children.findViewById(R.id.chezhu_gender);
                        TextView chezhu_card = (TextView) children.findViewById(R.id.chezhu_card);
                        TextView chehzu_price = (TextView) children.findViewById(R.id.chehzu_price);
                        TextView chezhu_type = (TextView) children.findViewById(R.id.chezhu_type);
                        zj_chezhu.setText(childrens.get(i).getReal_name());
                        chezhu_tel.setText(childrens.get(i).getMobile());
                        chezhu_gender.setText(childrens.get(i).getGender());
                        chezhu_card.setText(childrens.get(i).getNric());
                        chehzu_price.setText("￥" + childrens.get(i).getPrice());
                        chezhu_type.setText("成人");
                    }
                }
                for (int i = 0; i < childrens.size(); i++) {
                    if (childrens.get(i).getIs_child().equals("1")) {
                        View children = LayoutInflater.from(this).inflate(R.layout.zijiayou_chengren_info, null, false);
                        chezhu_l.addView(children);
                        TextView zj_chezhu = (TextView) children.findViewById(R.id.zj_chezhu);
                        TextView chezhu_tel = (TextView) children.findViewById(R.id.chezhu_tel);
                        TextView chezhu_gender = (TextView) children.findViewById(R.id.chezhu_gender);
                        TextView chezhu_card = (TextView) children.findViewById(R.id.chezhu_card);
                        TextView chehzu_price = (TextView) children.findViewById(R.id.chehzu_price);
                        TextView chezhu_type = (TextView) children.findViewById(R.id.chezhu_type);
                        zj_chezhu.setText(childrens.get(i).getReal_name());
                        chezhu_tel.setText(childrens.get(i).getMobile());
                        chezhu_gender.setText(childrens.get(i).getGender());
                        chezhu_card.setText(childrens.get(i).getNric());
                        chehzu_price.setText("￥" + childrens.get(i).getPrice());
                        chezhu_type.setText("儿童");
                    }
                }
                // zhifu_heji always shows order_amt, whatever the status.
                zhifu_heji.setText("合计:   ￥" + order_amt);
                // Unpaid orders show order_amt in the pay bar. Status "2" fills the breakdown in
                // l2: order_amt, point_cost, coupon_cost and pay_amt.
                if (!getIntent().getStringExtra("order_status").equals("2")) {
                    zhifu_heji_jiesuan.setText("￥" + order_amt);
                }else{
                    sum_money.setText("￥"+order_amt);
                    jifen_money.setText("￥"+point_cost);
                    youhui_money.setText("￥"+coupon_cost);
                    zhifu_money.setText("￥"+pay_amt);
                }

                break;
        }
        return false;
    }

    /**
     * Cancelling by tag stops any pending detail reply from reaching this activity after it is
     * gone.
     */
    @Override
    protected void onDestroy() {
        childrens.clear();
        MyApplication.mQueue.cancelAll("aaa");
        super.onDestroy();
    }

    /**
     * Shows the loading dialog and asks for a pay order for the given id. On success it copies
     * order_id, orderAmt, coupon_id and couponsAmt into the fields and opens PayActiviy. Note the
     * renamed keys: orderAmt is sent as "order_amt" and couponsAmt as "coupon_amt". Other replies
     * toast msg, and a network error toasts a fixed notice.
     */
    public void getData(String id) {
        UIHelper.showDialogForLoading(this, "正在加载...", true);
        // The request is untagged, so onDestroy does not cancel it.
        RequestQueue requestQueue = MyApplication.mQueue;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://app.carservice.example/api/my_gos_order.json?order_id=" + id, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The dialog is hidden before PayActiviy starts, so it is not left open behind
                    // the payment screen.
                    if (jsonObject.getString("success").equals("true")) {
                        UIHelper.hideDialogForLoading();
                        order_id = jsonObject.getString("order_id");
                        orderAmt = jsonObject.getString("orderAmt");
                        coupon_id = jsonObject.getString("coupon_id");
                        couponsAmt = jsonObject.getString("couponsAmt");
                        Intent intent_pay = new Intent(Myzijiayou_orderInfo_Activity.this, PayActiviy.class);
                        intent_pay.putExtra("order_id", order_id);
                        intent_pay.putExtra("order_amt", orderAmt);
                        intent_pay.putExtra("coupon_id", coupon_id);
                        intent_pay.putExtra("coupon_amt", couponsAmt);
                        intent_pay.putExtra("order_type_topay", "6");
                        startActivity(intent_pay);
                    } else {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(Myzijiayou_orderInfo_Activity.this, msg, Toast.LENGTH_LONG).show();
                        UIHelper.hideDialogForLoading();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                UIHelper.hideDialogForLoading();
                Toast.makeText(Myzijiayou_orderInfo_Activity.this, "订单异常,请重新生成订单", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Builds the same "k=v;k=v" Cookie header from "cookie2" as fetchData does.
                Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                Map<String, String> headers = new ArrayMap<>();
                StringBuilder cookie = new StringBuilder();
                String sp = "";
                for (Map.Entry<String, String> entry : cookies.entrySet()) {
                    cookie.append(sp).append(entry.getKey() + "=" + entry.getValue());
                    sp = ";";
                }
                headers.put("Cookie", cookie.toString());
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                3,
                2.0f));
        requestQueue.add(stringRequest);

    }


}
