/*
 * Shows the line items and total of one service order and sends the user on to payment. onCreate
 * reads the order id and order type from the launching intent. For type "ddby", the detail
 * response is posted through mHandler, which fills two lists: checked service names, and priced
 * extras followed by a labor-fee row and a total row. For any other type, the price header,
 * divider and second list are hidden, and fetch parses the same endpoint itself into list_detail,
 * shown through MyAdapter with an optional labor-fee footer. Both requests rebuild a Cookie header
 * from a stored map, and the pay button forwards the id and type to ToPay_Activity.
 */
package com.ixdatec.mine.ddby_ts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.main.MyListView;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ddby_order_Activity extends BaseActivity implements View.OnClickListener {
    private TextView tv_ddby_pay;
    /**
     * Taken from the "srv_order_id" extra; used in the detail URL and passed on to ToPay_Activity
     * as "orderId".
     */
    private String order_id;
    private MyListView listView;
    private TextView tv_pay_amt;
    /**
     * Stays null until a successful non-ddby response builds it, and MyAdapter is only attached
     * after that, so the adapter never reads it while null.
     */
    private List<Map<String,String>> list_detail;
    /**
     * Taken from the "zzq_order_type" extra; the value "ddby" selects the handler path in
     * initView, and the value is forwarded unchanged to payment.
     */
    private String order_type_topay;
    private TextView tv_cgby_price;
    private MyListView listView2;
    private View view_line;
    private ImageView huiyuan;

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving this screen, including by starting ToPay_Activity, ends the activity, so
        // returning from payment does not come back here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ddby_order);
        initView();
    }

    private void initView() {

        tv_ddby_pay = (TextView) findViewById(R.id.tv_ddby_pay);//支付
        tv_ddby_pay.setOnClickListener(this);
        tv_pay_amt = (TextView) findViewById(R.id.tv_pay_amt);//合计
        huiyuan = (ImageView) findViewById(R.id.huiyuan);
        ImageLoaderUtils.setImageLoader(Ddby_order_Activity.this,R.drawable.huiyuan,huiyuan,R.drawable.no_photo_xiao,R.drawable.no_photo_xiao);
        listView= (MyListView) findViewById(R.id.listView);//细节
        listView2= (MyListView) findViewById(R.id.listView2);//加工时费
        tv_cgby_price= (TextView) findViewById(R.id.tv_cgby_price);//保养套餐喊多少钱
        view_line= findViewById(R.id.view_line);//快速部分的那根线
        Intent intent = getIntent();
        order_id = intent.getStringExtra("srv_order_id");
        order_type_topay = intent.getStringExtra("zzq_order_type");
        // The launching intent must supply "zzq_order_type"; without it this call throws before
        // any view is filled.
        if (order_type_topay.equals("ddby")) {
            String url = "https://api.shop.example//api/service_order_detail.json?srv_order_id=" + order_id;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only messages with what == 1 are handled by mHandler, so this code ties the
                    // response to the parsing branch there.
                    Message message = Message.obtain();
                    message.obj = response;
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyToast.replaceToast(Ddby_order_Activity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    // The "cookie2" preference holds a serialized map; its default "{}" yields an
                    // empty map and therefore an empty Cookie header.
                    Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                    Map<String, String> map1 = new ArrayMap<>();
                    StringBuilder builder = new StringBuilder();
                    String uuid = "";
                    // The separator starts empty and becomes ";" after the first entry, so {a=1,
                    // b=2} gives "a=1;b=2" with no leading semicolon.
                    for (Map.Entry<String, String> m : map.entrySet()) {
                        builder.append(uuid).append(m.getKey() + "=" + m.getValue());
                        uuid = ";";
                    }
                    map1.put("Cookie", builder.toString());
                    return map1;
                }
            };
            // The tag lets the shared queue cancel this request with cancelAll on the same tag.
            stringRequest.setTag("dd_tsong");
            // Volley grows the timeout by timeout times the multiplier on each retry: 10 s, then
            // 30 s, 90 s and 270 s across the three retries.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    3,
                    2.0f));
            MyApplication.mQueue.add(stringRequest);
        }else{
            // Only listView is filled on this path, so the regular-package price, its divider line
            // and the priced list are hidden rather than left empty.
            tv_cgby_price.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            listView2.setVisibility(View.GONE);
            fetch(order_id);
        }

    }
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                try {
                    String s= (String) msg.obj;
                    JSONObject json=new JSONObject(s);
                    // A response whose "success" is false shows the same error toast as a parse
                    // failure and leaves the lists unchanged.
                    if (json.getBoolean("success")){
                        JSONObject j2=json.getJSONObject("data");
                        tv_cgby_price.setText("常规保养  "+j2.getString("service_price1")+"元");

                        JSONArray jsonArray=j2.getJSONArray("details");
                        List<Map<String,String>> list_B=new ArrayList<>();
                        List<Map<String,String>> list_C=new ArrayList<>();
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject j=(JSONObject) jsonArray.get(i);
                            // Details with is_checked "1" keep only their name and go to the first
                            // list. Every other detail also carries its price into the second
                            // list; for example, two checked and one unchecked detail give 2 rows
                            // and then 1 + 2 rows.
                            if (j.getString("is_checked").equals("1")){

                                Map<String,String> map=new ArrayMap<>();
                                map.put("merchandise_name",j.getString("snap_service_name"));
                                list_B.add(map);
                            }else {
                                Map<String ,String>map=new ArrayMap<>();
                                map.put("merchandise_name",j.getString("snap_service_name"));
                                map.put("merchandise_price",j.getString("snap_merchandise_price"));
                                list_C.add(map);

                            }

                        }
                        // Two fixed rows always end the priced list: the extra labor fee from
                        // "service_price", then the total from "order_amt", which is also the
                        // amount shown at the bottom.
                        Map<String ,String>map2=new ArrayMap<>();
                        map2.put("merchandise_name","附加工时费");
                        map2.put("merchandise_price",j2.getString("service_price"));
                        list_C.add(map2);

                        Map<String ,String>map3=new ArrayMap<>();
                        map3.put("merchandise_name","总 计");
                        map3.put("merchandise_price",j2.getString("order_amt"));
                        list_C.add(map3);

                        // Both adapters use the same row layout; the first binds only the name, so
                        // its price view keeps whatever the layout defines.
                        SimpleAdapter simpleAdapter1=new SimpleAdapter(Ddby_order_Activity.this,list_B,
                                R.layout.layout_server_item,new String[]{"merchandise_name"},new int[]{R.id.tv_servername});
                        SimpleAdapter simpleAdapter2=new SimpleAdapter(Ddby_order_Activity.this,list_C,
                                R.layout.layout_server_item,new String[]{"merchandise_name","merchandise_price"},
                                new int[]{R.id.tv_servername,R.id.tv_serverprice});

                        listView.setAdapter(simpleAdapter1);
                        listView2.setAdapter(simpleAdapter2);

                        tv_pay_amt.setText("¥" + j2.getString("order_amt"));



                    }else{
                        MyToast.replaceToast(Ddby_order_Activity.this,"请求数据出错",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    //解析出错
                    MyToast.replaceToast(Ddby_order_Activity.this,"请求数据出错",Toast.LENGTH_SHORT).show();
                }

            }
        }
    };


    /**
     * 加载非ddby订单的明细
     */
    private void fetch(String orderId) {

        String url = "https://api.shop.example//api/service_order_detail.json?srv_order_id=" + orderId;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("success")){
                        JSONObject j = json.getJSONObject("data");
                        list_detail = new ArrayList<>();


                        // The footer appears only when "service_price" exists and is neither
                        // "0.00" nor the text "null", which is what getString returns for a JSON
                        // null.
                        if (j.has("service_price")){
                            if( j.getString("service_price")!=null && !j.getString("service_price").equals("0.00") && !j.getString("service_price").equals("null")){
                                View v = LayoutInflater.from(Ddby_order_Activity.this).inflate(R.layout.layout_gsf, null);
                                // The footer is attached before the adapter is set below, and
                                // fetch runs once per onCreate, so at most one footer is added.
                                listView.addFooterView(v);
                                TextView service_price = (TextView) v.findViewById(R.id.service_price);
                                service_price.setText("￥" + j.getString("service_price"));
                            }

                        }
                        tv_pay_amt.setText("¥" + j.getString("order_amt"));
                        JSONArray jsonArray = j.getJSONArray("details");

                        // Each detail is copied as three strings; a JSON null merchandise name
                        // arrives as "null", which MyAdapter treats the same as a missing name.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Map<String, String> map = new ArrayMap<String, String>();
                            map.put("snap_service_name", jsonObject.getString("snap_service_name"));
                            map.put("snap_merchandise_name", jsonObject.getString("snap_merchandise_name"));
                            map.put("snap_merchandise_amount", jsonObject.getString("snap_merchandise_amount"));
                            list_detail.add(map);
                        }

                        MyAdapter myAdapter1 = new MyAdapter();
                        listView.setAdapter(myAdapter1);
                        myAdapter1.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyToast.replaceToast(Ddby_order_Activity.this, "请求数据出错", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyToast.replaceToast(Ddby_order_Activity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                Map<String, String> map1 = new ArrayMap<>();
                StringBuilder builder = new StringBuilder();
                String uuid = "";
                for (Map.Entry<String, String> m : map.entrySet()) {
                    builder.append(uuid).append(m.getKey() + "=" + m.getValue());
                    uuid = ";";
                }
                map1.put("Cookie", builder.toString());
                return map1;
            }
        };
        stringRequest.setTag("vvv");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                3,
                2.0f));
        MyApplication.mQueue.add(stringRequest);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onClick(View v) {
        // Only the pay button is registered with this listener, so other ids are ignored.
        if (v.getId() == R.id.tv_ddby_pay) {// 点击支付


            Intent intent = new Intent(this, ToPay_Activity.class);
            intent.putExtra("orderId", order_id);
            intent.putExtra("order_type_topay", order_type_topay);
            startActivity(intent);
        }

    }


    /**
     * Binds list_detail to two-line rows of service name, merchandise name and amount, with one
     * row per detail entry in response order.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list_detail.size();
        }

        @Override
        public Object getItem(int position) {
            return list_detail.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder myHolder;
            // The holder caches the three text views and the service name's original pixel size
            // from the layout, so recycled rows can restore it.
            if (convertView == null) {
                myHolder = new MyHolder();
                convertView = LayoutInflater.from(Ddby_order_Activity.this).inflate(R.layout.layout_detail_double, null);
                myHolder.tv_snap_service_name = ((TextView) convertView.findViewById(R.id.tv_snap_service_name));
                myHolder.tv_snap_merchandise_name = ((TextView) convertView.findViewById(R.id.tv_snap_merchandise_name));
                myHolder.tv_snap_merchandise_amount = ((TextView) convertView.findViewById(R.id.tv_snap_merchandise_amount));
                myHolder.default_service_name_size = myHolder.tv_snap_service_name.getTextSize();
                convertView.setTag(myHolder);
            } else {
                myHolder = ((MyHolder) convertView.getTag());
            }
            Map<String, String> map = list_detail.get(position);
            myHolder.tv_snap_service_name.setText(map.get("snap_service_name"));
            // When a merchandise name is present, the service name returns to its layout size and
            // the merchandise name is shown.
            if (map.get("snap_merchandise_name")!=null&&!map.get("snap_merchandise_name").equals("null")&&map.get("snap_merchandise_name").length()!=0){
                myHolder.tv_snap_service_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, myHolder.default_service_name_size);
                myHolder.tv_snap_merchandise_name.setText(map.get("snap_merchandise_name"));
            }else {
                myHolder.tv_snap_service_name.setTextSize(20);
                myHolder.tv_snap_merchandise_name.setText("");
            }
            myHolder.tv_snap_merchandise_amount.setText(map.get("snap_merchandise_amount"));
            return convertView;
        }

        class MyHolder {
            private TextView tv_snap_service_name;
            private TextView tv_snap_merchandise_name;
            private TextView tv_snap_merchandise_amount;
            /**
             * Read once per inflated row, before any resizing, so it always holds the layout's own
             * size in pixels.
             */
            private float default_service_name_size;
        }
    }
}
