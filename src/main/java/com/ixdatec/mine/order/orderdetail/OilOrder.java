/*
 * Shows one fuel order's details and lets the user pay for it or cancel it. onCreate binds the
 * views first. The pay and cancel bar is shown only when the intent extra "flag" is "1". initData
 * then fetches the order detail by "oil_order_id", sending the saved cookie, and passes a
 * successful reply through mHandler. The handler fills the text fields and stores pay_amt in
 * price_topay and the intent's opt_type in type. goPay reads those two fields, so pressing pay
 * before the detail arrives sends an empty amount and no order type; cancelOrder asks the server
 * to cancel and closes the screen on success.
 */
package com.ixdatec.mine.order.orderdetail;

import android.os.Build;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.utils.FloatUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加油订单详情
 */

public class OilOrder extends Activity implements View.OnClickListener {

    /**
     * Views filled from the detail reply; any key missing from the reply leaves its view with
     * empty text.
     */
    private TextView tv_zhifutype, tv_price, tv_pay, tv_oil, tv_orderid,
    order_time, order_amt, coupon_cost, point_cost, pay_amt, tv_amt, tv_tpte, tv_month, tv_cancel,
    tv_order_detail;
    private LinearLayout ll_pay_cancel;
    /**
     * Holds the raw pay_amt string from the reply, unformatted, for the checkout screen; it stays
     * "" until a reply carrying pay_amt has been handled.
     */
    private String price_topay = "";
    /**
     * Taken from the launching intent in initData; used in both request URLs and passed to
     * checkout as "orderId".
     */
    private String oil_order_id;
    private ImageView desc_backimage;
    /**
     * Copied from the intent's "opt_type" extra inside the handler, so it is null until the detail
     * reply is handled or when the extra is absent.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_oil);

       // Views must be bound before the request starts, because the reply handler writes straight
       // into these fields.
       initView();
        initData();

    }

    private void initView(){

        tv_zhifutype = (TextView) findViewById(R.id.tv_zhifutype);
        ll_pay_cancel = (LinearLayout) findViewById(R.id.ll_pay_cancel);
        // The caller must supply a "flag" extra: "1" marks an unpaid order and shows the
        // pay/cancel bar, "2" marks a finished one and hides it; any other value keeps the
        // layout's default visibility and status text.
        if(getIntent().getStringExtra("flag").equals("1")){
            ll_pay_cancel.setVisibility(View.VISIBLE);
            tv_zhifutype.setText("待支付");
        }else if(getIntent().getStringExtra("flag").equals("2")){

            ll_pay_cancel.setVisibility(View.GONE);
            tv_zhifutype.setText("已完成");
        }
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_amt = (TextView) findViewById(R.id.tv_amt);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
        tv_cancel = (TextView)findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);

        tv_oil = (TextView) findViewById(R.id.tv_oil);
        tv_orderid = (TextView) findViewById(R.id.tv_orderid);
        order_time = (TextView) findViewById(R.id.order_time);
        order_amt = (TextView) findViewById(R.id.order_amt);
        coupon_cost = (TextView) findViewById(R.id.coupon_cost);
        point_cost = (TextView) findViewById(R.id.point_cost);
        pay_amt = (TextView) findViewById(R.id.pay_amt);
        tv_tpte = (TextView)findViewById(R.id.tv_tpte);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_order_detail = (TextView) findViewById(R.id.tv_order_detail);


        desc_backimage = (ImageView) findViewById(R.id.desc_backimage);
        desc_backimage.setOnClickListener(this);
    }

    private void initData(){
        oil_order_id = getIntent().getStringExtra("oil_order_id");
        String URL = "https://api.autoservice.example//api/my_oil_order_detail.json?oil_order_id="+ oil_order_id;
        // The session cookie saved in preferences under "cookie2" is turned into a header map and
        // sent with the request.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2",
                null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue,"cfx", URL, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                // A screen closed before the answer came has no window left for a dialog.
                if (isFinishing()) {
                    return;
                }
                try{
                    JSONObject object = new JSONObject(response);
                    // getBoolean and getJSONObject throw if "success" or "data" is missing, which
                    // lands in the catch below; on success the data object reaches mHandler as
                    // message 0, otherwise the server's "msg" is shown in a dialog.
                    if(object.getBoolean("success")){
                        JSONObject jsonObject = object.getJSONObject("data");
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = jsonObject;
                        mHandler.sendMessage(message);
                    }else{

                        // The checkusername layout gives a message text and a "tv" view whose
                        // click dismisses the dialog.
                        View view=getLayoutInflater().inflate(R.layout.checkusername, null);
                        final AlertDialog dialog= new AlertDialog.Builder(OilOrder.this).setView(view).show();
                        TextView tv=(TextView) view.findViewById(R.id.tv);


                        TextView text = (TextView) view.findViewById(R.id.text);
                        text.setText(object.getString("msg"));

                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                    // Any unparsable reply, or one without the expected keys, is reported as a
                    // generic network error.
                    MyDiaLog.getInstens().showErrorDiaLog(OilOrder.this, "网络错误");
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                // Same guard as the success path: no dialog once the screen is closing.
                if (isFinishing()) {
                    return;
                }
                MyDiaLog.getInstens().showErrorDiaLog(OilOrder.this, "网络错误");
            }
        });
    }

    /**
     * Sets or clears only the translucent-status bit, leaving the window's other flags as they
     * were: on ORs the bit in, off ANDs with its complement.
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

    @Override
    public void onClick(View v) {
        // Back closes the screen, pay opens checkout and cancel sends the cancel request.
        switch (v.getId()){
            case R.id.desc_backimage:
                finish();
                break;

            case R.id.tv_pay:
                goPay();
                break;

            case R.id.tv_cancel:
                cancelOrder();
                break;
        }
    }


    /**
     * Extras for checkout: order id, raw pay amount and order_flag "1". The order type is chosen
     * by substring, "即时" checked first, so a type containing both words gets "oil_j"; a null type,
     * or one with neither word, adds no "order_type_topay" extra.
     */
    private void goPay() {
        Intent intent = new Intent();
        intent.setClass(OilOrder.this, Checkout_Activity.class);// 支付方式
        intent.putExtra("orderId", oil_order_id);
        intent.putExtra("payAmt", price_topay);
        intent.putExtra("order_flag", "1");
        if (type != null && type.contains("即时")) {//	即时加油传oil_j
            intent.putExtra("order_type_topay", "oil_j");
        } else if (type != null && type.contains("套餐")) {//	非即时加油传oil
            intent.putExtra("order_type_topay", "oil");
        }
        startActivity(intent);
    }


