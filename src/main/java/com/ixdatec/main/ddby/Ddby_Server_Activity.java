/*
 * Shows the services a chosen car can get at a shop as a four-column grid, and opens the order
 * screen for one of them. On start it reads the car from the launching intent, stores the plate
 * number and spec id in the app-wide map, and loads the service list. Tapping a service sends a
 * non-logged-in user to login; a logged-in user's tap triggers a second request whose JSON reply
 * goes to Ddby_Scdd_Activity. Choosing another car through MycarActivity updates the label and
 * spec id and reloads the list. Both requests send the saved cookies as a header.
 */
package com.ixdatec.main.ddby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.MycarActivity;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.MemoryCache;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ Description: 到店保养------服务项目的界面
 */
public class Ddby_Server_Activity extends BaseActivity implements View.OnClickListener{

    private View root;
    private ImageView backimage;
    private RecyclerView recyclerView;
    /**
     * Filled only by fetchData; the adapter reads this field on every bind and count, so it always
     * shows the current list.
     */
    private List<Map<String,String>> list_ddby = new ArrayList<Map<String, String>>();
    private MyRecycleViewAdapter adapter;
    /**
     * Set from the intent or a car-choice result, but no shown code reads it.
     */
    private String cust_car_id = "";
    /**
     * Stays empty unless a car arrives through the intent or a result; it is sent as a query
     * parameter when a service is tapped.
     */
    private String spec_id = "";

