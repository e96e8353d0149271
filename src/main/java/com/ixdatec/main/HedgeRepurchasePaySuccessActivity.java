/*
 * Shows the payment result for the order whose orderId arrives as an intent extra. fetchData sends
 * a Volley GET carrying the cookies saved in preferences, and on success writes a message with the
 * order id, the amount paid and any points added. The sign text opens the agreement screen and the
 * back image finishes. Destroying the screen starts the order list.
 */
package com.ixdatec.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.mine.myagreement.MyAgreeMentActivity;
import com.ixdatec.mine.order.OrderActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HedgeRepurchasePaySuccessActivity extends Activity{

    private ImageView backimage;
    private String orderId;
    private String payAmt;
    private TextView tv_msg,tv_sign;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hedge_repurchase_pay_success);
        orderId=getIntent().getStringExtra("orderId");
        payAmt=getIntent().getStringExtra("payAmt");
        tv_sign=(TextView)findViewById(R.id.tv_sign);
        tv_msg=(TextView)findViewById(R.id.tv_msg);
        backimage=(ImageView)findViewById(R.id.backimage);
        backimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HedgeRepurchasePaySuccessActivity.this, MyAgreeMentActivity.class));
            }
        });
        fetchData();
    }

    private void fetchData() {
        // The order id from the intent is appended directly as the query parameter.
        String url = "https://api.carservice.example//api/order/pay_point.json?orderId="+orderId;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("支付成功请求到的数据是："+response);
                try {
                    JSONObject object=new JSONObject(response);
                    // A missing field throws JSONException, which is caught below with the trace
                    // printed and the message left as it was.
                    boolean success=object.getBoolean("success");
                    if(success) {
                        JSONObject objects = object.getJSONObject("data");
                        String name = objects.getString("orderName");
                        String amount = objects.getString("payAmt");
                        String addcost = objects.getString("addCost");
                        // Treats "0", "" and "0.0" as no points and leaves the points clause out
                        // of the message.
                        if(addcost.equals("0")||addcost.equals("")||addcost.equals("0.0")||addcost.equals("0.0")||addcost==null)
                        {
                            // The amount shown comes from the response's payAmt, not the intent
                            // extra.
                            tv_msg.setText("您的订单编号为:"+orderId+"的星途订单已成功支付金额"+amount+"元，十分感谢您使用星途汽车。");
                        }else {
                            tv_msg.setText("您的订单编号为:" + orderId + "的星途订单已成功支付金额" + amount + "元，增加"+addcost+"积分。"+"十分感谢您使用星途汽车。");
                        }
                    }else
                    {
                        // A false success flag shows an empty message.
                        tv_msg.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached once the retry policy is used up or the request fails outright, and the
                // message stays blank.
                tv_msg.setText("");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // 创建Map集合
                ArrayMap<String, String> headers = new ArrayMap<String, String>();
                //添加携带Cookie的头信息
                Map<String,String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2","{}"));
                // Joins the stored cookie pairs as name=value separated by ";" with no spaces;
                // {a=1, b=2} gives "a=1;b=2".
                StringBuilder sb = new StringBuilder();
                // sp stays empty until after the first pair, so no separator leads the string.
                String sp = "";
                Set keys = map.entrySet();
                for(Iterator i = keys.iterator(); i.hasNext();) {
                    Map.Entry entry = (Map.Entry)i.next();
                    sb.append(sp);
                    sb.append(entry.getKey() + "=" + entry.getValue());//name=xx;age=00;job=ttt;
                    sp = ";";
                }
                headers.put("Cookie", sb.toString());
                return headers;
            }
        };
        // The tag lets RequestQueue.cancelAll("pay_success") drop this request.
        stringRequest.setTag("pay_success");
        // Starts at a 10 s timeout with up to 3 retries, and the backoff of 2 grows each timeout
        // by twice itself: 10 s, 30 s, 90 s, 270 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
        MyApplication.mQueue.add(stringRequest);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The order list opens whenever this activity is destroyed, whether through the back
        // image, system back or the system ending it.
        startActivity(new Intent(this,OrderActivity.class));
    }
}
