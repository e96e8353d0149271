/*
 * Fetches an inspection report for the order id passed in the launching intent and lists its items
 * in a ListView. initView reads order_id and calls fatchData, which sends a tagged GET with a
 * Cookie header rebuilt from stored preferences; the reply reaches mHandler as what 0. There each
 * report entry becomes a row map holding a running number, the item name and a status text, and
 * the rows are shown through a SimpleAdapter. onDestroy cancels requests with that tag and drops
 * pending handler messages so a late reply does not reach the closed screen.
 */
package com.ixdatec.common;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Zheng_Duan_Activity extends AppCompatActivity implements View.OnClickListener{
    private ListView listView;
    private ImageView backimg;
    /**
     * Rows are appended on each handled response and never cleared before parsing.
     */
    private List<Map<String,String>> list = new ArrayList<Map<String, String>>();
    /**
     * Set from the first report entry's tester_name and reset to "" in onDestroy.
     */
    private String zdr = "";
    private String order_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zheng_duan);
        initView();

    }

    private void initView() {
        order_id = getIntent().getStringExtra("order_id");
        backimg = (ImageView) findViewById(R.id.backimg);
        backimg.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        fatchData(order_id);
    }




    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0, posted by fatchData's success listener, is handled.
            if(msg.what==0){
                // Collects, one per line, the remarks of the section-heading items that have an
                // empty status.
                StringBuffer stringBuffer = new StringBuffer();
                try {
                    String result= (String) msg.obj;
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("report");
                    for(int i = 0;i<jsonArray.length();i++){
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Only the first entry supplies the tester name, and only when that key is
                        // present.
                        if(i==0){
                            //有可能会没有这部分数据
                            if (obj.has("tester_name"))
                                zdr =  obj.getString("tester_name");
                        }
                        Map<String, String> map = new HashMap<String, String>();
                        // Numbering is 1-based: index 0 becomes "1".
                        map.put("no",(i+1)+"");
                        String item_name =  obj.getString("item_name").trim();
                        map.put("item_name", obj.getString("item_name"));
                        // An empty status gives a blank status for the listed section headings
                        // (collecting their non-empty remark) and "未检测" for any other item.
                        if(Tools.isEmpty(obj.getString("item_status").trim().trim())){
                            if(item_name.equals("检查空调系统")||item_name.equals("发动机舱")||item_name.equals("底盘检查")||
                                    item_name.equals("车辆外部检查")||item_name.equals("车辆内部检查")||item_name.equals("诊断仪诊断")){

                                map.put("item_status", "");
                                if(!Tools.isEmpty(obj.getString("item_remark").trim())){
                                    stringBuffer.append(obj.getString("item_remark")+"\n");
                                }

                            }else{
                                map.put("item_status","未检测");
                            }
                        }else{
                            // Status "1" maps to 正常, "0" or "2" to 不正常; any other value, e.g. " 3
                            // ", is shown trimmed as "3".
                            if(obj.getString("item_status").equals("1")){
                                map.put("item_status","正常");
                            }else if(obj.getString("item_status").equals("0")||obj.getString("item_status").equals("2")){
                                map.put("item_status","不正常");
                            }else{
                                map.put("item_status", obj.getString("item_status").trim());
                            }
                        }
                        list.add(map);
                    }



                    // The adapter is set only when rows exist; the keys no, item_name and
                    // item_status fill tv_no1, tv_no2 and tv_no3 of layout_zd_g.
                    if (list.size() != 0&&list!=null) {
                        SimpleAdapter adapter = new SimpleAdapter(Zheng_Duan_Activity.this, list, R.layout.layout_zd_g,
                                new String[] { "no", "item_name", "item_status" }, new int[] { R.id.tv_no1, R.id.tv_no2, R.id.tv_no3 });

                        listView.setAdapter(adapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    MyToast.replaceToast(Zheng_Duan_Activity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }

            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backimg:
                finish();
                break;
        }
    }
    /**
     * 请求整单检测报告的数据
     */
    private void fatchData(String order_id) {
        // Uri.encode escapes the id so characters such as & cannot break the query string.
        String request_Url = "https://api.service.example//api/get_report.json?order_id="+Uri.encode(order_id);
        Log.d("info", "" + order_id);
        StringRequest request = new StringRequest(Request.Method.GET,
                request_Url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                System.out.println("检测报告得到的信息：" + response);
                Message message = Message.obtain();
                message.obj = response;
                message.what = 0;
                // Parsing is handed to mHandler with what 0, the only code it handles.
                mHandler.sendMessage(message);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                MyToast.replaceToast(Zheng_Duan_Activity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Cookies are stored as a serialized map under "cookie2", defaulting to "{}";
                // entries a=1 and b=2 are joined as "a=1;b=2", and an empty map gives an empty
                // header.
                Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                Map<String, String> headers = new HashMap<String, String>();
                StringBuilder stringBuilder = new StringBuilder();
                String s = "";
                for(Map.Entry<String,String>entry:map.entrySet()){
                    stringBuilder.append(s);
                    stringBuilder.append(entry.getKey()+"="+entry.getValue());
                    s = ";";
                }
                headers.put("Cookie", stringBuilder.toString());
                return headers;
            }
        };
        // The tag matches the cancelAll call in onDestroy, which uses it to drop this request when
        // the screen closes.
        request.setTag("zzq_zds");
        // 自定义重试机制
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0F));
        // 添加到队列
        MyApplication.mQueue.add(request);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled requests do not deliver their response, so no message is posted after
        // destruction.
        MyApplication.mQueue.cancelAll("zzq_zds");
        // Passing null removes every pending message and callback, including a response already
        // queued before cancelAll ran.
        mHandler.removeCallbacksAndMessages(null);
        zdr = "";
    }

    /**
     * Reads from the same list as the SimpleAdapter, using the position as item id.
     */
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }

        class MyHolder{
            private TextView tv_xh;
            private LinearLayout ll_toAddC;
        }
    }
}