    private Context mContext;
    private TextView tv_carmsg;                             // 点击回到   我的车界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, then used as the whole content view.
        root = LayoutInflater.from(this).inflate(R.layout.activity_ddby_server, null);
        setContentView(root);
        mContext = this;
        initView();
    }

    private void initView() {
        backimage = (ImageView) findViewById(R.id.backimage);
        backimage.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_carmsg = (TextView) findViewById(R.id.tv_carmsg);
        tv_carmsg.setOnClickListener(this);
        // Four items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this,4));
        // Only when the intent carries cust_car_id are the other car extras read; otherwise
        // spec_id stays empty and the label keeps its layout text.
        if (getIntent().getStringExtra("cust_car_id") != null) {
            spec_id = getIntent().getStringExtra("spec_id");
            cust_car_id = getIntent().getStringExtra("cust_car_id");
            // The app-wide map carries the car to later screens; fetchData_loginSuccess reads
            // spec_id back from here.
            MyApplication.getInstance().getMap().put("plate_num",getIntent().getStringExtra("plate_num"));
            MyApplication.getInstance().getMap().put("spec_id",spec_id);
            String brand_name = getIntent().getStringExtra("brand_name");
            String serie_name = getIntent().getStringExtra("serie_name");
            String level2 = getIntent().getStringExtra("level2");
            String level1 = getIntent().getStringExtra("level1");
            // The car label is brand, series, level2 and level1 joined by single spaces.
            tv_carmsg.setText(brand_name+" "+serie_name+" "+level2+" "+level1);
        }
        // The list is loaded whether or not a car came with the intent.
        fetchData();
    }

    /**
     * 请求数据
     */
    private void fetchData() {
        String url = "https://api.autoservice.example//api/visitingservice_list.json";
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // If msg is not ok, list_ddby is left unchanged, so it stays empty on the
                    // first load or keeps the previous list after a reload.
                    if (jsonObject.getString("msg").equals("ok")) {
                        JSONArray list = jsonObject.getJSONArray("list");
                        // A new list replaces the old one, so a reload never adds duplicate items.
                        list_ddby = new ArrayList<Map<String, String>>();
                        for (int i = 0;i <list.length();i++) {
                            JSONObject object = list.getJSONObject(i);
                            // Only items whose category_type is "2" or "0" are kept; all other
                            // types are skipped.
                            if (object.getString("category_type").equals("2") ||  object.getString("category_type").equals("0") ) {
                                Map<String, String> map = new ArrayMap<String, String>();
                                map.put("service_category_id", object.getString("service_category_id"));
                                map.put("category_name", object.getString("category_name"));
                                map.put("category_img_url", object.getString("category_img_url"));
                                list_ddby.add(map);
                            }
                        }
                    }
                    // The empty check covers both a reply with no matching items and a reply whose
                    // msg is not ok.
                    if (list_ddby.isEmpty()) {
                        MyToast.replaceToast(Ddby_Server_Activity.this, "此车无服务项", Toast.LENGTH_SHORT).show();
                    }
                    // A new adapter is built for every successful parse, so it picks up the new
                    // list.
                    adapter = new MyRecycleViewAdapter();
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyToast.replaceToast(Ddby_Server_Activity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyToast.replaceToast(Ddby_Server_Activity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The stored cookie string is turned into a map and sent again as one Cookie
                // header.
                String string = MyApplication.preferences.getString("cookie2", "{}");
                Map<String, String> map = SerialUtils.toMap(string);
                Map<String, String> params = new ArrayMap<String, String>();
                StringBuilder sb = new StringBuilder();
                String dan = "";
                // The separator is empty before the first entry and ";" after it, so a map {a=1,
                // b=2} gives "a=1;b=2", and a map with no entries gives an empty header.
                for (Map.Entry<String, String> s: map.entrySet()) {
                    sb.append(dan).append(s.getKey()+"="+s.getValue());
                    dan = ";";
                }
                params.put("Cookie",sb.toString());
                return params;
            }
        };
        request.setTag("aaa");
        // Ten-second first timeout and up to three retries. With a backoff of 2, Volley adds twice
        // the current timeout on each retry, so the timeouts go 10s, 30s, 90s, 270s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,3,2.0f));
        MyApplication.mQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
            // Request code 5; the chosen car comes back through onActivityResult with result code
            // 104.
            case R.id.tv_carmsg:            // 重新选择 车型
                Intent intent = new Intent(Ddby_Server_Activity.this,MycarActivity.class);
                intent.putExtra("middle_choice_car","Ddby_Server_Activity");
                startActivityForResult(intent,5);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume are paired with page end and pause in onPause, so time is counted
        // only while this screen is visible.
        MobclickAgent.onPageStart("A3"); 	    //统计页面
        MobclickAgent.onResume(this);		        //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("A3");
        MobclickAgent.onPause(this);
    }
    /**
     * 适配器
     */
    class MyRecycleViewAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(Ddby_Server_Activity.this).inflate(R.layout.smby_server_item,null));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // A new ImageLoader with a new MemoryCache is made for each bind, and the error
            // drawable shows both while loading and when the load fails.
            ImageLoader imageLoader = new ImageLoader(MyApplication.mQueue, new MemoryCache());
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(myViewHolder.getIv_icon(),R.drawable.error,R.drawable.error);
            // The image path from the list item is appended to the image host.
            imageLoader.get("http://api.autoservice.example/"+list_ddby.get(position).get("category_img_url"),listener);
            myViewHolder.getTv_contant().setText(list_ddby.get(position).get("category_name"));
            myViewHolder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When Tools.isFastClick_two() returns true, the tap is ignored, so one tap
                    // cannot start two requests.
                    if  (Tools.isFastClick_two() ) {
                        return;
                    }
                    if (!Tools.userIsLogin()) {
                        Intent intent = new Intent(Ddby_Server_Activity.this, LoginActivity.class);
                        intent.putExtra("middle_login", "Ddby_Server_Activity");
                        // Request code 100. A login result gets no special handling in
                        // onActivityResult, so the user must tap the service again after logging
                        // in.
                        startActivityForResult(intent,100);

                    } else {                                                    // 已经登陆！
                        // The loading dialog opened here is closed on every path of the request
                        // below: empty data, success, parse failure and network error.
                        UIHelper.showDialogForLoading(Ddby_Server_Activity.this, "", true);
                        fetchData_loginSuccess(list_ddby.get(position).get("service_category_id"));
                    }
                }
            });
        }

        private void fetchData_loginSuccess(String service_category_id) {
            // The service id comes from the tapped item and spec_id from the current field.
            String url = "https://api.autoservice.example//api/sm/visitingservice_category.json?service_category_id="+service_category_id+"&spec_id="+spec_id;
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray data = jsonObject.getJSONArray("data");
                        // An empty data array means this car has no such service, and the user
                        // stays on this screen.
                        if (data.length() == 0) {
                            UIHelper.hideDialogForLoading();
                            MyToast.replaceToast(Ddby_Server_Activity.this, "此车无此项服务", Toast.LENGTH_LONG).show();

                        } else {            // 进入下一个界面
                            UIHelper.hideDialogForLoading();
                            Intent intent = new Intent(Ddby_Server_Activity.this,Ddby_Scdd_Activity.class);
                            intent.putExtra("car_msg",tv_carmsg.getText().toString());
                            // spec_id is read back from the app-wide map, which initView and
                            // onActivityResult set together with the field.
                            intent.putExtra("spec_id",(String)MyApplication.getInstance().getMap().get("spec_id"));
                            // The raw reply is passed on as a string, and the next screen parses
                            // it.
                            intent.putExtra("json",response);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UIHelper.hideDialogForLoading();
                        MyToast.replaceToast(Ddby_Server_Activity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors close the dialog without a message.
                    UIHelper.hideDialogForLoading();
                }
            }){
                // Builds the same cookie header as fetchData, joining entries with ";".
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String string = MyApplication.preferences.getString("cookie2", "{}");
                    Map<String, String> map = SerialUtils.toMap(string);
                    Map<String, String> params = new ArrayMap<String, String>();
                    StringBuilder sb = new StringBuilder();
                    String dan = "";
                    for (Map.Entry<String, String> s: map.entrySet()) {
                        sb.append(dan).append(s.getKey()+"="+s.getValue());
                        dan = ";";
                    }
                    params.put("Cookie",sb.toString());
                    return params;
                }
            };
            request.setTag("bbb");
            request.setRetryPolicy(new DefaultRetryPolicy(10000,3,2.0f));
            MyApplication.mQueue.add(request);
        }

        @Override
        public int getItemCount() {
            return list_ddby.size();
        }
    }

    /**
     * Looks up the icon and title once per item view so binds can reuse them; the whole item view
     * takes the tap.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_icon;
        private TextView tv_contant;
        private View view;

        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_contant = (TextView) itemView.findViewById(R.id.tv_contant);
        }

        public ImageView getIv_icon() {
            return iv_icon;
        }

        public TextView getTv_contant() {
            return tv_contant;
        }

        public View getView() {
            return view;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 101 is accepted with no action; the request code is not checked.
        if (resultCode == 101) {

        } else if (resultCode == 104) {
            // Result 104 comes from the car chooser with the new car's extras, which replace the
            // current car's fields and app-wide map entries.
            cust_car_id = data.getStringExtra("cust_car_id");
            spec_id = data.getStringExtra("spec_id");
            String brand_name = data.getStringExtra("brand_name");
            String serie_name = data.getStringExtra("serie_name");
            String level2 = data.getStringExtra("level2");
            String level1 = data.getStringExtra("level1");
            tv_carmsg.setText(brand_name+" "+serie_name+" "+level2+" "+level1);
            MyApplication.getInstance().getMap().put("plate_num",data.getStringExtra("plate_num"));
            MyApplication.getInstance().getMap().put("spec_id",spec_id);
            // Reloads the list, because the services shown depend on the car chosen.
            fetchData();            // 加载数据
        }
    }

}
