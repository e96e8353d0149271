/*
 * Shows a paged list of coupon give records for one customer, whose id and display name come from
 * the intent extras "custId" and "nickName". initView wires the views and adapter, then initData
 * sends a Volley GET carrying the current offset and a cookie header. The success listener hands
 * the raw text to the handler. The handler parses it into Record objects and either replaces or
 * extends list_data, refreshes the adapter and the empty-state image, and stops the pull
 * indicator. Pull-down resets offset to 0 and pull-up increments it. A network error rolls the
 * increment back, so offset and list_data are the state shared by every callback and the adapter.
 */
package com.ixdatec.friends.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.friends.bean.Record;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Record_Activity extends AppCompatActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private ImageView iv_back;
    private TextView tv_title;
    private FrameLayout fl_show;
    private PullToRefreshLayout youhuijuan_refresh_view;
    private PullableListView youhuijuan_list;

    private String custId = "";
    private ImageView iv_kong;
    /**
     * Page index sent to the server. A value of 0 means a fresh first page, and finishLoading also
     * reads it to choose between the refresh and load-more finish calls.
     */
    private int offset = 0;
    /**
     * Stays null until the first successful response, and the adapter treats null as an empty
     * list.
     */
    private List<Record> list_data = null;
    private MyAdapter adapter = null;
    /**
     * Created with the activity on the main thread, so handleMessage and its view updates run on
     * that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only initData's success listener sends messages, and it always uses what 0.
            if (msg.what == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());

                    // Any missing key makes getInt or getString throw JSONException, which lands
                    // in the catch below and still stops the loading indicator.
                    int code = jsonObject.getInt("code");
                    String msg2 = jsonObject.getString("msg");
                    if (code == 0) {

                        // A first page replaces the existing rows and any later page is appended.
                        // For example, page 0 with 3 records and then page 1 with 2 records gives
                        // 5 rows.
                        if (offset == 0) {
                            if (list_data != null && list_data.size() != 0) {
                                list_data.clear();
                            } else {
                                list_data = new ArrayList<Record>();
                            }
                        }
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray list = data.getJSONArray("list");
                        if (list != null && list.length() > 0) {

                            for (int i = 0; i < list.length(); i++) {
                                JSONObject obj = list.getJSONObject(i);
                                Record record = new Record();
                                record.setCount(obj.getInt("count"));
                                record.setCreateTime(obj.getLong("createTime"));
                                record.setIsGive(obj.getInt("isGive"));
                                record.setMsgId(obj.getInt("msgId"));
                                record.setRedId(obj.getInt("redId"));
                                // The nickname comes from the intent rather than the response, so
                                // every row shows the same name.
                                record.setNickname(getIntent().getStringExtra("nickName"));

                                list_data.add(record);
                            }
                        }

                        // When a later page comes back empty, the earlier rows remain, so the list
                        // stays visible and the empty image is shown only when nothing has been
                        // loaded.
                        if (list_data != null && list_data.size() > 0) {
                            adapter.notifyDataSetChanged();
                            // Visibility changes only when the list is hidden, so repeated
                            // successful loads leave it as it is.
                            if (fl_show.getVisibility()==View.GONE){
                                fl_show.setVisibility(View.VISIBLE);
                                iv_kong.setVisibility(View.GONE);
                            }
                        } else {
                            fl_show.setVisibility(View.GONE);
                            iv_kong.setVisibility(View.VISIBLE);
                        }

                        finishLoading();

                    } else {
                        // A non-zero code leaves list_data untouched and shows the server's msg
                        // text.
                        Toast.makeText(Record_Activity.this, "" + msg2, Toast.LENGTH_LONG).show();
                        finishLoading();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    finishLoading();
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra("nickName"));

        custId = getIntent().getStringExtra("custId");

        fl_show = (FrameLayout) findViewById(R.id.fl_show);
        iv_kong = (ImageView) findViewById(R.id.iv_kong);
        // Placeholder image that is shown only when the list is empty.
        ImageLoaderUtils.setImageLoader(this, R.drawable.zanwu_03, iv_kong, 0, 0);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        youhuijuan_list = (PullableListView) findViewById(R.id.youhuijuan_list);

        youhuijuan_refresh_view = (PullToRefreshLayout) findViewById(R.id.youhuijuan_refresh_view);
        // Pull gestures on this layout call back into onRefresh and onLoadMore.
        youhuijuan_refresh_view.setOnRefreshListener(this);

        adapter = new MyAdapter();
        youhuijuan_list.setAdapter(adapter);

        // Opens the detail screen with the message id and a signed count label. An isGive of 0
        // produces a "-" prefix and any other value a "+" prefix, so a count of 3 with isGive 0
        // gives "-3张优惠券".
        youhuijuan_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Record item = adapter.getItem(position);
                Intent intent = new Intent(Record_Activity.this,RecordDetail_Activity.class);
                intent.putExtra("msgId",item.getMsgId());
                intent.putExtra("msgssss",(item.getIsGive()==0)?"-"+item.getCount()+"张优惠券":"+"+item.getCount()+"张优惠券");
                startActivity(intent);
            }
        });
        // The first page loads right away while offset is still 0.
        initData();
    }

    private void initData() {
        // custId is URL-encoded, and a missing extra becomes the text "null".
        String url = "https://api.autoservice.example//api/im/giveList.json?offset=" + offset + "&toUid=" + encodeQueryValue(custId);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The response text is passed through the handler instead of being parsed here.
                Message message = handler.obtainMessage();
                message.obj = response;
                message.what = 0;
                handler.sendMessage(message);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Record_Activity.this, "网络出错", Toast.LENGTH_LONG).show();
                // finishLoading runs before the decrement so it still sees the failed page's
                // offset and ends the load-more indicator rather than the refresh one.
                finishLoading();
                // Undoes onLoadMore's increment so the next pull-up asks for the same page again.
                // For example, a failure at offset 2 leaves offset at 1, and offset 0 stays 0.
                if (offset > 0) {
                    offset--;
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Cookies are kept as a serialized map under "cookie2". The "{}" default gives an
                // empty map and therefore an empty Cookie header.
                Map<String, String> mapCookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                ArrayMap<String, String> headers = new ArrayMap<String, String>();
                StringBuilder sb = new StringBuilder();
                String d = "";
                // The separator is written before every entry except the first, so a map {a=1,
                // b=2} becomes "a=1;b=2", in the map's iteration order.
                for (Map.Entry<String, String> item : mapCookies.entrySet()) {
                    sb.append(d);
                    sb.append(item.getKey() + "=" + item.getValue());
                    d = ";";
                }
                headers.put("Cookie", sb.toString());
                return headers;

            }
        };

        MyApplication.mQueue.add(request);
    }

    /**
     * Picks the finish call from the current offset, so callers must finish before changing
     * offset.
     */
    private void finishLoading() {
        if (offset == 0) {
            youhuijuan_refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
        } else {
            youhuijuan_refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
        }
    }

    /**
     * String.valueOf maps null to "null". If UTF-8 were unsupported, the raw text would be
     * returned unencoded.
     */
    private static String encodeQueryValue(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Restarting at page 0 makes the handler clear the old rows once the response arrives.
        offset = 0;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Incremented before the request so that initData sends the next page index.
        offset++;
        initData();
    }

    /**
     * Reads list_data directly, so it reflects the handler's replace and append steps after
     * notifyDataSetChanged.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (list_data != null && list_data.size() != 0) {
                return list_data.size();
            } else {
                return 0;
            }
        }

        @Override
        public Record getItem(int position) {
            // Assumes list_data is non-null, which holds whenever getCount is above 0.
            return list_data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled row views through a holder stored in the view's tag, so findViewById
         * runs only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MyHolder_Record holder = null;

            if (convertView == null) {

                convertView = LayoutInflater.from(Record_Activity.this).inflate(R.layout.layout_record, null);

                holder = new MyHolder_Record();

                holder.textView17 = (TextView) convertView.findViewById(R.id.textView17);
                holder.textView18 = (TextView) convertView.findViewById(R.id.textView18);
                holder.textView19 = (TextView) convertView.findViewById(R.id.textView19);

                convertView.setTag(holder);

            } else {

                holder = (MyHolder_Record) convertView.getTag();

            }

            Record record = getItem(position);
            holder.textView17.setText(record.getNickname()+"-转赠");
            // The createTime long is converted to a string before being passed to
            // Tools.parseDate3.
            holder.textView18.setText(Tools.parseDate3(String.valueOf(record.getCreateTime())));

            // Uses the same sign rule as the click handler, with isGive 0 giving a "-" prefix and
            // any other value a "+" prefix.
            if (record.getIsGive() == 0) {
                holder.textView19.setText("-" + record.getCount() + "张优惠券");
            } else {
                holder.textView19.setText("+" + record.getCount() + "张优惠券");
            }
            return convertView;
        }

        public class MyHolder_Record {

            private TextView textView17;
            private TextView textView18;
            private TextView textView19;
        }

    }

}
