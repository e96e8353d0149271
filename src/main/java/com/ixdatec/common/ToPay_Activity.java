package com.ixdatec.common;

import com.android.volley.VolleyError;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 去支付：调用方多半只传订单编号，应付金额向后台查询后再付款。
 */
public class ToPay_Activity extends Checkout_Activity {

    @Override
    protected void readOrder() {
        super.readOrder();
        if (payAmt == null) {
            payAmt = extra("price");
        }
    }

    @Override
    protected void showAmount() {
        super.showAmount();
        if (payAmt == null && orderId != null) {
            fetchAmount();
        }
    }

    private void fetchAmount() {
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "topay", "https://api.carservice.example//api/service_order_goto_pay.json?srv_order_id=" + orderId, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("success")) {
                        payAmt = object.getJSONObject("data").getString("pay_amount");
                        ToPay_Activity.super.showAmount();
                    } else {
                        tv_pay_msg.setText(object.optString("msg", "获取订单失败"));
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
}
