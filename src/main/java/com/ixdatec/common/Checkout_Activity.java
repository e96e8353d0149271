package com.ixdatec.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import billing.Billing;

/**
 * 收银台：显示订单编号和应付金额，选择支付方式后交给支付平台付款。
 * 支付平台答复已付时通知后台，再按 order_type_topay 打开对应的支付成功页面；
 * 未付时提示支付未完成，订单仍待支付。
 */
public class Checkout_Activity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backimage;
    protected TextView tv_order_id, tv_order_name, tv_coupon, tv_pay_amt, tv_pay_msg;
    private RadioGroup rg_pay;
    private Button btn_pay;
    protected String orderId, payAmt, order_type_topay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        backimage = (ImageView) findViewById(R.id.backimage);
        backimage.setOnClickListener(this);
        tv_order_id = (TextView) findViewById(R.id.tv_order_id);
        tv_order_name = (TextView) findViewById(R.id.tv_order_name);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        tv_pay_amt = (TextView) findViewById(R.id.tv_pay_amt);
        tv_pay_msg = (TextView) findViewById(R.id.tv_pay_msg);
        rg_pay = (RadioGroup) findViewById(R.id.rg_pay);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        readOrder();
        if (order_type_topay == null) {
            order_type_topay = "";
        }
        tv_order_id.setText("订单编号：" + orderId);
        showAmount();
    }

    /** 读取调用方传来的订单编号、金额和订单类型 */
    protected void readOrder() {
        orderId = extra("orderId");
        payAmt = extra("payAmt");
        order_type_topay = extra("order_type_topay");
    }

    /** 调用方传来的附加值，数字等也按字符串读取；没有时为 null */
    protected String extra(String key) {
        Bundle b = getIntent().getExtras();
        return b == null || b.get(key) == null ? null : String.valueOf(b.get(key));
    }

    protected void showAmount() {
        tv_pay_amt.setText(Tools.isEmpty(payAmt) ? "" : "¥" + payAmt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.btn_pay:
                pay();
                break;
        }
    }

    private void pay() {
        if (Tools.isEmpty(orderId) || Tools.isEmpty(payAmt)) {
            MyToast.replaceToast(this, "订单信息有误，无法支付", Toast.LENGTH_SHORT).show();
            return;
        }
        final Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        // 先向后台确认订单仍待支付，已支付的订单不再交给支付平台
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "pay", "https://api.carservice.example//api/service_order_goto_pay.json?srv_order_id=" + orderId, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (!object.getBoolean("success")) {
                        tv_pay_msg.setText(object.optString("msg", "获取订单失败"));
                    } else if (!"0".equals(object.getJSONObject("data").optString("order_status"))) {
                        tv_pay_msg.setText("订单已支付");
                    } else {
                        charge(cookies);
                    }
                } catch (JSONException e) {
                    tv_pay_msg.setText("获取订单失败");
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                tv_pay_msg.setText("请求网络失败");
            }
        });
    }

    private void charge(Map<String, String> cookies) {
        String channel;
        switch (rg_pay.getCheckedRadioButtonId()) {
            case R.id.rb_wxpay:
                channel = Billing.WXPAY;
                break;
            case R.id.rb_unionpay:
                channel = Billing.UNIONPAY;
                break;
            default:
                channel = Billing.ALIPAY;
                break;
        }
        String tradeNo = Billing.pay(channel, orderId, payAmt);
        if (tradeNo == null) {
            tv_pay_msg.setText("支付未完成，订单仍待支付");
            MyToast.replaceToast(this, "支付未完成", Toast.LENGTH_SHORT).show();
            return;
        }
        btn_pay.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("payType", channel);
        params.put("tradeNo", tradeNo);
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "pay", "https://api.carservice.example//api/order/pay.json", params, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("success")) {
                        toSuccess();
                    } else {
                        btn_pay.setEnabled(true);
                        tv_pay_msg.setText(object.optString("msg", "支付失败"));
                    }
                } catch (JSONException e) {
                    btn_pay.setEnabled(true);
                    tv_pay_msg.setText("支付失败");
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                btn_pay.setEnabled(false);
                tv_pay_msg.setText("请求网络失败，请稍后在订单中查看支付结果");
            }
        });
    }

    /** 支付成功后按订单类型打开对应的成功页面 */
    private void toSuccess() {
        Intent intent = new Intent();
        switch (order_type_topay) {
            case "bzhg":
                intent.setClassName(this, "com.ixdatec.main.HedgeRepurchasePaySuccessActivity");
                break;
            case "mryc":
                intent.setClassName(this, "com.ixdatec.main.onecaraday.BuySuccessActivity");
                break;
            case "mryctc":
                intent.setClassName(this, "com.ixdatec.main.onecaraday.BuySuccessActivity2");
                break;
            case "mrycms":
            case "mryccz":
                intent.setClassName(this, "com.ixdatec.main.onecaraday.BuySuccessActivity3");
                intent.putExtra("type", order_type_topay.equals("mrycms") ? "1" : "2");//1秒杀 2车展
                break;
            case "atc":
                intent.setClassName(this, "com.ixdatec.common.AtcPaySuccessActivity");
                break;
            case "vip":
                intent.setClassName(this, "com.ixdatec.common.Vippay_Success_Activity");
                break;
            default:
                intent.setClassName(this, "com.ixdatec.common.PaySuccessActivity");
                intent.putExtra("order_type_scy", extra("order_type_scy"));
                break;
        }
        intent.putExtra("orderId", orderId);
        intent.putExtra("payAmt", payAmt);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_type_topay", order_type_topay);
        startActivity(intent);
        finish();
    }
}
