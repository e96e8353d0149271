/*
 * Shows the details of one door-to-door service order and lets the user pay for it again. onCreate
 * binds the views, then initData requests the order by the srv_order_id intent extra. A successful
 * response is posted to mHandler, which fills the line-item list and the summary text views. While
 * doing so it records order_id_string and order_amt1, which the payment step reads later. Tapping
 * pay-again first calls isExpired, and only a "0" answer leads to payMent, which fetches coupon
 * data and opens PayActiviy with the stored order fields.
 */
package com.ixdatec.mine.order.orderdetail;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.PayActiviy;
import com.ixdatec.entity.OrderDesc;
import com.ixdatec.main.MyListView;
import com.ixdatec.main.cusvip.AddVipActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.order.OrderDesAdapter;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state is filled in stages: views in initView, order data in the handler, coupon data in
 * payMent, so the pay step depends on an earlier successful detail load.
 */
public class ShangMenOrder extends BaseActivity implements View.OnClickListener {
    private ImageView desc_backimage;
    private TextView shop_title, book_time, order_time, order_id, order_amt,
            point_cost, pay_amt, coupon_cost;
    private MyListView desc_list;
    private LinearLayout la_yuyue, yinc;
    private ImageView huiyuan;
    private OrderDesAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so the handler refills it in place and then
     * notifies the adapter instead of creating a new list.
     */
    private List<OrderDesc> descList = new ArrayList<OrderDesc>();
    private String service_type;
    /**
     * Read from the intent on every initData call; all three request URLs are built from it.
     */
    private String srv_order_id;// 订单ID
    private boolean isLoad = false;
    /**
     * Assigned only when the response has a non-empty order_amt, so it stays null until a load
     * succeeds, and on reload it keeps the earlier value if the new one is empty.
     */
    private String order_amt1;
    /**
     * Set to null when the response's srv_order_id is empty; payMent then shows the error view
     * instead of opening payment.
     */
    private String order_id_string;
    /**
     * Overwritten from the pay response before being put into the payment intent.
     */
    private String coupon_id = "";
    private String coupon_amt = "";
    private TextView tv_payagain, tv_dhkdk;
    /**
     * Kept so the error view can be shown inside this activity's own layout.
     */
    private View root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated by hand rather than set by resource id so the root view reference
        // exists for ErrorDialog.
        root = View.inflate(this, R.layout.activity_shangmen_order, null);
        setContentView(root);

