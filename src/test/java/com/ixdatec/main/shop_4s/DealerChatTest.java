package com.ixdatec.main.shop_4s;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.main.ChatIMActivity;
import com.ixdatec.main.shop_4s.vip.CarOwnerActivity;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.utils.MyApplication;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signed in, chat with a dealer's customer service or its car-owner group; the conversations under Mine. */
@RunWith(RobolectricTestRunner.class)
public class DealerChatTest {

    @Before
    public void setUp() {
        Backend.start();
        ConversationManagerKit.getInstance().clear();
        TUIKit.logout();
    }

    private static ChatInfo chatStarted() throws Exception {
        Intent started = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals(ChatIMActivity.class.getName(), started.getComponent().getClassName());
        return (ChatInfo) started.getSerializableExtra("chatInfo");
    }

    @Test
    public void chatWithCustomServiceThenFindItUnderMine() throws Exception {
        // Mine, not signed in: the app asks for the login (password), which also signs into IM
        MyApplication.editor.remove("cookie2").commit();
        Activity main = Screens.mine();
        Activity login = Screens.next();
        assertEquals(LoginActivity.class, login.getClass());
        Screens.tap(login, R.id.tv_switch);
        ((EditText) login.findViewById(R.id.et_phoneNo)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        Screens.tap(login, R.id.logn_bn);
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent()); // the host hands the login back: Mine shows
        Backend.settle();

        // the dealer's page, 品牌会员, 在线咨询, the customer service card
        Screens.tap(Screens.dealerPage(main), R.id.lin_hui_yuan);
        Screens.tap(Screens.next(), R.id.lin_zixun);
        Screens.tap(Screens.next(), R.id.cardview);
        Activity chat = Screens.next();
        assertEquals("kf4001", ((ChatInfo) chat.getIntent().getSerializableExtra("chatInfo")).getId());
        ((EditText) chat.findViewById(com.tencent.qcloud.tim.uikit.R.id.chat_message_input)).setText("请问保养多少钱");
        Screens.tap(chat, com.tencent.qcloud.tim.uikit.R.id.chat_send_btn);

        // Mine's messages: the conversation, which opens the chat again
        Screens.tap(main, R.id.iv_msg);
        ConversationListLayout rows = ((ConversationLayout) Screens.next().findViewById(R.id.conversation_layout)).getConversationList();
        TextView row = (TextView) rows.getChildAt(0);
        assertTrue(row.getText().toString(), row.getText().toString().contains("请问保养多少钱"));
        Screens.tap(row);
        assertEquals("kf4001", chatStarted().getId());
    }

    @Test
    public void carOwnerGroupShowsMembersAndOpensTheGroupChat() throws Exception {
        Shop4sLogin.as("10001");
        Screens.tap(Screens.dealerPage(), R.id.tv_buluo); // 车主部落
        Activity screen = Screens.next();
        assertEquals(CarOwnerActivity.class, screen.getClass());
        assertEquals("1人在讨论", ((TextView) screen.findViewById(R.id.tv_people)).getText().toString());

        Screens.tap(screen, R.id.tv_enter_qun); // 进入群聊
        assertEquals("group-4001", chatStarted().getId());
    }

    @Test
    public void carOwnerGroupWithoutItsChatGroupStillShowsMembers() throws Exception {
        Shop4sLogin.as("10001");
        Server.Handler members = Backend.server().route("api/commodity/4s/group/member.json");
        Backend.server().route("api/commodity/4s/group/member.json", r -> {
            JSONObject answer = (JSONObject) members.handle(r);
            answer.remove("GroupMsg"); // the dealer has no chat group yet
            return answer;
        });
        Screens.tap(Screens.dealerPage(), R.id.tv_buluo); // 车主部落
        Activity screen = Screens.next();
        assertEquals("1人在讨论", ((TextView) screen.findViewById(R.id.tv_people)).getText().toString());
    }
}
