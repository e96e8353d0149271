/*
 * Lists the recharge packages for one option and category and turns the chosen package into an
 * order. Title, type label, option and category come in as Intent extras; the last two become
 * query parameters of a GET. The handler parses the returned packages into RechargeInfo items and
 * shows them in a three-column grid. Tapping a grid item stores its position in count. Tapping the
 * add-oil layout posts an order built from that item and opens the payment screen with the
 * returned order id. Load and order failures are shown as toasts.
 */
package com.ixdatec.mine.oilcard.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.mine.oilcard.adapter.MyItemDecoration;
import com.ixdatec.mine.oilcard.adapter.OilCardChargeAdapter3;
import com.ixdatec.mine.oilcard.bean.RechargeInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

public class ReChargeActivity extends Activity implements View.OnClickListener{
    private TextView tv_title, tv_type;
    private ImageView iv_back;
    private RecyclerView mRecyclerView;
    private LinearLayout ll_addoil;
    private OilCardChargeAdapter3 adapter;
    /**
     * Index into list of the tapped package, read by onClick and checked against the list bounds
     * there.
     */
    private int count = 100;
    private String title, type, category_name, opt_name;
    /**
     * Filled once by the handler and never cleared; createOrder reads the picked entry from it.
     */
    private ArrayList<RechargeInfo> list = new ArrayList<RechargeInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.orange_normal);//通知栏所需颜色
        }
        setContentView(R.layout.activity_recharge);
        // All four extras are read before initView, which puts title and type straight into the
        // text views.
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        category_name = getIntent().getStringExtra("category_name");
        opt_name = getIntent().getStringExtra("opt_name");
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type.setText(type);
        ll_addoil= (LinearLayout) findViewById(R.id.ll_addoil);
        ll_addoil.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        // Three columns, with item spacing of 20dp converted to pixels for the decoration.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        MyItemDecoration myItemDecoration = new MyItemDecoration(DensityUtil.dip2px(20));
        mRecyclerView.addItemDecoration(myItemDecoration);
    }


    private void initData(){
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        // Uri.encode escapes both values so that Chinese or reserved characters stay intact in the
        // query string.
        String url = "https://api.autoservice.example//api/rechargeNextOilCards.json?opt_name=" + Uri.encode(opt_name) + "&category_name=" + Uri.encode(category_name);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, map, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A false success flag, unparsable JSON and a network error all end in
                            // the same load-failure toast.
                            if (jsonObject.getBoolean("success")){
                                Message msg = Message.obtain();
                                msg.what = 0;
                                msg.obj = jsonObject;
                                mHandler.sendMessage(msg);
                            } else {
                                MyToast.replaceToast(getApplicationContext(), "加载失败", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyToast.replaceToast(getApplicationContext(), "加载失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        MyToast.replaceToast(getApplicationContext(), "加载失败", Toast.LENGTH_LONG).show();
                    }
                }
        );
    }
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==0){
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // Each package needs all four keys; a missing one stops the loop and skips the
                    // adapter, so nothing is shown even though some items were already added.
                    JSONArray jsonArray = obj.getJSONArray("packageOil");
                    for (int i = 0;i<jsonArray.length();i++){
                        RechargeInfo info = new RechargeInfo();
                        info.setOpt_name(jsonArray.getJSONObject(i).getString("opt_name"));
                        info.setPrice(jsonArray.getJSONObject(i).getString("price"));
                        info.setSt_month_price(jsonArray.getJSONObject(i).getString("st_month_price"));
                        info.setOil_opt_id(jsonArray.getJSONObject(i).getString("oil_opt_id"));
                        list.add(info);
                    }
                    // The adapter is created only after the list is complete, and the click
                    // listener is attached to that same adapter.
                    adapter = new OilCardChargeAdapter3(ReChargeActivity.this, list);
                    mRecyclerView.setAdapter(adapter);
                    adapter.setOnItemClickLitener(new OilCardChargeAdapter3.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Only records the position; no order is placed until the add-oil
                            // layout is tapped.
                            count = position;
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {

                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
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

    //生成订单
    private void createOrder(int i) {
        Map<String, String> mapCookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        try {
            ArrayMap<String, String> map = new ArrayMap<String, String>();
            ObjectMapper objectMapper = new ObjectMapper();
            String oil_opt_id = list.get(i).getOil_opt_id();
            String opt_name = list.get(i).getOpt_name();
            // The st_month_price value is sent under the key every_month_amuont.
            String every_month_amuont = list.get(i).getSt_month_price();
            map.put("oil_opt_id", oil_opt_id);
            map.put("opt_name", opt_name);
            map.put("every_month_amuont", every_month_amuont);
            String json = objectMapper.writeValueAsString(map);
            final Map<String, String> params = new HashMap<String, String>();
            params.put("action", "oil");
            params.put("json", json);
            VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.autoservice.example//api/add_order.json", params, mapCookie, new VolleyRequest() {
                @Override
                protected void onMyResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // On success the payment screen opens with the new order id and type
                        // "oil"; this screen stays on the back stack.
                        if (jsonObject.getBoolean("success")) {
                            Intent intent1 = new Intent(ReChargeActivity.this, ToPay_Activity.class);
                            intent1.putExtra("orderId", jsonObject.getString("order_id"));
                            intent1.putExtra("order_type_topay", "oil");
                            startActivity(intent1);
                        } else {
                            MyToast.replaceToast(getApplicationContext(), "生成订单失败", Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onMyErrorResponse(VolleyError error) {
                    MyToast.replaceToast(getApplicationContext(), "生成订单失败", Toast.LENGTH_LONG).show();
                }
            });
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_addoil:
                // count stays at its initial value until a package is picked
                if (count >= 0 && count < list.size()) {
                    createOrder(count);
                }
                break;
        }
    }
}
