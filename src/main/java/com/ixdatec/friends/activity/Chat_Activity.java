package com.ixdatec.friends.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.base.BaseActivity;
import com.ixdatec.friends.bean.Messages;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 和好友聊天；从发红包页回来时（带"params"）先把优惠券红包发出去
 */
public class Chat_Activity extends BaseActivity {
    private ChatLayout chat_layout;
    private TextView tv_red;
    private Messages messages;
    private ChatInfo chatInfo;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_friend_chat);
    }

    @Override
    protected void bindViews() {
        chat_layout = get(R.id.chat_layout);
        tv_red = get(R.id.tv_red);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        messages = (Messages) getIntent().getSerializableExtra("messages");
        chatInfo = new ChatInfo();
        chatInfo.setId(messages.getCustId());
        chatInfo.setChatName(messages.getNickName());
        chat_layout.initDefault();
        chat_layout.setChatInfo(chatInfo);
        String params = getIntent().getStringExtra("params");
        if (params != null && savedInstanceState == null) {
            sendRedPacket(params);
        }
    }

    /** 发优惠券红包：券转到好友名下，会话里记一条红包消息 */
    private void sendRedPacket(String params) {
        Map<String, String> map = new HashMap<>();
        map.put("params", params);
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.carclub.example//api/im/msg/send.json", map,
                SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}")), new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                try {
                    JSONObject jb = new JSONObject(result);
                    if (jb.getString("code").equals("0")) {
                        ConversationManagerKit.getInstance().sendMessage(chatInfo, "[优惠券红包]");
                        chat_layout.setChatInfo(chatInfo);
                    } else {
                        ToastUtils.showToast(mContext, jb.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                ToastUtils.showToast(mContext, "网络出错");
            }
        });
    }

    @Override
    protected void setListener() {
        tv_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Give_Activity.class);
                intent.putExtra("custId", messages.getCustId());
                intent.putExtra("url", messages.getIconImgUrl());
                intent.putExtra("nickName", messages.getNickName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chat_layout.exitChat();
    }
}
