package com.ixdatec.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.mine.CommonServiceActivity;
import com.ixdatec.mine.ddby_ts.Ddby_order_Activity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.vip.StoresTab;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shell: the first run's guide, the update offer, the home screen and opened pushes, from the app's start against the backend stand-in (the campaign page home pops up: ShellWebTest). */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    private Application app;
    private Server server;

    @Before
    public void setUp() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    static void logIn(Server server) {
        server.state.sessions.put("shell-test", "10001");
        MyApplication.preferences.edit().putString("cookie2", "{\"JSESSIONID\":\"shell-test\"}").commit();
    }

    @Test
    public void firstRunShowsTheGuideLaterRunsGoStraightToTheMainScreen() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Start.launch(launcher);
        Intent guide = Start.nextStarted(app);
        assertEquals(WelComeActivity.class.getName(), guide.getComponent().getClassName());
        ViewPager pages = (ViewPager) Start.launch(guide).findViewById(R.id.guide_pager);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false); // swiped through to the last page
        Touch.tap(shownPage(pages).findViewById(R.id.img));
        assertEquals(MainActivity.class.getName(), Start.nextStarted(app).getComponent().getClassName());

        Start.launch(launcher);
        Intent main = Start.nextStarted(app);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(5, ((List<?>) main.getSerializableExtra("mHomeItemList")).size());
    }

    @Test
    public void theStandInsNewerVersionIsOfferedAndItsDownloadChecked() throws Exception {
        server.state.add("appVersions", new JSONObject().put("app_version_id", "2").put("platform", "android")
                .put("version", "4.1.0").put("is_must", 0).put("description1", "新增加油卡")
                .put("download_url", "http://api.carservice.example/download/ixdatec.apk"));
        Start.launch(new Intent(app, MainActivity.class));
        View prompt = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("4.1.0", ((TextView) prompt.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("新增加油卡", ((TextView) prompt.findViewById(R.id.tv_memo)).getText().toString());

        Touch.tap(prompt.findViewById(R.id.tv_sure)); // 去升级
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the stand-in's package is not signed as the app: it is not installed
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(server.log().contains("GET api.carservice.example/download/ixdatec.apk"));
    }

    @Test
    public void homeShowsMyDefaultCarTilesAndBannersAndTheyOpenTheirScreens() throws Exception {
        logIn(server);
        Activity main = Start.toMainAsReturningUser(app);
        assertEquals("京A12345", ((TextView) main.findViewById(R.id.tv_brand_name)).getText().toString());
        assertEquals("398.00", ((TextView) main.findViewById(R.id.tv_tui_jian)).getText().toString());
        RecyclerView tiles = (RecyclerView) main.findViewById(R.id.rl_items_service);
        assertEquals(5, tiles.getAdapter().getItemCount());

        Touch.tap(tiles.getChildAt(2)); // 美容
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonServiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("mr", next.getStringExtra("type"));
        Activity beauty = Start.launch(next);
        View back = beauty.findViewById(R.id.xiche_back);
        assertTrue(back.isShown() && back.getHeight() > 0); // above the list, not squeezed to 0
        Start.tap(beauty.getWindow().getDecorView(), "购买");
        View buy = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("￥30.00", ((TextView) buy.findViewById(R.id.tv_curent_price)).getText().toString());

        ViewPager banners = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(2, banners.getAdapter().getCount());
        banners.setCurrentItem(1, false); // swiped to the second banner: a web page
        Touch.tap(shownPage(banners).findViewById(R.id.image));
        Backend.settle();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(HoneImgActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://wap.carservice.example/wap/activity/spring.htm", page.getStringExtra("urlImg"));
        assertEquals(1, server.state.find("homeImages", "content_id", "1302").getInt("clicks"));
    }

    @Test
    public void aStoresServiceShowsItsDescriptionNotWhenItWasAdded() throws Exception {
        for (JSONObject store : server.state.list("stores")) {
            JSONArray services = store.getJSONArray("storeChild");
            for (int i = 0; i < services.length(); i++) {
                services.getJSONObject(i).put("description", "含内饰吸尘").put("created_at", "2026-11-01 09:00:00");
            }
        }
        logIn(server);
        Activity main = Start.toMainAsReturningUser(app);
        Touch.tap(((RecyclerView) main.findViewById(R.id.rl_items_service)).getChildAt(2)); // 美容
        Activity beauty = Start.launch(shadowOf(app).getNextStartedActivity());
        View row = StoresTab.row((ListView) beauty.findViewById(R.id.content_view), 0);
        assertEquals("含内饰吸尘", ((TextView) row.findViewById(R.id.miaoshu)).getText().toString());
    }

    @Test
    public void aLoadMoreOfTheBeautyStoresTheBackendRefusesIsAskedForTheSamePageNextTime() throws Exception {
        logIn(server);
        Activity main = Start.toMainAsReturningUser(app);
        Touch.tap(((RecyclerView) main.findViewById(R.id.rl_items_service)).getChildAt(2)); // 美容
        Activity beauty = Start.launch(shadowOf(app).getNextStartedActivity());
        final Server.Handler stores = server.route("api/stores_list.json");
        final List<String> asked = new ArrayList<>();
        server.route("api/stores_list.json", r -> {
            asked.add(r.param("offset"));
            return asked.size() == 1 ? Server.fail("服务器繁忙") : stores.handle(r);
        });
        ListView list = (ListView) beauty.findViewById(R.id.content_view);
        pullUp(list);
        pullUp(list);
        assertEquals(Arrays.asList("1", "1"), asked);
    }

    @Test
    public void homeShowsMyDefaultCarAlsoWhenItsModelHasNoOfferPrice() throws Exception {
        logIn(server);
        server.state.find("cars", "cust_car_id", "201").remove("preferentialPrice");
        Activity main = Start.toMainAsReturningUser(app);
        assertEquals("京A12345", ((TextView) main.findViewById(R.id.tv_brand_name)).getText().toString());
    }

    @Test
    public void aBannerPagesPayAlertOpensPaymentWithTheOrdersNameAndAmount() throws Exception {
        logIn(server);
        Activity main = Start.toMainAsReturningUser(app);
        ViewPager banners = (ViewPager) main.findViewById(R.id.viewpager);
        banners.setCurrentItem(1, false); // the banner that is a web page
        Touch.tap(shownPage(banners).findViewById(R.id.image));
        Backend.settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HoneImgActivity.class.getName(), next.getComponent().getClassName());
        WebView page = (WebView) Start.launch(next).findViewById(R.id.webImg);
        // the page alerts the order made by its pay button; the order's name holds an underscore
        shadowOf(page).getWebChromeClient().onJsAlert(page, page.getUrl(), "orderId=9001_orderName=精洗_SUV_orderAmt=35.00", new JsResult(r -> { }));
        Intent pay = Start.nextStarted(app);
        assertEquals(ShanPayActiviy.class.getName(), pay.getComponent().getClassName());
        assertEquals("35.00", pay.getStringExtra("order_amt"));
        assertEquals("精洗_SUV", pay.getStringExtra("body"));
        assertEquals("9001", pay.getStringExtra("orderNo"));
    }

    @Test
    public void theBeautyStoresPulledUpAddTheirNextPage() throws Exception {
        JSONObject beauty = server.state.find("stores", "store_id", "502");
        for (int i = 0; i < 10; i++) {
            server.state.add("stores", new JSONObject(beauty.toString()).put("store_id", "60" + i).put("store_name", "美容分店" + i));
        }
        logIn(server);
        Activity main = Start.toMainAsReturningUser(app);
        Touch.tap(((RecyclerView) main.findViewById(R.id.rl_items_service)).getChildAt(2)); // 美容
        ListView stores = (ListView) Start.launch(shadowOf(app).getNextStartedActivity()).findViewById(R.id.content_view);
        assertEquals(10, stores.getAdapter().getCount());
        pullUp(stores);
        assertEquals(11, stores.getAdapter().getCount());
    }

    /** A finger flings the list to its last row, drags it up to its end, then once more past it. */
    public static void pullUp(ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < 20 && !(list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight()); i++) {
            drag(list, list.getHeight() / 2);
        }
        drag(list, list.getHeight() / 2);
        Backend.settle();
    }

    static void pullDown(ListView list) {
        drag(list, -list.getHeight() / 2);
        Backend.settle();
    }

    /** A slow drag up by dy px (down if dy is negative) from near the list's bottom. */
    public static void drag(ListView list, int dy) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float y = at[1] + list.getHeight() - 10;
        long now = SystemClock.uptimeMillis();
        View window = list.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x, y - dy * i / 10f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y - dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The page a pager shows now. */
    static View shownPage(ViewPager pager) {
        shadowOf(Looper.getMainLooper()).idle(); // laid out
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void anOpenedPushOpensTheScreenItsPushTypeNames() throws Exception {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"push_type\":\"3\",\"srv_order_id\":\"90001\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent order = shadowOf(app).getNextStartedActivity();
        assertNotNull(order);
        assertEquals(Ddby_order_Activity.class.getName(), order.getComponent().getClassName());
        assertEquals("90001", order.getStringExtra("srv_order_id"));
        assertEquals("ddby", order.getStringExtra("zzq_order_type"));
    }
}
