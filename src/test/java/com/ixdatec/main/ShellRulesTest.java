package com.ixdatec.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.MyApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths the shell rests on. */
@RunWith(RobolectricTestRunner.class)
public class ShellRulesTest {
    private Application app;
    private Server server;

    @Before
    public void setUp() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    private void offer(String version, int must) throws Exception {
        server.state.add("appVersions", new JSONObject().put("app_version_id", version).put("platform", "android")
                .put("version", version).put("is_must", must).put("description1", "")
                .put("download_url", "http://api.carservice.example/download/ixdatec.apk"));
    }

    @Test
    public void anOptionalUpdatePutOffIsNotOfferedAgainTheSameDayAForcedOneCannotBePutOff() throws Exception {
        Start.launch(new Intent(app, MainActivity.class));
        assertNull("no newer version, no prompt", shadowOf(app).getLatestPopupWindow());

        offer("4.0.7", 0);
        Start.launch(new Intent(app, MainActivity.class));
        PopupWindow optional = shadowOf(app).getLatestPopupWindow();
        Touch.tap(optional.getContentView().findViewById(R.id.tv_cancle)); // 再等等
        Start.launch(new Intent(app, MainActivity.class));
        assertSame(optional, shadowOf(app).getLatestPopupWindow());

        offer("4.1.0", 1);
        Start.launch(new Intent(app, MainActivity.class));
        View forced = shadowOf(app).getLatestPopupWindow().getContentView();
        assertNotNull(forced.findViewById(R.id.btn_update));
        assertNull(forced.findViewById(R.id.tv_cancle));
    }

    @Test
    public void withoutTheTilesTheSplashStillGoesOnAndAStaleSessionIsDropped() throws Exception {
        server.route("api/serviceColumnNew.json", r -> {
            r.status = 500;
            return Server.fail("服务器错误");
        });
        MyApplication.preferences.edit().putBoolean("isFirst11", false)
                .putString("cookie2", "{\"JSESSIONID\":\"expired\"}").commit();
        Start.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent main = Start.nextStarted(app);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(main.getSerializableExtra("mHomeItemList"));

        Start.launch(main);
        assertNull(MyApplication.preferences.getString("cookie2", null));
    }

    @Test
    public void aBannerPageWithoutSchemeIsLoadedOverHttpsAsTheAppPlatform() throws Exception {
        server.state.add("homeImages", new JSONObject().put("content_id", "1309").put("position", "toplist").put("sort", 0)
                .put("img_url", "upload/banner/spring.png").put("img_href", "wap.carservice.example/wap/activity/spring.htm?platform=webApp").put("clicks", 0));
        Activity main = Start.toMainAsReturningUser(app);
        ViewPager top = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        Touch.tap(ShellJobsTest.shownPage(top)); // the first top banner
        Intent next = Start.nextStarted(app);
        assertEquals(HoneImgActivity.class.getName(), next.getComponent().getClassName());
        View page = Start.launch(next).findViewById(R.id.webImg);
        assertEquals("https://wap.carservice.example/wap/activity/spring.htm?platform=app", shadowOf((WebView) page).getLastLoadedUrl());
    }

    @Test
    public void pushesThatNameNoScreenOpenNothingAndTheShopPushAsksForLogin() throws Exception {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"push_type\":\"3\"}"));
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"push_type\":\"12\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"push_type\":\"21\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
