package com.ixdatec.friends.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixdatec.R;
import com.ixdatec.base.BaseActivity;
import com.ixdatec.friends.adapter.NewFriendAdapter;
import com.ixdatec.friends.bean.NewFriendInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：新的朋友
 */

public class New_Friends_Activity extends BaseActivity {

    private ImageView iv_back;
    private RelativeLayout rl;
    private TextView tv_search, tv_add;
    private LinearLayout ll_phone;
    private SwipeMenuListView lv;

    private ArrayList<NewFriendInfo> list = new ArrayList<>();
    private NewFriendAdapter adapter;
    //用来刷新当前页面
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    JSONObject json = (JSONObject) msg.obj;

                    try {
                        JSONArray array = json.getJSONArray("applyList");
                        for (int i = 0; i < array.length(); i++) {
                            NewFriendInfo info = new NewFriendInfo();
                            info.setCustId(array.getJSONObject(i).getString("custId"));
                            info.setNickName(array.getJSONObject(i).getString("nickName"));
                            info.setIconImgUrl(array.getJSONObject(i).getString("iconImgUrl"));
                            info.setVerifyWording(array.getJSONObject(i).getString("verifyWording"));
                            info.setApplyTime(array.getJSONObject(i).getString("applyTime"));
                            info.setItemId(array.getJSONObject(i).getString("itemId"));
                            info.setApplyStatus(array.getJSONObject(i).getString("applyStatus"));
                            list.add(info);
                        }
                        adapter = new NewFriendAdapter(mContext, list);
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
        setContentView(R.layout.activity_new_friends);
    }

    @Override
    protected void bindViews() {
        iv_back = (ImageView) get(R.id.iv_back);
        rl = (RelativeLayout) get(R.id.rl);
        tv_search = (TextView) get(R.id.tv_search);
        tv_add = (TextView) get(R.id.tv_add);
        ll_phone = (LinearLayout) get(R.id.ll_phone);
        lv = (SwipeMenuListView) get(R.id.lv);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        //侧滑删除菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(200);//菜单宽度
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.parseColor("#ffffff"));
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        lv.setMenuCreator(creator);
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                MyDiaLog.getInstens().showCancelDiaLog(mContext, "确定删除吗?", new SelectInterface() {
                    public void confirm() {
                        Map<String, String> cook = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));

                        Map<String, String> mmap = new HashMap<>();
                        mmap.put("custId", list.get(position).getCustId());
                        mmap.put("applyStatus", "2");
                        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx",
                                "https://api.carclub.example//api/im/friend/doApply.json", mmap, cook, new VolleyRequest() {

                                    @Override
                                    protected void onMyResponse(String s) {
                                        try {
                                            JSONObject json = new JSONObject(s);
                                            if (json.getString("code").equals("0")) {
                                                list.remove(position);
                                                adapter.notifyDataSetChanged();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    protected void onMyErrorResponse(VolleyError volleyError) {

                                    }
                                });
                    }

                    public void cancel() {

                    }
                });
                return false;
            }
        });
        initData();
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    private void initData() {
        this.list.clear();
        Map<String, String> cook = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.carclub.example//api/im/apply/list.json", cook, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getString("code").equals("0")) {
                        json = json.getJSONObject("data");
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = json;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                Intent intent = new Intent(mContext, Friend_Search_Activity.class);
                int[] a = new int[2];
                rl.getLocationOnScreen(a);
                intent.putExtra("x", a[0]);
                intent.putExtra("y", a[1]);
                intent.putExtra("mlist", list);
                startActivityForResult(intent, 123);
                overridePendingTransition(0, 0);
                break;
            case R.id.tv_add:
                startActivity(new Intent(mContext, Add_Friend_Activity.class));
                break;
            case R.id.ll_phone:
                //调用权限封装类,只需执行request方法就可以申请权限,权限回调在后面doSomething
                PermissionGen.with(this)
                        .addRequestCode(100)
                        .permissions(
                                Manifest.permission.READ_CONTACTS
                        )
                        .request();
                break;
        }
    }

    //重写onRequestPermissionsResult方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        Intent intent = new Intent(mContext, PhoneDirectoryActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            initData();
        }
    }

}
