package com.ixdatec.mine.login;

import android.app.Activity;
import android.content.Intent;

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

import static com.ixdatec.mine.login.LoginActivityTest.next;
import static com.ixdatec.mine.login.LoginActivityTest.open;
import static com.ixdatec.mine.login.LoginActivityTest.sessionUser;
import static com.ixdatec.mine.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Register an account with an SMS code, on NewRegisterActivity or RegisterActivity → CodeActivity → PassActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    static final String PHONE = "13900000009";
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @Test
    public void registersWithSmsCodeAndOpensMainLoggedIn() throws Exception {
        Activity activity = register();
        type(activity, R.id.et_phoneNo, PHONE);
        type(activity, R.id.et_password, "pass1234");
        Touch.tap(activity.findViewById(R.id.btn_yzm));
        Backend.settle();
        type(activity, R.id.et_code, server.lastSmsCode(PHONE));
        Touch.tap(activity.findViewById(R.id.tv_reg));
        Backend.settle();

        assertEquals("com.ixdatec.main.MainActivity", next(activity).getComponent().getClassName());
        assertEquals("pass1234", server.state.find("users", "mobile", PHONE).optString("password"));
        assertEquals(server.state.find("users", "mobile", PHONE).optString("cust_id"), sessionUser(server));
    }

    @Test
    public void wrongCodeRegistersNobody() throws Exception {
        Activity activity = register();
        type(activity, R.id.et_phoneNo, PHONE);
        type(activity, R.id.et_password, "pass1234");
        Touch.tap(activity.findViewById(R.id.btn_yzm));
        Backend.settle();
        type(activity, R.id.et_code, server.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000");
        Touch.tap(activity.findViewById(R.id.tv_reg));
        Backend.settle();

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.state.find("users", "mobile", PHONE));
    }

    @Test
    public void loginLinkShowsTheLoginScreen() throws Exception {
        Activity activity = register();
        Touch.tap(activity.findViewById(R.id.tv_login));

        // the screen started last is the one on top
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /** 注册 on the login the Mine tab opens. */
    private static Activity register() throws Exception {
        Activity login = LoginActivityTest.fromMineTab();
        Touch.tap(login.findViewById(R.id.tv_reg));
        Activity activity = Start.launch(next(login));
        Backend.settle();
        return activity;
    }

    /** RegisterActivity is opened by nothing in the app: started as the host would. */
    @Test
    public void registersThroughCodeAndPasswordScreens() throws Exception {
        Activity register = open("RegisterActivity", new Intent().putExtra("flag_login", "注册"));
        type(register, R.id.txt_phone, PHONE);
        Touch.tap(register.findViewById(R.id.regist_next));
        Activity code = Start.launch(next(register));
        Touch.tap(code.findViewById(R.id.regist_next));
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        Touch.tap(code.findViewById(R.id.btn_yzm));
        Backend.settle();
        type(code, R.id.et_code, server.lastSmsCode(PHONE));
        Touch.tap(code.findViewById(R.id.regist_next));
        Backend.settle();
        Activity pass = Start.launch(next(code));
        type(pass, R.id.password, "pass1234");
        type(pass, R.id.password_once, "pass1234");
        Touch.tap(pass.findViewById(R.id.complete_bn));
        Backend.settle();

        assertEquals("com.ixdatec.main.MainActivity", next(pass).getComponent().getClassName());
        assertEquals("pass1234", server.state.find("users", "mobile", PHONE).optString("password"));
    }
}
