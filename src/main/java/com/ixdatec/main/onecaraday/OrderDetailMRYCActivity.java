/*
 * Shows the details of one car purchase order. initView reads the order id and goto_type from the
 * launching intent, binds the views and click handlers, and ends by calling initData. initData
 * sends a cookie-carrying Volley GET to the order-detail endpoint, parses the data object into an
 * OrderDetailBean and fills the views. The response also sets shop_id, sname and sdate, which the
 * store and view-orders handlers forward to other screens; before a successful response these
 * fields are still null. onRestart calls initData again, so the screen is reloaded each time it
 * returns to the foreground.
 */
package com.ixdatec.main.onecaraday;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.main.MainActivity;
import com.ixdatec.main.Service_new_Activity;
import com.ixdatec.main.bean.OrderDetailBean;
import com.ixdatec.main.onecaraday.base.BaseActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailMRYCActivity extends BaseActivity {




    @Override
    public int setContentViews() {
        // Layout resource that the base class inflates; every view looked up in initView must
        // exist in it.
        return R.layout.activity_order_detail_mryc;
    }
    TextView name;
    ImageView img;
    TextView tvName;
    TextView tvType;
    TextView buycartype;
    TextView storename;
    TextView date;
    TextView store;

    TextView tv_price;
    /**
     * Order id from the intent; it is appended to the request URL and passed on as "orderId" to
     * the revise screen.
     */
    String srv_order_id;
    /**
     * shop_id, sname and sdate are written only by a successful response and read later by the
     * click handlers.
     */
    String shop_id;
    String sname;
    String sdate;

    TextView gohome;
    TextView vieworders;
    @Override
    public String setTitle() {
        return "订单详情";
    }

    /**
     * Decides where the home button goes: "1" opens HomeActivity, any other value opens
     * MainActivity.
     */
    String goto_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Both extras are read before initData runs, because the request URL is built from
        // srv_order_id.
        srv_order_id = getIntent().getStringExtra("srv_order_id");
        goto_type = getIntent().getStringExtra("goto_type");
        name = view.findViewById(R.id.name);
        img = view.findViewById(R.id.img);
        tvName = view.findViewById(R.id.tv_name);
        tvType = view.findViewById(R.id.tv_type);
        buycartype = view.findViewById(R.id.buycartype);
        storename = view.findViewById(R.id.storename);
        store = view.findViewById(R.id.store);
        // Opens the store page with shop_id from the last successful response, or with null if no
        // response has arrived yet.
        store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Service_new_Activity.class);
                intent.putExtra("shop_id", shop_id);
                startActivity(intent);
            }
        });
        date = view.findViewById(R.id.date);
        tv_price = view.findViewById(R.id.tv_price);

        gohome = view.findViewById(R.id.gohome);
        gohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goto_type.equals("1")) {
                    startActivity(new Intent(context, HomeActivity.class));
                } else {
                    startActivity(new Intent(context, MainActivity.class));
                }
            }
        });
        vieworders = view.findViewById(R.id.vieworders);
        vieworders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the order id, store name and date to ReviseBuyInfoActivity; sname and
                // sdate come from the last loaded response.
                Intent intent = new Intent(context, ReviseBuyInfoActivity.class);
                intent.putExtra("orderId", srv_order_id);
                intent.putExtra("sname", sname);
                intent.putExtra("sdate", sdate);
                startActivity(intent);
            }
        });
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the order again on each restart, so the views show the server's current data
        // rather than what was loaded first.
        initData();
    }

    private void initData() {
        // The loading dialog is hidden in both callbacks, so it closes whether the request
        // succeeds or fails.
        UIHelper.showDialogForLoading(this, "", true);
        String URL = MyApplication.urlAPI + "api/commodity/order-detail.json?orderId=" + srv_order_id;
        // The cookie string stored under "cookie2" is turned into a map and sent with the GET so
        // the server can identify the user.
        Map cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        Log.i("cx", "cookies ==" + cookies.toString());
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "order-detail", URL, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject json = new JSONObject(result);
                    Log.i("cx", "order-detail == " + json.toString());
                    // When success is false, nothing is updated and no message is shown, so the
                    // views keep their previous content.
                    if (json.getBoolean("success")) {
                        OrderDetailBean orderDetailBean = new Gson().fromJson(json.getJSONObject("data").toString(), OrderDetailBean.class);
                        name.setText("订单编号:"+orderDetailBean.getAct_order_id());//订单编号
                        // The image path from the response is appended to a fixed host prefix
                        // before Glide loads it into img.
                        Glide.with(context).load("http://api.carshop.example/"+orderDetailBean.getImage1()).into(img);
                        tvName.setText(orderDetailBean.getTitle());//车型名称
                        tvType.setText(orderDetailBean.getParameter1());//规格分类
                        // buy_type 1 is shown as an installment purchase, and any other number as
                        // full payment.
                        if(orderDetailBean.getBuy_type() == 1) {
                            buycartype.setText("分期购车");
                        }else{
                            buycartype.setText("全款购车");
                        }
                        storename.setText(orderDetailBean.getStore_name());//店铺
                        sname = orderDetailBean.getStore_name();

                        // Splitting on spaces keeps only the first token of buy_time, so a value
                        // shaped like "D T" shows just "D".
                        String[] times = orderDetailBean.getBuy_time().split(" ");
                        if(times.length > 0){
                            date.setText(times[0]);//日期
                        }

                        // Stored so the view-orders handler can pass the date-only part to the
                        // revise screen.
                        sdate = times[0];
                        tv_price.setText("¥"+orderDetailBean.getOrder_amt());//价格
                        shop_id = orderDetailBean.getStore_id();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("cx", "order-detail e == " + e.toString());
                }

            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // On a network or HTTP error the dialog is closed and a short "network error"
                // toast is shown.
                UIHelper.hideDialogForLoading();
                Log.i("cx", "order-detail error ==" + error.toString());
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });


    }


}
