/*
 * Lets the user pick coupons and send them to a friend as a chat message. On start it fetches the
 * user's coupon list with the stored cookie and posts the JSON array to mHandler, which fills
 * mList on the UI thread. Tapping the selector hands mList to Give_Coupons_Activity; its result
 * replaces mList and rebuilds selectList from the isSelect flags. Tapping give turns selectList
 * and the remark into a nested JSON payload addressed to the friend's custId, opens Chat_Activity
 * with it and closes this screen. The friend's avatar URL and nickname are also written into
 * static fields of Constants.
 */
package com.ixdatec.friends.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.base.BaseActivity;
import com.ixdatec.constant.Constants;
import com.ixdatec.friends.adapter.SelectAdapter;
import com.ixdatec.friends.bean.CouponsInfo;
import com.ixdatec.friends.bean.Messages;
import com.ixdatec.friends.presenter.ChatPresenter;
import com.ixdatec.utils.HorizontalListView;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Give_Activity extends BaseActivity {
    private ImageView iv_icon;
    private TextView tv_name, tv_phone, tv_count, tv_give;
    private LinearLayout ll_select, ll_coupons;
    private HorizontalListView lv;
    private EditText et_remark;
    /**
     * All coupons with their selection flags; appended to by mHandler and replaced by the list
     * returned from the selection screen.
     */
    private ArrayList<CouponsInfo> mList = new ArrayList<CouponsInfo>();
    /**
     * Only the coupons whose isSelect is true; an empty list makes the give button do nothing.
     */
    private ArrayList<CouponsInfo> selectList = new ArrayList<CouponsInfo>();
    private SelectAdapter mAdapter;
    private ChatPresenter presenter;
    /**
     * JSON text of the outgoing message, built when give is tapped and passed to Chat_Activity.
     */
    private String params = "";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_give);
    }

    @Override
    protected void bindViews() {
        iv_icon = (ImageView) get(R.id.iv_icon);
        tv_name = (TextView) get(R.id.tv_name);
        tv_phone = (TextView) get(R.id.tv_phone);
        tv_count = (TextView) get(R.id.tv_count);
        ll_select = (LinearLayout) get(R.id.ll_select);
        ll_coupons = (LinearLayout) get(R.id.ll_coupons);
        tv_give = (TextView) get(R.id.tv_give);
        et_remark = (EditText) get(R.id.et_remark);
        lv = (HorizontalListView) get(R.id.lv);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The right-side title text opens the transfer record screen, forwarding the nickName and
        // custId extras this screen was started with.
        initTitle("转赠").setRightText("转赠记录").setRightTextSize(14).setRightTextColor(Color.parseColor("#ff993f")).setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Give_Activity.this, Record_Activity.class);
                intent.putExtra("nickName", getIntent().getStringExtra("nickName"));
                intent.putExtra("custId", getIntent().getStringExtra("custId"));
                startActivity(intent);
            }
        });
        ImageLoaderUtils.setImageLoader(mContext, getIntent().getStringExtra("url"), iv_icon, R.drawable.moren_touxiang, R.drawable.moren_touxiang);
        // Written to static fields so code reading Constants after this point sees this friend's
        // avatar and nickname.
        Constants.OTHERTOUXIANG = getIntent().getStringExtra("url");
        tv_name.setText(getIntent().getStringExtra("nickName"));
        Constants.NIKENAME = getIntent().getStringExtra("nickName");
        initData();
    }

    private void initData() {
        // Request headers come from the "cookie2" preference, converted to a map by
        // SerialUtils.toMap.
        Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        String url = MyApplication.urlAPI + "api/coupons/all.json?status=4";
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, headers, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // When "success" is false nothing is posted, so tv_count and mList keep their
                    // initial state.
                    if (obj.getBoolean("success")) {
                        JSONArray array = obj.getJSONArray("data");
                        // Parsing of items is left to mHandler, so views are only touched from its
                        // handleMessage.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = array;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    protected void setListener() {
        ll_select.setOnClickListener(this);
        tv_give.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_select:
                // The current mList, flags included, goes to the selection screen so earlier
                // choices show as selected; request code 123 is checked in onActivityResult.
                Intent intent = new Intent(mContext, Give_Coupons_Activity.class);
                intent.putExtra("mList", mList);
                startActivityForResult(intent, 123);
                break;
            case R.id.tv_give:
                // With no selected coupon the tap is ignored without any message.
                if (selectList.size() == 0) return;
                String remark = et_remark.getText().toString();
                // A blank remark is replaced by a fixed default text.
                if (Tools.isEmpty(remark))
                    remark = "赠人玫瑰,手留余香";
                // Each selected coupon becomes a one-entry map holding its id under "couponsId".
                List<Map<String, String>> list = new ArrayList<>();
                for (int i = 0; i < selectList.size(); i++) {
                    Map<String, String> mm = new HashMap<>();
                    mm.put("couponsId", selectList.get(i).getId());
                    list.add(mm);
                }
                // The nesting built below is
                // {"MsgBody":[{"MsgContent":{"Data":{"coupons":[{"couponsId":"7"},{"couponsId":"9"}],"remark":…,"Type":"ConvertPay"}},"MsgType":"TIMCustomElem"}],"To_Account":custId,"MsgRandom":n}
                // for two coupons with ids 7 and 9.
                Map<String, Object> map = new HashMap<>();
                map.put("coupons", list);
                map.put("remark", remark);
                map.put("Type", "ConvertPay");
                Map<String, Object> map1 = new HashMap<>();
                map1.put("Data", map);

                Map<String, Object> map2 = new HashMap<>();
                map2.put("MsgContent", map1);
                map2.put("MsgType", "TIMCustomElem");

                List<Map<String, Object>> list2 = new ArrayList<>();
                list2.add(map2);
                Map<String, Object> map3 = new HashMap<>();
                map3.put("MsgBody", list2);
                map3.put("To_Account", getIntent().getStringExtra("custId"));
                // A value from 0 up to 429496728, since nextInt excludes the bound.
                map3.put("MsgRandom", new Random().nextInt(429496729));
                // JSONObject's map constructor turns the nested maps and lists into JSON objects
                // and arrays.
                params = new JSONObject(map3).toString();

                // Chat_Activity gets the friend as a Messages bean plus the payload and a "gggg"
                // extra; finish() removes this screen, so going back from the chat skips it.
                Intent intent2 = new Intent(mContext, Chat_Activity.class);
                Messages mess = new Messages();
                mess.setCustId(getIntent().getStringExtra("custId"));
                mess.setIconImgUrl(getIntent().getStringExtra("url"));
                mess.setNickName(getIntent().getStringExtra("nickName"));
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("messages", mess);
                mBundle.putString("params", params);
                mBundle.putString("gggg", "gggg");
                intent2.putExtras(mBundle);
                startActivity(intent2);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 123 answered with 321 is handled. That result is set only when the
        // selection screen confirms, so leaving it another way keeps the earlier selection.
        if (requestCode == 123 && resultCode == 321) {
            selectList.clear();
            // The returned list replaces mList, so its flags are what the selection screen starts
            // from next time.
            mList = (ArrayList<CouponsInfo>) data.getSerializableExtra("mList");
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getIsSelect())
                    selectList.add(mList.get(i));
            }
            // tv_count switches from the number available to the number selected, for example
            // "已选2张".
            tv_count.setText("已选" + selectList.size() + "张");
            ll_coupons.setVisibility(View.VISIBLE);
            tv_give.setTextColor(Color.parseColor("#ffffff"));
            tv_give.setBackgroundResource(R.drawable.bg_new_yellow);

            // A new adapter is built over selectList on each return, so the horizontal list shows
            // only the chosen coupons.
            mAdapter = new SelectAdapter(mContext, selectList);
            lv.setAdapter(mAdapter);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        JSONArray array = (JSONArray) msg.obj;
                        // The count shows every entry in the array, before any is parsed.
                        tv_count.setText(array.length() + "张可转赠");
                        for (int i = 0; i < array.length(); i++) {
                            final CouponsInfo info = new CouponsInfo();
                            info.setMoney(array.getJSONObject(i).getString("amount"));
                            info.setName(array.getJSONObject(i).getString("name"));
                            info.setId(array.getJSONObject(i).getString("id"));
                            info.setIsSelect(false);
                            // Missing "coupons_donate_status" defaults to "1". A missing "type"
                            // key makes getString throw; the catch then ends the loop with the
                            // coupons parsed so far kept in mList.
                            if (array.getJSONObject(i).has("coupons_donate_status")) {
                                info.setCoupons_donate_status(array.getJSONObject(i)
                                        .getString("coupons_donate_status"));
                            } else {
                                info.setCoupons_donate_status("1");
                            }
                            if (!Tools.isEmpty(array.getJSONObject(i).getString("type"))) {
                                info.setType(array.getJSONObject(i).getString("type"));
                            } else {
                                info.setType("");
                            }
                            if (array.getJSONObject(i).has("coupons_description")) {
                                info.setCoupons_description(array.getJSONObject(i)
                                        .getString("coupons_description"));
                            } else {
                                info.setCoupons_description("");
                            }
                            // couponsContent is set only when present, not JSON null and not
                            // empty; otherwise it stays unset.
                            if (!array.getJSONObject(i).isNull("couponsContent") && (array.getJSONObject(i)
                                    .getString("couponsContent") != null && !array.getJSONObject(i)
                                    .getString("couponsContent").equals("")))
                                info.setWenContent(array.getJSONObject(i).getString("couponsContent"));

                            // The validity range reads "t1至t2" from Tools.parseDate, only when
                            // both keys exist, t1 is neither "" nor "null" and t2 is not "";
                            // otherwise it is "".
                            if (array.getJSONObject(i).has("t2") && array.getJSONObject(i).has("t1") && !array.getJSONObject(i)
                                    .getString("t1").equals("") && !array.getJSONObject(i).getString("t1").equals("null") && !array.getJSONObject(i).getString("t2").equals(""))
                                info.setStart_time(Tools.parseDate(array.getJSONObject(i)
                                        .getString("t1")) + "至" + Tools.parseDate(array.getJSONObject(i)
                                        .getString("t2")));
                            else
                                info.setStart_time("");
                            // The store value is read from the "stireId" key, with "0" when
                            // absent.
                            if (array.getJSONObject(i).has("stireId"))
                                info.setStore(array.getJSONObject(i).getString("stireId"));
                            else info.setStore("0");
                            // Items are only added here; no adapter is refreshed, since mList is
                            // shown on the selection screen.
                            mList.add(info);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

}
