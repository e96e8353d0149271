/*
 * Shows one service order's details and lets the user cancel it or go on to payment. onCreate
 * reads the order id and status text from the launching Intent. initView binds the views, shows
 * the action buttons only for the "待支付" status, and then calls initData, which fetches the order
 * detail with the stored cookie header. The response is posted to the main-thread handler, which
 * fills in the time, price, coupon, points and paid fields and stores pay_amt in payAmt. The
 * continue button later forwards payAmt and the order id to Checkout_Activity, so it sends "0" if
 * the detail has not loaded or returned no success.
 */
package com.ixdatec.mine.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmyhOrderActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView desc_backimage;
    private TextView tv_zhifutype, srv_order_id, order_time, tv_price, make_time_or_name, all_pay, youhuijuan_pay, jifen_pay, real_pay, tv_order_detail;
    private Button zhifu_quxiao, zhifu_jixu;
    private LinearLayout ll_banpen, ll_zhifu_bts;
    /**
     * Both come from Intent extras and are null when an extra is missing; String.valueOf then
     * displays the text "null", and the request URLs carry it too.
     */
    private String order_id = "", zhifu_type = "";
    /**
     * Amount handed to checkout: the server's pay_amt once the detail parses, otherwise the
     * initial "0".
     */
    private String payAmt = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smyh_order);
        Intent intent = getIntent();
        order_id = intent.getStringExtra("srv_order_id");
        zhifu_type = intent.getStringExtra("zhifu_type");
        // Must run after the extras are read, because initView displays them and the request it
        // triggers builds its URL from order_id.
        initView();
    }

    private void initView() {
        desc_backimage = (ImageView) findViewById(R.id.desc_backimage);
        desc_backimage.setOnClickListener(this);
        tv_zhifutype = (TextView) findViewById(R.id.tv_zhifutype);
        tv_zhifutype.setText(String.valueOf(zhifu_type));

        srv_order_id = (TextView) findViewById(R.id.srv_order_id);
        srv_order_id.setText(String.valueOf(order_id));
        order_time = (TextView) findViewById(R.id.order_time);
        tv_price = (TextView) findViewById(R.id.tv_price);
        make_time_or_name = (TextView) findViewById(R.id.make_time_or_name);
        tv_order_detail = (TextView) findViewById(R.id.tv_order_detail);
        all_pay = (TextView) findViewById(R.id.all_pay);
        youhuijuan_pay = (TextView) findViewById(R.id.youhuijuan_pay);
        jifen_pay = (TextView) findViewById(R.id.jifen_pay);
        real_pay = (TextView) findViewById(R.id.real_pay);

        zhifu_quxiao = (Button) findViewById(R.id.zhifu_quxiao);
        zhifu_quxiao.setOnClickListener(this);
        zhifu_jixu = (Button) findViewById(R.id.zhifu_jixu);
        zhifu_jixu.setOnClickListener(this);

        // The buttons are wired above for every status, but their container is made visible only
        // for "待支付"; other statuses, including the empty "待评价" branch, leave it as the layout
        // declares.
        if (!TextUtils.isEmpty(zhifu_type) && zhifu_type.equals("待支付")) {
            ll_zhifu_bts = (LinearLayout) findViewById(R.id.ll_zhifu_bts);
            ll_zhifu_bts.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(zhifu_type) && zhifu_type.equals("待评价")) {

        }

        // The fetch starts only after every view is bound, since the handler writes into these
        // fields.
        initData();
    }

    private void initData() {
        String url = "https://api.shop.example//api/service_order_detail.json?srv_order_id=" + order_id;
        // The cookie string is read from the "cookie2" preference, with null as the default when
        // none is stored.
        Map<String, String> header = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, header, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                // The Volley result is routed through the handler with what = 0, the only code
                // handleMessage acts on.
                Message msg = handler.obtainMessage();
                msg.obj = s;
                msg.what = 0;
                handler.sendMessage(msg);
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                Toast.makeText(SmyhOrderActivity.this, "服务出错", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Parses the detail JSON on the main thread. A false success flag only toasts the server msg.
     * A missing required key (order_time, order_amt, book_time, details, pay_amt) raises
     * JSONException, which disables the continue button and leaves payAmt unchanged.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                        if (jsonObject.getBoolean("success")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            try {
                                // If parseDate3 throws for an unexpected format, the raw
                                // order_time string is shown instead.
                                order_time.setText(Tools.parseDate3(data.getString("order_time")));
                            } catch (Exception e) {
                                order_time.setText(data.getString("order_time"));
                            }
                            tv_price.setText("¥" + data.getString("order_amt"));
                            all_pay.setText("¥" + data.getString("order_amt"));
                            make_time_or_name.setText("预约时间:" + data.getString("book_time"));
                            // getJSONArray throws rather than returning null when details is
                            // absent; only the first item's product name is shown, and an empty
                            // array leaves the text unchanged.
                            JSONArray details = data.getJSONArray("details");
                            if (details != null && details.length() > 0) {
                                JSONObject jsonObject2 = details.getJSONObject(0);
                                tv_order_detail.setText(jsonObject2.getString("product_name"));

                            }
                            // optString yields an empty string for an absent coupon or points
                            // value, so these two fields cannot abort parsing.
                            youhuijuan_pay.setText(data.optString("coupon_cost"));
                            jifen_pay.setText(data.optString("point_cost"));
                            real_pay.setText(data.getString("pay_amt"));
                            // Stored only after every earlier read has succeeded, so a failure
                            // partway through keeps payAmt at its previous value.
                            payAmt = data.getString("pay_amt");

                        } else {
                            Toast.makeText(SmyhOrderActivity.this, String.valueOf(jsonObject.getString("msg")), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        zhifu_jixu.setEnabled(false);
                        Toast.makeText(SmyhOrderActivity.this, "服务出错", Toast.LENGTH_LONG).show();
                    }

                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.desc_backimage:
                finish();
                break;
            case R.id.zhifu_quxiao:
                quitOrder();
                break;
            case R.id.zhifu_jixu:
                Intent intent = new Intent();
                intent.setClass(this, Checkout_Activity.class);
                // Passes whatever payAmt holds at click time, together with the "smyh2" order
                // type.
                intent.putExtra("payAmt", payAmt);
                intent.putExtra("orderId", order_id);
                intent.putExtra("order_type_topay", "smyh2");
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends a cancel request for order_id with the same cookie header. On success it toasts and
     * finishes the activity; otherwise it toasts the server msg or a generic error and stays open.
     */
    private void quitOrder() {
        String url = "https://api.shop.example//api/cancel.json?orderId=" + order_id;
        Map<String, String> header = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "zzq_cancel", url, header, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getBoolean("success")) {
                        ToastUtils.showToast(SmyhOrderActivity.this, "取消成功");
                        finish();
                    } else {
                        String errmsg = jsonObject.getString("msg");
                        ToastUtils.showToast(SmyhOrderActivity.this, errmsg + "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(SmyhOrderActivity.this, "服务出错");
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                ToastUtils.showToast(SmyhOrderActivity.this, "服务出错");
            }
        });
    }
}
