/*
 * Shows the user's feedback history as a list and lets them post new feedback. On creation,
 * initView builds a header row stamped with the current time and wires the input controls.
 * initData then fetches all feedback with a stored cookie map, fills the shared advices list and
 * attaches an AdviceAdapter. Sending posts the input text. On success the list is emptied and
 * refreshData fetches the full list again, appends it and scrolls to the end. Network and parse
 * failures both show the same busy toast.
 */
package com.ixdatec.other;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.AdviceInfo;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题反馈，意见反馈界面
 */
public class New_AdviceActivity extends BaseActivity implements View.OnClickListener{
    private ListView lv_item;
    private View root;
    private TextView current_time;
    private ImageView backimage;
    private EditText et_content;
    private Button btn_send;
    private View footerView;
    /**
     * Filled by both fetch callbacks and handed to the adapter. Each fetch appends, so the list
     * must be cleared before a re-fetch or every row would appear twice.
     */
    private ArrayList<AdviceInfo> advices = new ArrayList<>();
    /**
     * Stays null until a fetch gets as far as creating it; refreshData checks for null before
     * using it.
     */
    private AdviceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_advice);
        initView();
        initData();
    }

    /*
    初始化view
     */
    private void initView() {
        lv_item = (ListView) findViewById(R.id.lv_item);
        root = View.inflate(this,R.layout.advice_head_item,null);
        current_time = (TextView) root.findViewById(R.id.current_time);
        // The current time is passed to Tools.parseDate3 as a millisecond count in string form.
        String s = Tools.parseDate3(System.currentTimeMillis()+"");
        current_time.setText(s);
        // The footer is only inflated here. It is attached after the first load, and only when
        // that load returns at least one item.
        footerView = View.inflate(this,R.layout.advice_footer_item,null);
        // The header is added before any adapter is set, since older ListView versions reject
        // addHeaderView after setAdapter.
        lv_item.addHeaderView(root);
        et_content = (EditText) findViewById(R.id.et_content);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);

        backimage = (ImageView) findViewById(R.id.backimage);
        backimage.setOnClickListener(this);
    }

    private void initData() {
        // The stored cookie is read as a serialized map and sent with the request. It falls back
        // to "{}" when nothing has been saved under "cookie2".
        final Map<String, String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyRequest back = new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    // Each entry of the "feedBack" array must carry all six string keys. getString
                    // throws JSONException on a missing key, which jumps to the catch before the
                    // adapter is set; rows added before that stay in advices.
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.getJSONArray("feedBack");
                    for (int i = 0;i<array.length();i++){
                        AdviceInfo info = new AdviceInfo();
                        info.setFeedback_problem(array.getJSONObject(i).getString("feedback_problem"));
                        info.setFeedback_time(array.getJSONObject(i).getString("feedback_time"));
                        info.setReply(array.getJSONObject(i).getString("reply"));
                        info.setReply_time(array.getJSONObject(i).getString("reply_time"));
                        info.setContact(array.getJSONObject(i).getString("contact"));
                        info.setReply_person(array.getJSONObject(i).getString("reply_person"));
                        advices.add(info);
                    }

                    // The footer goes in before setAdapter and only for a non-empty list, so an
                    // empty history shows just the time header.
                    if (advices.size() != 0){
                        lv_item.addFooterView(footerView);
                    }

                    // The adapter is created here, or by refreshData when this load has failed.
                    adapter = new AdviceAdapter(New_AdviceActivity.this,advices);
                    lv_item.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyToast.replaceToast(New_AdviceActivity.this,"网络忙",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                MyToast.replaceToast(New_AdviceActivity.this,"网络忙",Toast.LENGTH_SHORT).show();
            }
        };
        // This is a GET tagged "cfx1"; its outcome arrives in one of the two callbacks above.
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue,"cfx1","https://api.carservice.example//api/allFeedback.json",cookie,back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                sendMessage();
                break;
            // Back only closes this screen.
            case R.id.backimage:
                finish();
        }
    }

    /*
    向服务器发送消息
     */
    private void sendMessage() {
        //空判断
        if (Tools.isEmpty(et_content.getText().toString())) {
            // Input that Tools.isEmpty rejects stops here with a prompt, and nothing is sent.
            MyToast.replaceToast(New_AdviceActivity.this,"请填写您宝贵的意见",Toast.LENGTH_SHORT).show();
            return;
        }
        final Map<String, String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        Map<String,String> data = new HashMap<>();
        // The input text is posted as the single form field "feedback", together with the same
        // stored cookie.
        data.put("feedback",et_content.getText().toString());

        VolleyRequest back = new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                // The box is emptied only once the server accepts the post, so a failed send keeps
                // the typed text for another try.
                et_content.setText("");
                // Cleared first because refreshData appends the full server list instead of
                // replacing it; the adapter is told, so a frame drawn before the list comes back
                // does not ask it for rows it no longer has.
                advices.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                refreshData();

            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                MyToast.replaceToast(New_AdviceActivity.this,"网络忙",Toast.LENGTH_SHORT).show();
            }
        };
        // This is a POST tagged "cfx". The list is refreshed only from its success callback, so a
        // failed post leaves the displayed history untouched.
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue,"cfx","https://api.carservice.example//api/feedback.json",data,cookie,back);

    }

    /*
    当发送新消息后,重新获取消息列表
     */
    private void refreshData() {
        // This is the same GET as initData but tagged "cfx2". Unlike initData, it never adds the
        // footer.
        final Map<String, String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyRequest back = new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.getJSONArray("feedBack");
                    // Entries are appended in server order, so after the clear in sendMessage the
                    // list holds exactly the fresh response.
                    for (int i = 0;i<array.length();i++){
                        AdviceInfo info = new AdviceInfo();
                        info.setFeedback_problem(array.getJSONObject(i).getString("feedback_problem"));
                        info.setFeedback_time(array.getJSONObject(i).getString("feedback_time"));
                        info.setReply(array.getJSONObject(i).getString("reply"));
                        info.setReply_time(array.getJSONObject(i).getString("reply_time"));
                        info.setContact(array.getJSONObject(i).getString("contact"));
                        info.setReply_person(array.getJSONObject(i).getString("reply_person"));
                        advices.add(info);

                    }

                    // This covers the case where the first load failed and no adapter exists yet.
                    if (adapter == null) {
                        adapter = new AdviceAdapter(New_AdviceActivity.this,advices);
                        lv_item.setAdapter(adapter);
                    }
                    // After notifying, the list scrolls to the adapter's count. With the header at
                    // position 0, data rows sit at 1..n, so for 3 items, when the adapter counts
                    // one row per item, position 3 is the last row.
                    adapter.notifyDataSetChanged();
                    //设置布局到底时listview的位置
                    lv_item.setSelection(adapter.getCount());

                } catch (JSONException e) {
                    // Parse errors during a refresh are logged and show the same toast as the
                    // first load.
                    e.printStackTrace();
                    MyToast.replaceToast(New_AdviceActivity.this,"网络忙",Toast.LENGTH_SHORT).show();
                }
            }

            // Network errors during a refresh show the busy toast.
            @Override
            protected void onMyErrorResponse(VolleyError error) {
                MyToast.replaceToast(New_AdviceActivity.this,"网络忙",Toast.LENGTH_SHORT).show();
            }
        };
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue,"cfx2","https://api.carservice.example//api/allFeedback.json",cookie,back);

    }
}
