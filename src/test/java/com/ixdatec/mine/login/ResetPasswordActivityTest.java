package com.ixdatec.mine.login;

import android.app.Activity;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Server;

import static com.ixdatec.mine.login.LoginActivityTest.PHONE;
import static com.ixdatec.mine.login.LoginActivityTest.next;
import static com.ixdatec.mine.login.LoginActivityTest.sessionUser;
import static com.ixdatec.mine.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;

/** Reset a forgotten password with an SMS code, then log in with it. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    private Server server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Activity login = LoginActivityTest.fromMineTab();
        Touch.tap(login.findViewById(R.id.tv_forget)); // 忘记密码
        activity = Start.launch(next(login));
        Backend.settle();
        type(activity, R.id.et_phoneNo, PHONE);
        type(activity, R.id.et_password, "newpass1");
        Touch.tap(activity.findViewById(R.id.btn_yzm));
        Backend.settle();
    }

    @Test
    public void resetsPasswordAndLogsIn() throws Exception {
        type(activity, R.id.et_code, server.lastSmsCode(PHONE));
        Touch.tap(activity.findViewById(R.id.tv_reg));
        Backend.settle();

        assertEquals("com.ixdatec.main.MainActivity", next(activity).getComponent().getClassName());
        assertEquals("newpass1", server.state.find("users", "mobile", PHONE).optString("password"));
        assertEquals("10001", sessionUser(server));
    }

    @Test
    public void wrongCodeKeepsOldPassword() throws Exception {
        type(activity, R.id.et_code, server.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000");
        Touch.tap(activity.findViewById(R.id.tv_reg));
        Backend.settle();

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", server.state.find("users", "mobile", PHONE).optString("password"));
    }
}
