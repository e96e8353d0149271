package com.ixdatec.mine.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.main.MainActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with phone and SMS code, or with phone and password, from LoginActivity, which the Mine tab opens for a user not logged in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    static final String PHONE = "13800000001";
    private Server server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        activity = fromMineTab();
        type(activity, R.id.et_phoneNo, PHONE);
    }

    @Test
    public void smsCodeLoginKeepsSessionAndReturnsToCaller() {
        Touch.tap(activity.findViewById(R.id.btn_yzm));
        Backend.settle();
        type(activity, R.id.et_code, server.lastSmsCode(PHONE));
        Touch.tap(activity.findViewById(R.id.logn_bn));
        Backend.settle();

        assertTrue(activity.isFinishing());
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals("10001", sessionUser(server));
    }

    @Test
    public void passwordLoginRefusesWrongPasswordThenLogsIn() {
        Touch.tap(activity.findViewById(R.id.tv_switch)); // 密码登录
        type(activity, R.id.et_password, "wrong1");
        Touch.tap(activity.findViewById(R.id.logn_bn));
        Backend.settle();
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        type(activity, R.id.et_password, "123456");
        Touch.tap(activity.findViewById(R.id.logn_bn));
        Backend.settle();
        assertTrue(activity.isFinishing());
        assertEquals("10001", sessionUser(server));
    }

    @Test
    public void wrongCodeIsRefused() {
        Touch.tap(activity.findViewById(R.id.btn_yzm));
        Backend.settle();
        type(activity, R.id.et_code, "000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000");
        Touch.tap(activity.findViewById(R.id.logn_bn));
        Backend.settle();

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(null, sessionUser(server));
    }

    @Test
    public void emptyCodeSendsNothing() {
        int sent = server.log().size();
        Touch.tap(activity.findViewById(R.id.logn_bn));
        Backend.settle();

        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.log().size());
    }

    /** The login a user not logged in gets by tapping the Mine tab. */
    static LoginActivity fromMineTab() throws Exception {
        // never destroyed: MainActivity.onDestroy ends the process
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        Touch.tap(main.findViewById(R.id.lay5)); // 我的
        Intent login = next(main);
        assertEquals("Infor_Fragment", login.getStringExtra("middle_login"));
        return (LoginActivity) Start.launch(login);
    }

    /** The customer of the session kept in "cookie2", as the stand-in knows it. */
    static String sessionUser(Server server) {
        String token = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}")).get(Server.SESSION_COOKIE);
        return server.state.sessions.get(token);
    }

    static Activity open(String name, Intent intent) throws ReflectiveOperationException {
        Class<? extends Activity> screen = Class.forName("com.ixdatec.mine.login." + name).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