    /**
     * Cancels by order id with the same cookie. On success it toasts the server message and closes
     * the screen; on refusal it toasts the message and stays open. A malformed reply shows "取消失败"
     * and a network failure shows "网络问题".
     */
    private void cancelOrder() {
        Map<String, String> map2 = SerialUtils.toMap(MyApplication.preferences
                .getString("cookie2", null));
        String url_ok = "https://api.autoservice.example//api/cancel_oil_order.json?order_id=" + oil_order_id;
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue,"cancel", url_ok, map2, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try{
                    JSONObject object = new JSONObject(response);
                    if(object.getBoolean("success")){
                        MyToast.replaceToast(OilOrder.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        // Closing returns to the previous screen; this detail view is not
                        // refreshed after cancelling.
                        finish();
                    }else{
                        MyToast.replaceToast(OilOrder.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                    MyToast.replaceToast(OilOrder.this, "取消失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                MyToast.replaceToast(OilOrder.this, "网络问题", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Created on the main thread as a field initializer, so view updates posted from the response
     * run on the UI thread; only message 0 is handled and others are ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    try{
                        // Each key is checked with has() first; absent keys blank the view rather
                        // than keep layout text. The card shows as type, three spaces, then
                        // number.
                        if (jsonObject.has("card_type") && jsonObject.has("card_number")) {
                            tv_oil.setText(jsonObject.getString("card_type") + "   " + jsonObject.getString("card_number"));
                        } else {
                            tv_oil.setText("");
                        }
                        if (jsonObject.has("oil_order_id")) {
                            tv_orderid.setText(jsonObject.getString("oil_order_id"));
                        } else {
                            tv_orderid.setText("");
                        }
                        if (jsonObject.has("order_time")) {
                            order_time.setText(Tools.parseDate3(jsonObject.getString("order_time")));
                        } else {
                            order_time.setText("");
                        }
                        if (jsonObject.has("order_amt")) {
                            // The order amount fills three views, each prefixed with "￥ " after
                            // FloatUtils conversion.
                            order_amt.setText("￥ " + FloatUtils.toFloat(jsonObject.getString("order_amt")));
                            tv_amt.setText("￥ " + FloatUtils.toFloat(jsonObject.getString("order_amt")));
                            tv_price.setText("￥ " + FloatUtils.toFloat(jsonObject.getString("order_amt")));
                        } else {
                            order_amt.setText("");
                            tv_amt.setText("");
                            tv_price.setText("");
                        }
                        if (jsonObject.has("coupon_cost")) {
                            coupon_cost.setText("￥ " + FloatUtils.toFloat(jsonObject.getString("coupon_cost")));
                        } else {
                            coupon_cost.setText("");
                        }
                        if (jsonObject.has("point_cost")) {
                            point_cost.setText("￥ " + FloatUtils.toFloat(jsonObject.getString("point_cost")));
                        } else {
                            point_cost.setText("");
                        }
                        if (jsonObject.has("pay_amt")) {
                            // The unconverted string is kept for checkout, while the screen shows
                            // the converted value.
                            price_topay = jsonObject.getString("pay_amt");
                            pay_amt.setText("￥ " +  FloatUtils.toFloat(jsonObject.getString("pay_amt")));
                        } else {
                            pay_amt.setText("");
                        }

                        // The detail lines depend on the intent's opt_type, not on the reply. For
                        // "套餐充值" or "会员充值", tv_order_detail is made visible with opt_name, and
                        // tv_month shows the monthly amount (month_amt "200" gives "每月充值金额200元").
                        // Other types put snap_opt_name in tv_month. Empty or absent values leave
                        // the current text unchanged.
                        if(getIntent().getStringExtra("opt_type")!=null){
                            type = getIntent().getStringExtra("opt_type");
                            if (type.equals("套餐充值")||type.equals("会员充值")){
                                tv_order_detail.setVisibility(View.VISIBLE);
                                if(jsonObject.has("opt_name")&&!TextUtils.isEmpty(jsonObject.getString("opt_name"))){

                                    tv_order_detail.setText(jsonObject.getString("opt_name"));
                                }
                                if(jsonObject.has("month_amt")&&!TextUtils.isEmpty(jsonObject.getString("month_amt"))){

                                    tv_month.setText("每月充值金额"+jsonObject.getString("month_amt")+"元");
                                }
                            }else {
                                if(jsonObject.has("snap_opt_name")&&!TextUtils.isEmpty(jsonObject.getString("snap_opt_name"))){

                                    tv_month.setText(jsonObject.getString("snap_opt_name"));
                                }
                            }
                            // The order type label is the opt_type extra itself.
                            tv_tpte.setText(getIntent().getStringExtra("opt_type"));
                        }else {
                            // With no opt_type, type stays null, so goPay sends no order type.
                            tv_tpte.setText("");
                        }

                    }catch(JSONException e){
                        e.printStackTrace();
                        // A parse failure while filling the views shows a dismissible "解析错误!"
                        // dialog; views already set before the failing key keep their new text.
                        View view=getLayoutInflater().inflate(R.layout.checkusername, null);
                        final AlertDialog dialog= new AlertDialog.Builder(OilOrder.this).setView(view).show();
                        TextView tv=(TextView) view.findViewById(R.id.tv);
                        TextView text = (TextView) view.findViewById(R.id.text);
                        text.setText("解析错误!");
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                    break;
            }
        }
    };
}
