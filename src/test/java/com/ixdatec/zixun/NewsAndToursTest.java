package com.ixdatec.zixun;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.main.ShellJobsTest;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.mine.mydrivingtour.MyDrivingTourActivity;
import com.ixdatec.mine.mydrivingtour.MyzijiayouWebViewActivity;
import com.ixdatec.mine.mydrivingtour.Myzijiayou_orderInfo_Activity;
import com.ixdatec.testing.Backend;
import com.ixdatec.utils.Tools;
import com.ixdatec.zixun.zjy.ZJY_Main_Activity;
import com.ixdatec.zixun.zjy.Zijiayou_orderInfo_Activity;
import com.ixdatec.zixun.zjy.Zjy_Pc_Activity;
import com.ixdatec.testing.Touch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Car news (from Find's 资讯 tab) and self-drive tours (Find's 自驾游 tab; a tour from its page: sign up as a passenger; my tours), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndToursTest {

    @Before
    public void start() {
        Backend.start();
    }

    /** Find, which nothing in the app opens: hosted as a pager would, which shows its page to the user. */
    private static FragmentActivity find() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Find_Fragment find = new Find_Fragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        find.setUserVisibleHint(true);
        Backend.settle();
        return host;
    }

    /** Taps the list's row where it shows. */
    private static void tapRow(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        Touch.tap(list.getChildAt(position - list.getFirstVisiblePosition()));
        Backend.settle();
    }

    /** Find's 自驾游 tab (shown first), the tour's row: its page. */
    private static ZijiayouWebViewActivity tour() {
        FragmentActivity host = find();
        ListView list = (ListView) host.findViewById(R.id.driving_tour);
        assertEquals(1, list.getAdapter().getCount());
        tapRow(list, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("301", next.getStringExtra("id"));
        ZijiayouWebViewActivity tour = Robolectric.buildActivity(ZijiayouWebViewActivity.class, next).setup().get();
        Backend.settle();
        return tour;
    }

    @Test
    public void findsTabsSwitchBetweenTheNewsWhoseArticlesOpenAndTheTours() {
        MineLogin.as("10001");
        FragmentActivity host = find();
        Touch.tap(host.findViewById(R.id.find_zixun));
        Backend.settle();
        ListView list = (ListView) host.findViewById(R.id.driving_zixun);
        assertEquals(2, list.getAdapter().getCount());

        tapRow(list, 1);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ZixunWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("冬季用车保养指南", next.getStringExtra("title"));
        assertEquals("http://app.carnews.example/news/2.html", next.getStringExtra("url"));

        Touch.tap(host.findViewById(R.id.find_zijiayou));
        Backend.settle();
        assertEquals(1, ((ListView) host.findViewById(R.id.driving_tour)).getAdapter().getCount());
    }

    @Test
    public void aTourListRefreshedAfterLoadingMoreLoadsItsSecondPageNext() throws Exception {
        JSONObject tour = Backend.server().state.find("gos", "gos_id", "301");
        for (int i = 2; i <= 25; i++) {
            Backend.server().state.add("gos", new JSONObject(tour.toString()).put("gos_id", String.valueOf(300 + i)));
        }
        FragmentActivity host = find();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list shows its answer a second later
        ListView list = (ListView) host.findViewById(R.id.driving_tour);
        ShellJobsTest.pullUp(list);
        assertEquals(20, list.getAdapter().getCount());

        pullDown(list);
        assertEquals(10, list.getAdapter().getCount());
        ShellJobsTest.pullUp(list);
        assertEquals(20, list.getAdapter().getCount());
        tapRow(list, 10);
        assertEquals("311", shadowOf(host).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void aTourListWhoseRefreshCannotBeReadKeepsItsRows() throws Exception {
        FragmentActivity host = find();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = (ListView) host.findViewById(R.id.driving_tour);
        Backend.server().state.find("gos", "gos_id", "301").remove("img_path"); // its picture taken down
        pullDown(list);
        assertEquals(1, list.getAdapter().getCount());
        tapRow(list, 0);
        assertEquals("301", shadowOf(host).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void aTourPageThatCannotBeReadStillLetsTheListRefresh() throws Exception {
        JSONObject tour = Backend.server().state.find("gos", "gos_id", "301");
        for (int i = 2; i <= 12; i++) {
            Backend.server().state.add("gos", new JSONObject(tour.toString()).put("gos_id", String.valueOf(300 + i)));
        }
        Backend.server().state.find("gos", "gos_id", "312").remove("img_path"); // its picture taken down
        FragmentActivity host = find();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = (ListView) host.findViewById(R.id.driving_tour);
        ShellJobsTest.pullUp(list);
        pullDown(list);
        assertEquals(10, list.getAdapter().getCount());
    }

    /** A finger flings the list to its top and drags it down: a refresh, whose answer shows a second later. */
    private static void pullDown(ListView list) {
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        ShellJobsTest.drag(list, -list.getHeight() / 2);
        Backend.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tourListOpensTheTourWhereASecondSignUpIsRefused() {
        MineLogin.as("10001");
        ZijiayouWebViewActivity tour = tour();
        WebView web = (WebView) tour.findViewById(R.id.zixun_web);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.vendor.example/gos/301.html?tojoin=1");
        Backend.settle();
        assertEquals("您已经报名了该自驾游", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPassengerSignsUpForTheTourFromItsPage() throws Exception {
        Zjy_Pc_Activity form = carpoolForm();
        Touch.tap(form.findViewById(R.id.tv_submitInfo)); // 提交
        Backend.settle();

        // the JSON body is read: one passenger at the carpool price, held as a tour order
        Intent order = shadowOf(form).getNextStartedActivity();
        assertEquals(Zijiayou_orderInfo_Activity.class.getName(), order.getComponent().getClassName());
        JSONObject held = null;
        for (JSONObject o : Backend.server().state.list("gosOrders")) {
            held = "10002".equals(o.optString("cust_id")) ? o : held;
        }
        assertEquals("1", held.getString("type"));
        assertEquals("李娜", held.getJSONArray("people").getJSONObject(0).getString("real_name"));
    }

    /** The tour's page as passenger 10002, 拼车, and the carpool form filled in. */
    private static Zjy_Pc_Activity carpoolForm() throws Exception {
        MineLogin.as("10002");
        ZijiayouWebViewActivity tour = tour();
        WebView web = (WebView) tour.findViewById(R.id.zixun_web);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.vendor.example/gos/301.html?tojoin=1");
        Backend.settle();
        Intent join = shadowOf(tour).getNextStartedActivity();
        assertEquals(ZJY_Main_Activity.class.getName(), join.getComponent().getClassName());
        ZJY_Main_Activity ways = Robolectric.buildActivity(ZJY_Main_Activity.class, join).setup().get();
        Backend.settle();
        Touch.tap(ways.findViewById(R.id.btn_pingche)); // 拼车
        Intent ride = shadowOf(ways).getNextStartedActivity();
        assertEquals(Zjy_Pc_Activity.class.getName(), ride.getComponent().getClassName());
        Zjy_Pc_Activity form = Robolectric.buildActivity(Zjy_Pc_Activity.class, ride).setup().get();
        ((EditText) form.findViewById(R.id.baoming_name)).setText("李娜");
        ((EditText) form.findViewById(R.id.baoming_shenfen)).setText("310101198801200020");
        ((EditText) form.findViewById(R.id.baoming_tel)).setText("13800000002");
        // filling the form takes a user longer than the second Tools.isFastClick waits after the page's tap
        Field lastTap = Tools.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        return form;
    }

    @Test
    public void myToursLeadToTheTourOrder() {
        MineLogin.as("10001");
        // only the unused Infor_Fragment opens my tours: started as the host would
        MyDrivingTourActivity screen = Robolectric.buildActivity(MyDrivingTourActivity.class).setup().get();
        Backend.settle();
        ListView list = (ListView) screen.findViewById(R.id.my_driving_tour);
        assertEquals(1, list.getAdapter().getCount());

        tapRow(list, 0);
        Intent web = shadowOf(screen).getNextStartedActivity();
        MyzijiayouWebViewActivity tour = Robolectric.buildActivity(MyzijiayouWebViewActivity.class, web).setup().get();
        Touch.tap(tour.findViewById(R.id.order_info));
        Intent order = shadowOf(tour).getNextStartedActivity();
        assertEquals(Myzijiayou_orderInfo_Activity.class.getName(), order.getComponent().getClassName());
        assertEquals("3301", order.getStringExtra("id"));
        Myzijiayou_orderInfo_Activity info = Robolectric.buildActivity(Myzijiayou_orderInfo_Activity.class, order).setup().get();
        Backend.settle();
        assertEquals("我要开车", ((TextView) info.findViewById(R.id.zijiayou_type)).getText().toString());
    }

    @Test
    public void aSignUpAnsweredAfterTheTimeoutIsHeldOnce() throws Exception {
        Zjy_Pc_Activity form = carpoolForm();
        int before = Backend.server().state.list("gosOrders").size();
        Server.Handler orders = Backend.server().route("api/gos_order.json");
        Backend.server().route("api/gos_order.json", r -> {
            Thread.sleep(10500); // a slow network: longer than the form's 10 s timeout
            return orders.handle(r);
        });
        Touch.tap(form.findViewById(R.id.tv_submitInfo)); // 提交
        for (int i = 0; i < 3; i++) {
            Backend.settle();
        }
        assertEquals(before + 1, Backend.server().state.list("gosOrders").size());
        assertEquals("请求网络失败", ShadowToast.getTextOfLatestToast());
    }
}
