/*
 * Shows a booking confirmation in one of two modes. When the Intent carries srv_order_id, a Volley
 * GET loads that order from the server, and the JSON reply fills the car, address, contact, time
 * and condition fields, the item list and a total footer. Otherwise initView builds the same
 * screen from Intent extras and from lists that earlier screens left in the application-wide map,
 * and adds up the prices itself. srv_order_id also acts as the mode flag: while it stays empty,
 * back navigation starts MainActivity instead of finishing. onDestroy cancels the pending request
 * and removes the "list_server" entry from the shared map.
 */
package com.ixdatec.main.smby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.main.MainActivity;
import com.ixdatec.main.MyListView;
import com.ixdatec.main.cusvip.AddVipActivity;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Smby_success_Activity extends BaseActivity implements View.OnClickListener {

    private TextView backimage;
    private ImageView huiyuan;
    private TextView tv_carmsg;
    private TextView tv_address;
    private TextView tv_cust_msg;
    private TextView tv_choice_time;
    private TextView tv_choice_place;
    private MyListView myListView;
    private MyListView listView2;
    /**
     * Application-wide map, read once when the Activity is constructed. initView reads the
     * "list_server" and "list_server2" lists from it, and onDestroy removes "list_server" so that
     * entry does not outlive this screen.
     */
    private Map mmap = MyApplication.getInstance().getMap();
    private TextView tv_cgby;
    private View view_line;
    /**
     * Stays empty unless the Intent supplied an order id. The back arrow and the back key test it
     * for emptiness to choose between opening MainActivity and finishing.
     */
    private String srv_order_id = "";
    /**
     * Set from the "ischeck" extra; initView shows the routine-maintenance row, its list and the
     * divider only when it is true.
     */
    private boolean ischeck = false;
    /**
     * Routine-maintenance price as a decimal string; in initView it becomes the starting value of
     * the total.
     */
    private String byPrice = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smby_success);
        huiyuan = (ImageView) findViewById(R.id.huiyuan1);
        ImageLoaderUtils.setImageLoader(this, R.drawable.huiyuan, huiyuan, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);

        tv_carmsg = (TextView) findViewById(R.id.tv_carmsg);
        tv_address = (TextView) findViewById(R.id.tv_address);

        tv_cust_msg = (TextView) findViewById(R.id.tv_cust_msg);
        tv_choice_time = (TextView) findViewById(R.id.tv_choice_time);
        tv_choice_place = (TextView) findViewById(R.id.tv_choice_place);
        myListView = (MyListView) findViewById(R.id.myListView);
        backimage = (TextView) findViewById(R.id.backimage);
        backimage.setOnClickListener(this);
        myListView.setFocusable(false);
        huiyuan.setOnClickListener(this);

        tv_cgby = (TextView) findViewById(R.id.tv_cgby);
        // The routine-maintenance header, its list and the divider start hidden. Only initView's
        // ischeck branch reveals them, so server mode never shows them.
        tv_cgby.setVisibility(View.GONE);
        listView2 = (MyListView) findViewById(R.id.listView2);
        listView2.setVisibility(View.GONE);
        view_line = (View) findViewById(R.id.view_line);
        view_line.setVisibility(View.GONE);

        // Server mode applies when an order id is present. The id is kept in srv_order_id so the
        // back handling finishes instead of opening MainActivity.
        if (getIntent().getStringExtra("srv_order_id") != null) {
            String url = "https://api.autoservice.example//api/service_order_detail.json?srv_order_id=" + getIntent().getStringExtra("srv_order_id");
            srv_order_id = getIntent().getStringExtra("srv_order_id");
            StringRequest s = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {

                            try {
                                JSONObject jo = new JSONObject(s);
                                // A false "success" just shows a failure toast and leaves the
                                // views unfilled. A missing key, or a "details" value that is not
                                // an array, throws JSONException. The exception is printed, and
                                // any fields set before it stay filled.
                                if (jo.getBoolean("success")) {
                                    JSONObject object = jo.getJSONObject("data");
                                    String brand_name = object.getString("brand_name");
                                    String serie_name = object.getString("serie_name");
                                    String made_year = object.getString("made_year");
                                    String output_volume = object.getString("output_volume");
                                    tv_carmsg.setText(brand_name + " " + serie_name + " " + made_year + " " + output_volume);
                                    String address = object.getString("address");
                                    tv_address.setText(address);
                                    String mobile = object.getString("cust_mobile");
                                    tv_cust_msg.setText(mobile);
                                    String time = object.getString("book_time");
                                    tv_choice_time.setText(time);
                                    String condition = object.getString("service_condition");
                                    // Tabs in the service condition text are turned into spaces
                                    // for display.
                                    tv_choice_place.setText(condition.replace("\t", " "));

                                    JSONArray array2 = object.getJSONArray("details");
                                    ArrayList<Map<String, String>> list = new ArrayList<>();
                                    List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
                                    // Builds one Hashtable row per entry of "details". The keys
                                    // match the SimpleAdapter's from/to arrays, so the snapshot
                                    // service name, merchandise name and price land in the three
                                    // TextViews of layout_detail_double.
                                    for (int i = 0; i < array2.length(); i++) {
                                        Map<String, Object> item = new Hashtable<String, Object>();
                                        item.put("service_name", array2.getJSONObject(i).getString("snap_service_name"));
                                        item.put("merchandise_name", array2.getJSONObject(i).getString("snap_merchandise_name"));
                                        item.put("merchandise_price", array2.getJSONObject(i).getString("snap_merchandise_price"));
                                        listItem.add(item);
                                    }
                                    SimpleAdapter adapter = new SimpleAdapter(Smby_success_Activity.this, listItem, R.layout.layout_detail_double,
                                            new String[]{"service_name", "merchandise_name", "merchandise_price",},
                                            new int[]{R.id.tv_snap_service_name, R.id.tv_snap_merchandise_name, R.id.tv_snap_merchandise_amount,});
                                    myListView.setAdapter(adapter);
                                    LayoutInflater inflater = LayoutInflater.from(Smby_success_Activity.this);
                                    // Footer with a fixed label and the order's pay_amt from the
                                    // server. Unlike initView, this mode shows the server amount
                                    // rather than adding up the rows.
                                    View view2 = inflater.inflate(R.layout.layout_gsf, null);
                                    TextView tv_describe = (TextView) view2.findViewById(R.id.tv_describe);
                                    tv_describe.setText("总计");
                                    TextView service_price = (TextView) view2.findViewById(R.id.service_price);
                                    service_price.setText("¥" + object.getString("pay_amt"));
                                    myListView.addFooterView(view2);

                                } else {
                                    MyToast.replaceToast(Smby_success_Activity.this, "请求网络失败", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            MyToast.replaceToast(Smby_success_Activity.this, "请求网络失败", Toast.LENGTH_LONG).show();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Rebuilds the Cookie header on every request from the map serialized in the
                    // "cookie2" preference; the default "{}" gives an empty header. Pairs are
                    // joined with ";" and no space, in the map's iteration order: a map holding
                    // a=1 and b=2 yields "a=1;b=2".
                    Map<String, String> oldmaps = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                    ArrayMap<String, String> maps = new ArrayMap<>();
                    StringBuilder sb = new StringBuilder();
                    String aim = "";
                    for (Map.Entry<String, String> stringStringEntry : oldmaps.entrySet()) {
                        sb.append(aim);
                        String key = stringStringEntry.getKey();
                        String value = stringStringEntry.getValue();
                        sb.append(key + "=" + value);
                        aim = ";";
                    }
                    maps.put("Cookie", sb.toString());
                    return maps;
                }
            };
            // Tagging with this Activity lets onDestroy cancel the request through
            // cancelAll(this), so its callbacks are not delivered after the screen is gone.
            s.setTag(this);
            // Sets a 10 s initial timeout, up to 3 retries and a backoff multiplier of 2. Volley
            // adds timeout × multiplier on each retry, so the attempts wait 10 s, 30 s, 90 s and
            // 270 s.
            s.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
            MyApplication.mQueue.add(s);
        } else {
            initView();
        }
    }

    /**
     * Local mode: fills the screen from Intent extras and the shared map and computes the total
     * itself. The total is byPrice (when ischeck) plus each non-null "list_server" row's
     * merchandise_price, summed with BigDecimal to avoid binary rounding. For example, byPrice
     * "100" with rows "30.5" and "20" gives 150.5, shown as "¥150.5".
     */
    private void initView() {

        Intent intent = getIntent();
        ischeck = intent.getBooleanExtra("ischeck", false);

        BigDecimal total = BigDecimal.ZERO;
        if (ischeck) {
            tv_cgby.setVisibility(View.VISIBLE);
            listView2.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            byPrice = getIntent().getStringExtra("byPrice");
            tv_cgby.setText("常规保养  ¥" + byPrice);
            // When ischeck is true, the "byPrice" extra must be a decimal string. trim tolerates
            // surrounding spaces, but a null or non-numeric value makes this line throw.
            total = new BigDecimal(byPrice.trim());

            // "list_server2" feeds only the routine-maintenance list, which binds service and
            // merchandise names without prices. Its rows are not added to the total.
            List<Map<String, String>> list = (List<Map<String, String>>) mmap.get("list_server2");
            if (list != null && list.size() > 0) {
                SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.layout_detail_double,
                        new String[]{"service_name", "merchandise_name",},
                        new int[]{R.id.tv_snap_service_name, R.id.tv_snap_merchandise_name,});
                listView2.setAdapter(adapter);
            }
        }


        String carMsg = getIntent().getStringExtra("str_carmsg");
        tv_carmsg.setText(carMsg);
        tv_address.setText(getIntent().getStringExtra("str_add"));
        tv_cust_msg.setText(getIntent().getStringExtra("str_name"));
        tv_choice_time.setText(getIntent().getStringExtra("str_time"));
        tv_choice_place.setText(getIntent().getStringExtra("str_place"));

        ArrayList<Map<String, String>> list = new ArrayList<>();
        List<Map<String, String>> list_package = (List<Map<String, String>>) mmap.get("list_server");
        // A null "list_server" leaves the list empty, so the footer shows just the byPrice part,
        // or 0. Null rows are skipped, and each kept row must carry a numeric merchandise_price.
        for (int i = 0; list_package != null && i < list_package.size(); i++) {

            Map<String, String> check = list_package.get(i);
            if (check != null) {

                String price = check.get("merchandise_price");
                total = total.add(new BigDecimal(price.trim()));
                list.add(check);
            }
        }
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.layout_detail_double,
                new String[]{"service_name", "merchandise_name", "merchandise_price"},
                new int[]{R.id.tv_snap_service_name, R.id.tv_snap_merchandise_name, R.id.tv_snap_merchandise_amount});
        myListView.setAdapter(adapter);
        LayoutInflater inflater = LayoutInflater.from(Smby_success_Activity.this);
        View view2 = inflater.inflate(R.layout.layout_gsf, null);
        TextView tv_describe = (TextView) view2.findViewById(R.id.tv_describe);
        tv_describe.setText("总计");
        TextView service_price = (TextView) view2.findViewById(R.id.service_price);
        // toPlainString avoids scientific notation, so a value built from "1E+3" prints as 1000.
        service_price.setText("¥" + total.toPlainString());
        myListView.addFooterView(view2);

    }

    @Override
    public void onClick(View arg0) {
        // The back arrow and the member image are the only views registered with this listener.
        switch (arg0.getId()) {
            case R.id.backimage:
                // Local mode returns to MainActivity by starting it; server mode just closes this
                // screen.
                if (srv_order_id.equals("")) {
                    startActivity(new Intent(Smby_success_Activity.this, MainActivity.class));
                } else {
                    finish();
                }
                break;

            case R.id.huiyuan1:
                Intent intent = new Intent(Smby_success_Activity.this, AddVipActivity.class);
                startActivity(intent);
                break;
        }
    }

    // 设置返回键功能
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Makes the same choice as the back arrow, then still passes the key on to the superclass
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (srv_order_id.equals("")) {
                Intent intent = new Intent(Smby_success_Activity.this, MainActivity.class);
                startActivity(intent);
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the detail request tagged in onCreate, then removes the "list_server" entry that
        // initView consumed.
        MyApplication.mQueue.cancelAll(this);
        mmap.remove("list_server");
        MyApplication.getInstance().getMap().remove("list_server");

    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("A4-2-1-1");
        // Paired with onPageEnd in onPause, so the analytics page span covers the time this screen
        // is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("A4-2-1-1");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