        // initView must run first because the request response is written into the adapter and
        // text views that initView creates.
        initView();
        initData();
    }

    private void initView() {

        desc_backimage = (ImageView) findViewById(R.id.desc_backimage);
        desc_backimage.setOnClickListener(this);

        huiyuan = (ImageView) findViewById(R.id.huiyuan);
        huiyuan.setOnClickListener(this);
        // The member badge is loaded from a local drawable through the shared image loader helper.
        ImageLoaderUtils
                .setImageRequest_local(this, R.drawable.huiyuan, huiyuan);

        book_time = (TextView) findViewById(R.id.book_time);
        order_time = (TextView) findViewById(R.id.order_time);
        order_id = (TextView) findViewById(R.id.order_id);
        order_amt = (TextView) findViewById(R.id.order_amt);
        point_cost = (TextView) findViewById(R.id.point_cost);
        pay_amt = (TextView) findViewById(R.id.pay_amt);
        coupon_cost = (TextView) findViewById(R.id.coupon_cost);
        desc_list = (MyListView) findViewById(R.id.desc_list);
        la_yuyue = (LinearLayout) findViewById(R.id.la_yuyue);
        adapter = new OrderDesAdapter(descList, ShangMenOrder.this);
        shop_title = (TextView) findViewById(R.id.shop_title);
        yinc = (LinearLayout) findViewById(R.id.yinc);

        service_type = getIntent().getStringExtra("service_type");

        tv_payagain = (TextView) findViewById(R.id.tv_payagain);
        tv_dhkdk = (TextView) findViewById(R.id.tv_dhkdk);

        // Only the back image, the member badge and pay-again get click handling; tv_dhkdk is
        // display only.
        tv_payagain.setOnClickListener(this);

        desc_list.setAdapter(adapter);
    }

    private void initData() {
        // The loading dialog opened here is closed in both response callbacks, including the error
        // path.
        UIHelper.showDialogForLoading(ShangMenOrder.this, "", true);

        srv_order_id = getIntent().getStringExtra("srv_order_id");

        String url = "https://api.carservice.example//api/service_order_detail.json?srv_order_id="
                + srv_order_id;

        // The session cookie is stored as a serialized string under "cookie2" and turned back into
        // a map to send with the request.
        Map<String, String> cookiemap = SerialUtils
                .toMap(MyApplication.preferences.getString("cookie2", null));

        // The request is tagged "cfx" in the shared Volley queue; isExpired uses the same tag,
        // while payMent uses "cfxPay".
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url,
                cookiemap, new VolleyRequest() {

                    @Override
                    protected void onMyResponse(String response) {
                        UIHelper.hideDialogForLoading();

                        try {
                            JSONObject json = new JSONObject(response);
                            // Only a response with success true is handed on. A false result shows
                            // the error view.
                            boolean op = json.getBoolean("success");
                            if (op == true) {
                                // The parsed response is passed to mHandler as message 0 so the
                                // views are filled in handleMessage.
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = json;
                                mHandler.sendMessage(msg);
                            } else {
                                // A false success is sent down the same path as a network error,
                                // so the user gets the retry view.
                                onMyErrorResponse(null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UIHelper.hideDialogForLoading();
                            // Any response that is not valid JSON or lacks "success" closes the
                            // screen.
                            finish();
                        }

                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        UIHelper.hideDialogForLoading();
                        // The retry view is placed inside root; toLoadAgain calls initData again,
                        // which reopens the loading dialog and repeats the request with the same
                        // order id.
                        ErrorDialog.showErrorViewInActivity(
                                ShangMenOrder.this, (ViewGroup) root,
                                new ErrorInterface() {
                                    @Override
                                    public void toLoadAgain() {
                                        initData();
                                    }

                                    @Override
                                    public void toFinish() {
                                        finish();
                                    }
                                });
                    }
                });

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    // msg.obj holds the whole response; the order fields live under "data" and the
                    // line items under data.details.
                    JSONObject json = (JSONObject) msg.obj;
                    try {
                        // Cleared first so a retry replaces the items instead of appending a
                        // second copy.
                        descList.clear();
                        JSONArray array = json.getJSONObject("data")
                                .getJSONArray("details");
                        for (int i = 0; i < array.length(); i++) {
                            OrderDesc desc = new OrderDesc();
                            // Optional fields are copied only when the key exists; service_price
                            // and service_type come from the order-level data and are copied onto
                            // every item.
                            if (array.getJSONObject(i).has("snap_service_name")) {
                                desc.setServiceName(array.getJSONObject(i)
                                        .getString("snap_service_name"));
                            }
                            if (json.getJSONObject("data").has(
                                    "service_price")) {
                                desc.setServicePrice(json.getJSONObject("data")
                                        .getString("service_price"));
                            }
                            if (array.getJSONObject(i).has(
                                    "snap_merchandise_amount")) {
                                desc.setAmount(array.getJSONObject(i)
                                        .getString("snap_merchandise_amount"));
                            }
                            if (array.getJSONObject(i).has(
                                    "snap_merchandise_price")) {
                                desc.setPrice(array.getJSONObject(i)
                                        .getString("snap_merchandise_price"));
                            }
                            if (json.getJSONObject("data").has("service_type")) {
                                desc.setService_type(json
                                        .getJSONObject("data").getString(
                                                "service_type"));
                            }

                            // getString throws when the key is missing, which ends parsing; a JSON
                            // null comes back as the text "null", so {"snap_merchandise_name":
                            // null} yields an empty name.
                            if (array.getJSONObject(i).getString(
                                    "snap_merchandise_name") != null
                                    && !array
                                    .getJSONObject(i)
                                    .getString(
                                            "snap_merchandise_name")
                                    .equals("null")
                                    && array.getJSONObject(i).getString(
                                    "snap_merchandise_name")
                                    .length() != 0) {
                                desc.setName(array.getJSONObject(i).getString(
                                        "snap_merchandise_name"));
                            } else {
                                desc.setName("");
                            }

                            if (array.getJSONObject(i).getString("quantity") != null
                                    && !array.getJSONObject(i)
                                    .getString("quantity")
                                    .equals("null")
                                    && array.getJSONObject(i)
                                    .getString("quantity")
                                    .length() != 0) {

                                // Quantity is shown with an X prefix, so "2" becomes "X2"; a
                                // missing value gives an empty string.
                                desc.setQuantity("X"
                                        + array.getJSONObject(i).getString(
                                        "quantity"));
                            } else {
                                desc.setQuantity("");
                            }

                            descList.add(desc);
                        }// for
                        // Notified once after the whole list is rebuilt.
                        adapter.notifyDataSetChanged();

                        JSONObject json1 = json.getJSONObject("data");
                        // When Tools.isEmpty reports the booking time empty a fixed placeholder is
                        // shown; otherwise Tools.parseDate formats it and, if that throws, the raw
                        // string is shown.
                        if (Tools.isEmpty(json1.getString("book_time"))) {
                            book_time.setText("2000-00-00");
                        } else {
                            try {
                                book_time.setText(Tools.parseDate(json1
                                        .getString("book_time")));
                            } catch (Exception e) {
                                e.printStackTrace();
                                book_time.setText(json1.getString("book_time"));
                            }

                        }

                        // Unlike the booking time, order_time has no fallback; a parse exception
                        // here is not caught by this block.
                        if (Tools.isEmpty(json1.getString("order_time"))) {
                            order_time.setText("2000-00-00 00:00:00");
                        } else {
                            order_time.setText(Tools.parseDate1(json1
                                    .getString("order_time")));
                        }
                        // The displayed id and order_id_string are set together so the pay step
                        // uses exactly the id shown.
                        if (Tools.isEmpty(json1.getString("srv_order_id"))) {
                            order_id.setText("000000000000000000");
                            order_id_string = null;
                        } else {
                            order_id.setText(json1.getString("srv_order_id"));
                            order_id_string = json1.getString("srv_order_id");
                        }
                        if (Tools.isEmpty(json1.getString("order_amt"))) {
                            // An empty amount shows the concatenated text "￥00" and leaves
                            // order_amt1 unchanged.
                            order_amt.setText("￥" + "0" + "0");
                        } else {
                            order_amt.setText("￥"
                                    + json1.getString("order_amt"));
                            order_amt1 = json1.getString("order_amt");
                        }

                        if (Tools.isEmpty(json1.getString("coupon_cost"))) {
                            coupon_cost.setText("￥" + "0" + "0");
                        } else {
                            coupon_cost.setText("￥"
                                    + json1.getString("coupon_cost"));

                        }

                        if (Tools.isEmpty(json1.getString("point_cost"))) {
                            // Points are shown without a currency sign, so an empty value reads
                            // "00".
                            point_cost.setText("0" + "0");
                        } else {
                            point_cost.setText(json1.getString("point_cost"));
                        }

                        if (Tools.isEmpty(json1.getString("pay_amt"))) {
                            pay_amt.setText("￥" + "0" + "0");
                        } else {
                            pay_amt.setText("￥" + json1.getString("pay_amt"));
                        }

                        if (Tools.isEmpty(json1.getString("store_name"))) {
                            shop_title.setText("");
                        } else {
                            shop_title.setText(json1.getString("store_name"));
                        }


                        // bx_amt is optional; when the key is absent tv_dhkdk keeps whatever text
                        // the layout gave it.
                        if (json1.has("bx_amt")) {
                            if (Tools.isEmpty(json1.getString("bx_amt"))) {
                                tv_dhkdk.setText("￥" + "0" + "0");
                            } else {
                                tv_dhkdk.setText("￥" + json1.getString("bx_amt"));

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void onClick(View v) {
        // Only the three views given this listener in initView reach this switch.
        switch (v.getId()) {
            case R.id.desc_backimage:
                finish();
                break;
            case R.id.huiyuan:
                startActivity(new Intent(ShangMenOrder.this,
                        AddVipActivity.class));
                break;
            case R.id.tv_payagain:
                //先检测是否过期
                isExpired();
                break;
        }

    }

    /**
     * Asks the server whether the order has expired before any payment request; no loading dialog
     * is shown for this check.
     */
    private void isExpired() {
        Map<String, String> cookiemap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        String url = "https://api.carservice.example//api/isExpired.json?order_id=" + srv_order_id;
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url,
                cookiemap, new VolleyRequest() {

                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            JSONObject josn = new JSONObject(response);
                            // Read as a string, so a numeric 0 or 1 in the JSON compares the same
                            // as "0" or "1".
                            String isExpired = josn.getString("isExpired");
                            // Only "0" goes on to payment and "1" shows the expired dialog. Any
                            // other value does nothing.
                            if ("0".equals(isExpired)) {
                                payMent();
                            } else if ("1".equals(isExpired)) {
                                //过期
                                MyDiaLog.getInstens().showOrderDiaLog(ShangMenOrder.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed answer is reported with the same toast as a network
                            // failure.
                            onMyErrorResponse(null);
                        }

                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        MyToast.showToast(ShangMenOrder.this, "请求网络失败",
                                R.drawable.toast);
                    }

                });

    }

    /**
     * Requests coupon and payment data for the order, then opens PayActiviy with the order id and
     * amount captured by the last detail load.
     */
    private void payMent() {
        UIHelper.showDialogForLoading(ShangMenOrder.this, "", true);
        Map<String, String> cookiemap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        String url = "https://api.carservice.example//api/service_order_goto_pay.json?srv_order_id="
                + srv_order_id;
        // Tagged "cfxPay", separate from the "cfx" tag used by the detail and expiry requests.
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfxPay", url,
                cookiemap, new VolleyRequest() {

                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            boolean op = json.getBoolean("success");
                            if (op == true) {
                                UIHelper.hideDialogForLoading();
                                JSONObject json1 = json.getJSONObject("data");
                                // Both coupon keys are required; if either is missing getString
                                // throws and the outer catch shows the network error dialog.
                                coupon_id = json1.getString("coupon_id");
                                coupon_amt = json1.getString("coupon_amount");
                                Intent intent = new Intent(
                                        ShangMenOrder.this, PayActiviy.class);
                                intent.putExtra("order_id",
                                        order_id_string);
                                intent.putExtra("order_amt", order_amt1);
                                // PayActiviy receives "smby" as the order type marker for this
                                // kind of order.
                                intent.putExtra("order_type_topay", "smby");
                                intent.putExtra("coupon_id", coupon_id);
                                intent.putExtra("coupon_amt", coupon_amt);

                                // is_use_bx and pay_amount are forwarded only when is_use_bx is
                                // present, and pay_amount must then also be present or parsing
                                // fails.
                                if (json1.has("is_use_bx")) {
                                    intent.putExtra("is_use_bx", json1.getString("is_use_bx"));
                                    intent.putExtra("pay_amount", json1.getString("pay_amount"));
                                }

                                try {
                                    // putExtra with an existing key replaces the value, so when
                                    // any of coupon id, coupon amount or order amount is empty,
                                    // both coupon extras become "0".
                                    if (Tools.isEmpty(coupon_id) || Tools.isEmpty(coupon_amt)
                                            || Tools.isEmpty(order_amt1)) {
                                        UIHelper.hideDialogForLoading();
                                        intent.putExtra("coupon_id", "0");
                                        intent.putExtra("coupon_amt", "0");
                                    }

                                    //订单金额或订单号为空则直接报错
                                    if (Tools.isEmpty(order_amt1)
                                            || Tools.isEmpty(order_id_string)) {
                                        ErrorDialog.showErrorViewInActivity(ShangMenOrder.this, (ViewGroup) root, new ErrorInterface() {
                                            @Override
                                            public void toLoadAgain() {
                                                initData();
                                            }

                                            @Override
                                            public void toFinish() {
                                                finish();
                                            }
                                        });
                                        return;
                                    }
                                } catch (Exception e) {
                                    // Any other exception while checking the values closes this
                                    // activity.
                                    e.printStackTrace();
                                    finish();
                                }
                                startActivity(intent);
                            }
                            // Also reached when success is false, in which case the dialog is
                            // closed and nothing else happens.
                            UIHelper.hideDialogForLoading();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UIHelper.hideDialogForLoading();
                            // A response that cannot be parsed shows a one-button dialog with a
                            // network error message, and the button only dismisses it.
                            View vi = getLayoutInflater().inflate(
                                    R.layout.checkusername, null);
                            final AlertDialog dialog = new AlertDialog.Builder(
                                    ShangMenOrder.this).setView(vi).show();
                            TextView tv = (TextView) vi.findViewById(R.id.tv);
                            TextView text = (TextView) vi
                                    .findViewById(R.id.text);
                            text.setText("网络错误");
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        // A network failure here only closes the loading dialog, with no message
                        // shown.
                        UIHelper.hideDialogForLoading();
                    }

                });
    }

}
