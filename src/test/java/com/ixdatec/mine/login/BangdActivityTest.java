package com.ixdatec.mine.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Server;

import static com.ixdatec.mine.login.LoginActivityTest.next;
import static com.ixdatec.mine.login.LoginActivityTest.open;
import static com.ixdatec.mine.login.LoginActivityTest.sessionUser;
import static com.ixdatec.mine.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** After a third-party login, bind a phone number with an SMS code (BangdActivity: nothing in the app opens it, so started as the host would). */
@RunWith(RobolectricTestRunner.class)
public class BangdActivityTest {

    static final String PHONE = "13900000010";
    private Server server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        MyApplication.getInstance().getMap().put("uid", "wx-openid-1");
        MyApplication.getInstance().getMap().put("nick_name", "微信用户");
        MyApplication.getInstance().getMap().put("icon_img_url", "");
        MyApplication.getInstance().getMap().put("platfromName", "Wechat");
        activity = open("BangdActivity", new Intent().putExtra("taken_str", "token-1"));
        type(activity, R.id.username, PHONE);
        Touch.tap(activity.findViewById(R.id.code_check)); // 获取验证码
        Backend.settle();
    }

    @Test
    public void bindsPhoneAndOpensMainLoggedIn() throws Exception {
        type(activity, R.id.code, server.lastSmsCode(PHONE));
        Touch.tap(activity.findViewById(R.id.logn_bn));
        Backend.settle();

        assertEquals("com.ixdatec.main.MainActivity", next(activity).getComponent().getClassName());
        assertEquals("wx-openid-1", server.state.find("users", "mobile", PHONE).optString("third_Wechat"));
        assertEquals(server.state.find("users", "mobile", PHONE).optString("cust_id"), sessionUser(server));
    }

    @Test
    public void aNumberStartingWith19GetsACode() throws Exception {
        type(activity, R.id.username, "19900000010");
        Touch.tap(activity.findViewById(R.id.code_check)); // 获取验证码
        Backend.settle();

        assertNotNull(server.lastSmsCode("19900000010"));
    }

    @Test
    public void wrongCodeBindsNothing() throws Exception {
        type(activity, R.id.code, server.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000");
        Touch.tap(activity.findViewById(R.id.logn_bn));
        Backend.settle();

        TextView text = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text);
        assertEquals("验证码错误", text.getText().toString());
        assertNull(server.state.find("users", "mobile", PHONE));
    }
}
