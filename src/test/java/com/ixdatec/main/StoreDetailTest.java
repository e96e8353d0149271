package com.ixdatec.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.common.PayActiviy;
import com.ixdatec.constant.Constants;
import com.ixdatec.main.service.SellServiceActivity;
import com.ixdatec.main.xiche.Show_Photo_Activity;
import com.ixdatec.main.xiche.XicheCommentActivity;
import com.ixdatec.main.xiche.Xiche_OrderActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.ButterKnifeClicks;
import com.ixdatec.mine.MineInfoFragment;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.youhuijuan.YouhuiquanActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.Tools;
import com.ixdatec.vip.StoresTab;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A store's page, booking a car wash there, and (from a coupon) the stores that take part in the platform's services. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailTest {

    private Server server;

    @Before
    public void loggedIn() throws Exception {
        server = Backend.start();
        server.state.sessions.put("stores-test", "10001");
        MyApplication.preferences.edit().putString("cookie2", "{\"JSESSIONID\":\"stores-test\"}").commit();
    }

    @Test
    public void storePageShowsServicesPhotosAndReviews() throws Exception {
        // from the stores tab
        Service_new_Activity store = open((ListView) StoresTab.tab(R.id.lay3).findViewById(R.id.content_view), "国贸洗车中心");
        assertEquals("北京市朝阳区建国门外大街1号", text(store, R.id.shop_address));
        assertEquals("08:00-20:00", text(store, R.id.run_time));
        ListView reviews = (ListView) store.findViewById(R.id.comment_list);
        assertEquals(2, reviews.getAdapter().getCount());
        assertEquals("标准洗车", ((TextView) washList(store).getAdapter().getView(0, null, washList(store))
                .findViewById(R.id.xiche_content)).getText().toString());

        Touch.tap(store.findViewById(R.id.shop_img));
        Intent photos = shadowOf(store).getNextStartedActivity();
        assertEquals(Show_Photo_Activity.class.getName(), photos.getComponent().getClassName());
        assertEquals("http://api.carservice.example/upload/store/501.png", photos.getStringArrayListExtra("imgList").get(0));
        Touch.tap(store.findViewById(R.id.chakan));
        Intent all = shadowOf(store).getNextStartedActivity();
        assertEquals(XicheCommentActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("501", all.getStringExtra("id"));

        Touch.tap(store.findViewById(R.id.sao_miao));
        Intent code = shadowOf(store).getNextStartedActivity();
        assertEquals(Shangjia_Zing_Activity.class.getName(), code.getComponent().getClassName());
        assertEquals("501", new JSONObject(code.getStringExtra("map_er")).getString("shop_id"));

        Touch.tap(store.findViewById(R.id.go_map));
        Activity map = Start.launch(shadowOf(store).getNextStartedActivity());
        assertEquals("北京市朝阳区建国门外大街1号", text(map, R.id.service_address));
        Marker marker = ((MapView) map.findViewById(R.id.bmapView)).getMap().getMarkers().get(0);
        assertEquals(39.9093, marker.getPosition().latitude, 1e-9);
        assertEquals(116.4612, marker.getPosition().longitude, 1e-9);
    }

    @Test
    public void carWashIsBookedAndHandedToTheCashier() throws Exception {
        // the home screen's 洗车, then the wash store
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        Start.tap(main.getWindow().getDecorView(), "洗车");
        Activity washes = Start.launch(Start.nextStarted(RuntimeEnvironment.getApplication()));
        settleOn("api/stores_list.json");
        Service_new_Activity store = open((ListView) washes.findViewById(R.id.content_view), "国贸洗车中心");
        Touch.tap(StoresTab.row(washList(store), 0));
        assertEquals("25.00", text(store, R.id.shop_money));
        StoresTab.pause();
        Touch.tap(store.findViewById(R.id.qujiesuan));
        Intent booking = shadowOf(store).getNextStartedActivity();
        assertEquals(Xiche_OrderActivity.class.getName(), booking.getComponent().getClassName());
        StoresTab.pause();

        Activity order = Start.launch(booking);
        Touch.tap(order.findViewById(R.id.quzhifu));
        Backend.settle();

        List<JSONObject> orders = server.orders();
        assertEquals(1, orders.size());
        assertEquals("501", orders.get(0).getString("store_id"));
        assertEquals("25.00", orders.get(0).getString("order_amt"));
        Intent cashier = shadowOf(order).getNextStartedActivity();
        assertEquals(PayActiviy.class.getName(), cashier.getComponent().getClassName());
        assertEquals(orders.get(0).getString("srv_order_id"), cashier.getStringExtra("order_id"));
        assertEquals("25.00", cashier.getStringExtra("order_amt"));
    }

    @Test
    public void payTappedAtOnceAfterCheckoutStillWorksOnTheNextTap() throws Exception {
        Service_new_Activity store = open((ListView) StoresTab.tab(R.id.lay3).findViewById(R.id.content_view), "国贸洗车中心");
        Touch.tap(StoresTab.row(washList(store), 0));
        StoresTab.pause();
        Touch.tap(store.findViewById(R.id.qujiesuan));
        Activity order = Start.launch(shadowOf(store).getNextStartedActivity());
        tappedJustNow(); // 去支付 at once after 去结算: taken for a double tap, and ignored
        Touch.tap(order.findViewById(R.id.quzhifu));
        StoresTab.pause();
        Touch.tap(order.findViewById(R.id.quzhifu));
        Backend.settle();
        assertEquals(1, server.orders().size());
    }

    @Test
    public void bookingNeedsAChosenServiceAndALogin() throws Exception {
        Service_new_Activity store = open((ListView) StoresTab.tab(R.id.lay3).findViewById(R.id.content_view), "国贸洗车中心");
        StoresTab.pause();
        Touch.tap(store.findViewById(R.id.qujiesuan));
        assertEquals("请选择服务项", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(store).getNextStartedActivity());

        MyApplication.preferences.edit().remove("cookie2").commit();
        StoresTab.pause();
        Touch.tap(store.findViewById(R.id.shanfu));
        assertEquals(LoginActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storesOfThePlatformsServicesAreListedNearestFirst() throws Exception {
        Activity stores = partnerStores();
        ListView list = (ListView) stores.findViewById(R.id.content_view);
        assertEquals(2, list.getAdapter().getCount());
        StoresTab.pause();
        Touch.tap(StoresTab.row(list, 0));
        Intent next = shadowOf(stores).getNextStartedActivity();
        assertEquals(Service_new_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("shop_id"));
    }

    @Test
    public void aFailedLoadMoreOfThePartnerStoresRetriedListsEachStoreOnce() throws Exception {
        final Server.Handler partners = server.route("api/stores_list_174s.json");
        final boolean[] failed = {false};
        server.route("api/stores_list_174s.json", r -> {
            if (!failed[0] && !r.param("offset").equals("0")) {
                failed[0] = true;
                r.status = 500;
                return Server.fail("服务器繁忙");
            }
            return partners.handle(r);
        });
        Activity stores = partnerStores();
        ListView list = (ListView) stores.findViewById(R.id.content_view);
        ShellJobsTest.pullUp(list);
        // 重新加载
        Touch.tap(stores.findViewById(R.id.tv_load_again));
        Backend.settle();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aLoadMoreOfThePartnerStoresTheBackendRefusesHidesTheDialogAndIsRetriedForTheSamePage() throws Exception {
        final Server.Handler partners = server.route("api/stores_list_174s.json");
        final List<String> asked = new ArrayList<>();
        server.route("api/stores_list_174s.json", r -> {
            asked.add(r.param("offset"));
            return asked.size() == 2 ? Server.fail("服务器繁忙") : partners.handle(r);
        });
        Activity stores = partnerStores();
        ShellJobsTest.pullUp((ListView) stores.findViewById(R.id.content_view));
        assertFalse(UIHelper.isShowDialog());
        // 重新加载
        Touch.tap(stores.findViewById(R.id.tv_load_again));
        Backend.settle();
        assertEquals(Arrays.asList("0", "1", "1"), asked);
    }

    @Test
    public void reviewsAnsweredUnreadableOrRefusedHideTheDialogAndCanBeLoadedAgain() throws Exception {
        Service_new_Activity store = open((ListView) StoresTab.tab(R.id.lay3).findViewById(R.id.content_view), "国贸洗车中心");
        final Server.Handler comments = server.route("api/store_comments.json");
        final int[] asked = {0};
        server.route("api/store_comments.json", r -> {
            asked[0]++;
            return asked[0] == 1 ? "<html>502 Bad Gateway</html>" : asked[0] == 2 ? Server.fail("服务器繁忙") : comments.handle(r);
        });
        Activity reviews = reviews(store); // the first answer can't be read, the second is refused
        assertFalse(UIHelper.isShowDialog());
        Touch.tap(reviews.findViewById(R.id.tv_load_again));
        Backend.settle();
        assertFalse(UIHelper.isShowDialog());
        Touch.tap(reviews.findViewById(R.id.tv_load_again));
        Backend.settle();
        assertEquals(2, ((ListView) reviews.findViewById(R.id.comment_list)).getChildCount());
    }

    @Test
    public void reviewsPulledDownWhenTheStoreHasNoneLeftShowNoneAndCanBePulledAgain() throws Exception {
        Activity reviews = reviews(open((ListView) StoresTab.tab(R.id.lay3).findViewById(R.id.content_view), "国贸洗车中心"));
        ListView list = (ListView) reviews.findViewById(R.id.comment_list);
        for (JSONObject review : server.state.list("storeComments")) {
            server.state.remove("storeComments", review);
        }
        ShellJobsTest.pullDown(list);
        assertEquals(0, list.getChildCount());
        server.state.add("storeComments", new JSONObject().put("store_id", "501").put("nick_name", "小赵")
                .put("comment_time", "2026-12-05 08:00:00").put("content", "还行").put("star_count", "4"));
        ShellJobsTest.pullDown(list);
        assertEquals(1, list.getChildCount());
    }

    /** The store's 查看全部 reviews, from its page. */
    private Activity reviews(Service_new_Activity store) throws Exception {
        Touch.tap(store.findViewById(R.id.chakan));
        Activity reviews = Start.launch(shadowOf(store).getNextStartedActivity());
        settleOn("api/store_comments.json");
        return reviews;
    }

    /** The stores that take part in the platform's services, from my coupon for them (user 10002's type-41 coupon) in the Mine tab's 优惠券. */
    private Activity partnerStores() throws Exception {
        Constants.LONGITUDE = "116.4600";
        Constants.LATITUDE = "39.9100";
        server.state.sessions.put("stores-test", "10002");
        ButterKnifeClicks.open();
        StoresTab.tab(R.id.lay5);
        Touch.tap(MineInfoFragment.fragment.getView().findViewById(R.id.ll_youhui));
        YouhuiquanActivity coupons = (YouhuiquanActivity) Start.launch(Start.nextStarted(RuntimeEnvironment.getApplication()));
        ListView unused = (ListView) coupons.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv);
        Touch.tap(StoresTab.row(unused, 1).findViewById(R.id.iv_use));
        Intent use = shadowOf(coupons).getNextStartedActivity();
        assertEquals(SellServiceActivity.class.getName(), use.getComponent().getClassName());
        Activity stores = Start.launch(use);
        settleOn("api/stores_list_174s.json");
        return stores;
    }

    @Test
    public void aReviewLeftWithoutStarsIsListedWithTheOthers() throws Exception {
        server.state.add("storeComments", new JSONObject().put("store_id", "501").put("nick_name", "小赵")
                .put("comment_time", "2026-12-05 08:00:00").put("content", "还行").put("star_count", ""));
        Service_new_Activity store = open((ListView) StoresTab.tab(R.id.lay3).findViewById(R.id.content_view), "国贸洗车中心");
        assertEquals(3, ((ListView) store.findViewById(R.id.comment_list)).getAdapter().getCount());
    }

    /** Taps the store's row in a store list and follows to its page, its wash list filled. */
    private static Service_new_Activity open(ListView stores, String title) throws Exception {
        Service_new_Activity store = (Service_new_Activity) StoresTab.store(stores, title);
        // the wash tab fills its list half a second after it shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return store;
    }

    /** The user's last tap was a moment ago (the store screens ignore a tap within a second of it; Tools, static). */
    private static void tappedJustNow() throws Exception {
        Field lastTap = Tools.class.getDeclaredField("lastClickTime_two");
        lastTap.setAccessible(true);
        lastTap.setLong(null, System.currentTimeMillis());
    }

    /** Idles until the stand-in has answered path (the JVM's first https request takes a while to set up). */
    private void settleOn(String path) {
        for (int i = 0; i < 50 && !server.log().toString().contains(path); i++) {
            Backend.settle();
        }
        Backend.settle();
    }

    private static ListView washList(Activity store) {
        return (ListView) store.findViewById(R.id.aaa);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
