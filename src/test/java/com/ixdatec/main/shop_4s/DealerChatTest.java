package com.ixdatec.main.shop_4s;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.main.ChatIMActivity;
import com.ixdatec.main.shop_4s.vip.CarOwnerActivity;
import com.ixdatec.main.shop_4s.vip.CustomServiceActivity;
import com.ixdatec.mine.SessionListActivity;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.testing.Backend;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J43: signed in, chat with a dealer's customer service or its car-owner group; the conversations under Mine. */
@RunWith(RobolectricTestRunner.class)
public class DealerChatTest {

    @Before
    public void setUp() {
        Backend.start();
        ConversationManagerKit.getInstance().clear();
        TUIKit.logout();
    }

    private static Intent forShop(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("shopId", "4001").putExtra("name", "朝阳大众4S店");
    }

    /** Opens the chat the screen started and sends a line in it. */
    private static void chat(Intent started, String text) {
        ChatIMActivity chat = Robolectric.buildActivity(ChatIMActivity.class, started).setup().get();
        ((EditText) chat.findViewById(com.tencent.qcloud.tim.uikit.R.id.chat_message_input)).setText(text);
        chat.findViewById(com.tencent.qcloud.tim.uikit.R.id.chat_send_btn).performClick();
        Backend.settle();
    }

    @Test
    public void chatWithCustomServiceThenFindItUnderMine() {
        // signed in at LoginActivity (password), which also signs into IM
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_switch).performClick();
        ((EditText) login.findViewById(R.id.et_phoneNo)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.logn_bn).performClick();
        Backend.settle();
        CustomServiceActivity screen = Robolectric.buildActivity(CustomServiceActivity.class, forShop(CustomServiceActivity.class)).setup().get();
        Backend.settle();
        Screens.tappable(screen.findViewById(R.id.cardview)).performClick();
        Backend.settle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatIMActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("kf4001", ((ChatInfo) started.getSerializableExtra("chatInfo")).getId());
        chat(started, "请问保养多少钱");

        ActivityController<SessionListActivity> list = Robolectric.buildActivity(SessionListActivity.class).setup();
        ConversationListLayout rows = ((ConversationLayout) list.get().findViewById(R.id.conversation_layout)).getConversationList();
        TextView row = (TextView) rows.getChildAt(0);
        assertTrue(row.getText().toString(), row.getText().toString().contains("请问保养多少钱"));
        row.performClick();
        Backend.settle();
        assertEquals("kf4001", ((ChatInfo) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra("chatInfo")).getId());
    }

    @Test
    public void carOwnerGroupShowsMembersAndOpensTheGroupChat() {
        Shop4sLogin.as("10002");
        CarOwnerActivity screen = Robolectric.buildActivity(CarOwnerActivity.class, forShop(CarOwnerActivity.class)).setup().get();
        Backend.settle();
        assertEquals("1人在讨论", ((TextView) screen.findViewById(R.id.tv_people)).getText().toString());

        screen.findViewById(R.id.tv_enter_qun).performClick();
        Backend.settle();
        ChatInfo group = (ChatInfo) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra("chatInfo");
        assertEquals("group-4001", group.getId());
    }
}
