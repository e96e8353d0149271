package com.ixdatec.mine.login;

import android.app.Activity;
import android.content.Intent;

import com.ixdatec.R;
import com.ixdatec.testing.Backend;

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

/** J07: register an account with an SMS code, on NewRegisterActivity or RegisterActivity → CodeActivity → PassActivity. */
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
        Activity login = open("LoginActivity", null);
        login.findViewById(R.id.tv_reg).performClick();
        Activity activity = open("NewRegisterActivity", next(login));
        Backend.settle();
        type(activity, R.id.et_phoneNo, PHONE);
        type(activity, R.id.et_password, "pass1234");
        activity.findViewById(R.id.btn_yzm).performClick();
        Backend.settle();
        type(activity, R.id.et_code, server.lastSmsCode(PHONE));
        activity.findViewById(R.id.tv_reg).performClick();
        Backend.settle();

        assertEquals("com.ixdatec.main.MainActivity", next(activity).getComponent().getClassName());
        assertEquals("pass1234", server.state.find("users", "mobile", PHONE).optString("password"));
        assertEquals(server.state.find("users", "mobile", PHONE).optString("cust_id"), sessionUser(server));
    }

    @Test
    public void wrongCodeRegistersNobody() throws Exception {
        Activity activity = open("NewRegisterActivity", null);
        Backend.settle();
        type(activity, R.id.et_phoneNo, PHONE);
        type(activity, R.id.et_password, "pass1234");
        activity.findViewById(R.id.btn_yzm).performClick();
        Backend.settle();
        type(activity, R.id.et_code, server.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.tv_reg).performClick();
        Backend.settle();

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.state.find("users", "mobile", PHONE));
    }

    @Test
    public void registersThroughCodeAndPasswordScreens() throws Exception {
        Activity register = open("RegisterActivity", new Intent().putExtra("flag_login", "注册"));
        type(register, R.id.txt_phone, PHONE);
        register.findViewById(R.id.regist_next).performClick();
        Activity code = open("CodeActivity", next(register));
        code.findViewById(R.id.regist_next).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        code.findViewById(R.id.btn_yzm).performClick();
        Backend.settle();
        type(code, R.id.et_code, server.lastSmsCode(PHONE));
        code.findViewById(R.id.regist_next).performClick();
        Backend.settle();
        Activity pass = open("PassActivity", next(code));
        type(pass, R.id.password, "pass1234");
        type(pass, R.id.password_once, "pass1234");
        pass.findViewById(R.id.complete_bn).performClick();
        Backend.settle();

        assertEquals("com.ixdatec.main.MainActivity", next(pass).getComponent().getClassName());
        assertEquals("pass1234", server.state.find("users", "mobile", PHONE).optString("password"));
    }
}
