package com.ixdatec.friends.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.base.BaseActivity;
import com.ixdatec.friends.adapter.PhoneAdapter;
import com.ixdatec.friends.bean.PhoneInfo;
import com.ixdatec.friends.utils.PinyinComparator2;
import com.ixdatec.friends.view.MyLetterSortView;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 通讯录界面
 */

public class PhoneDirectoryActivity extends BaseActivity {

    private ListView lv;
    private RelativeLayout rl;
    private TextView tv_search, tv_letter;
    private MyLetterSortView right_letter;
    private ImageView iv_back;

    private Map map;
    private ArrayList<PhoneInfo> list = new ArrayList<>();
    private PhoneAdapter adapter;
    //用来刷新当前页面
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        JSONArray array = (JSONArray) msg.obj;

                        for (int i = 0; i < array.length(); i++) {
                            PhoneInfo info = new PhoneInfo();
                            info.setCustId(array.getJSONObject(i).getString("custId"));
                            info.setNickName(array.getJSONObject(i).getString("nickName"));
                            info.setIconImgUrl(array.getJSONObject(i).getString("iconImgUrl"));
                            info.setRemarkName(array.getJSONObject(i).getString("remarkName"));
                            info.setMobile(array.getJSONObject(i).getString("mobile"));
                            info.setGroupBy(array.getJSONObject(i).getString("groupBy"));
                            info.setIsFriend(array.getJSONObject(i).getString("isFriend"));
                            info.setIsInvite(array.getJSONObject(i).getString("isInvite"));
                            list.add(info);
                        }
                        Collections.sort(list, new PinyinComparator2() {});
                        adapter = new PhoneAdapter(mContext, list);
                        lv.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_phone_directory);
    }

    @Override
    protected void bindViews() {
        lv = (ListView) get(R.id.lv);
        rl = (RelativeLayout) get(R.id.rl);
        tv_search = (TextView) get(R.id.tv_search);
        right_letter = (MyLetterSortView) get(R.id.right_letter);
        tv_letter = (TextView) get(R.id.tv_letter);
        iv_back = (ImageView) get(R.id.iv_back);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        right_letter.setTextView(tv_letter);
        getPhone();
    }

    //获取通讯录联系人
    private void getPhone() {
        // 1.获得ContentResolver
        ContentResolver resolver = getContentResolver();
        // 2.利用ContentResolver的query方法查询通讯录数据库
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI
                , null, null, null, null);
        map = new HashMap();
        JSONObject bodyJson = new JSONObject();
        JSONArray itemsArray = new JSONArray();
        // 3.通过cursor获取联系人信息
        while (cursor.moveToNext()) {
            String m_name = cursor.getString(cursor.getColumnIndex("display_name"));//姓名
            String m_contact_id = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phones = resolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                            + m_contact_id, null, null);
            if (phones != null) {
                while (phones.moveToNext()) {
                    String num = phones.getString(
                            phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    ).replace("-", "").replace(" ", "");


                    //验证
                    Pattern pattern = Pattern.compile("^1[3-9][0-9]\\d{4,8}$");
                    Matcher matcher = pattern.matcher(num);

                    if (matcher.matches()) {
                        try {

                            JSONObject items = new JSONObject();
                            try {
                                items.put("remarkName",m_name);
                                items.put("mobile", num);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            itemsArray.put(items);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                phones.close();
            }


            try {
                bodyJson.put("items",itemsArray);

            } catch (JSONException e) {

                e.printStackTrace();
            }

        }
        cursor.close();
        map.put("bodyJson",bodyJson.toString());
        initData(map);
    }

    //网络请求
    private void initData(Map map) {
        this.list.clear();
        Map<String, String> cook = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));

        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.carclub.example//api/im/match.json", map, cook, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getString("code").equals("0")) {
                        JSONArray array = json.getJSONArray("data");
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
            protected void onMyErrorResponse(VolleyError volleyError) {
                ToastUtils.showToast(mContext,"网络请求失败，请稍后重试");
            }
        });
    }

    @Override
    protected void setListener() {
        right_letter.setOnTouchingLetterChangedListener(new MyLetterSortView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 数据尚未加载
                if (adapter == null) {
                    return;
                }
                int positon = adapter.getPositionForSection(s.charAt(0));

                if (positon != -1) {
                    lv.setSelection(positon + 1);
                }
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, Phone_Search_Activity.class);
                int[] a = new int[2];
                rl.getLocationOnScreen(a);
                intent.putExtra("x", a[0]);
                intent.putExtra("y", a[1]);
                intent.putExtra("mlist", list);
                startActivityForResult(intent, 123);
                overridePendingTransition(0, 0);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123)
            initData(this.map);
    }
}
