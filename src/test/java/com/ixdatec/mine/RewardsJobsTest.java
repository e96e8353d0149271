package com.ixdatec.mine;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.mine.jifen.CodeFragment1;
import com.ixdatec.mine.jifen.CodeFragment3;
import com.ixdatec.mine.duihuan.AddchongActivity;
import com.ixdatec.mine.duihuan.DSuccessActivity;
import com.ixdatec.mine.jifen.JicordActivity;
import com.ixdatec.mine.mygift.activity.GivingGiftActivity;
import com.ixdatec.mine.youhuijuan.Youhui1_Fragment;
import com.ixdatec.mine.youhuijuan.Youhui2_Fragment;
import com.ixdatec.mine.youhuijuan.YouhuiquanActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coupons by status and using one on the car-wash list, giving a coupon to a friend or gift-pack cards from the Mine tab, redeeming a code, and my points and their history, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RewardsJobsTest {

    private Server server;

    @Before
    public void logIn() {
        server = Backend.start();
        server.state.sessions.put("rewards-test", "10001");
        MyApplication.preferences.edit().putString("cookie2", "{\"JSESSIONID\":\"rewards-test\"}").commit();
    }

    @Test
    public void pointsHistoryShowsEarnedFirstAndSpentApart() throws Exception {
        // a car wash paid just now earned 25 points
        server.state.add("orders", new JSONObject().put("order_id", "90500").put("cust_id", "10001").put("order_status", "1")
                .put("store_name", "示例洗车店").put("add_cost", "25").put("pay_time", "2026-06-01 12:00:00"));

        JicordActivity screen = (JicordActivity) fromMine("积分");
        Backend.settle();
        assertEquals("您还需要380成长值，升级为环球金卡", ((TextView) screen.findViewById(R.id.code_txt)).getText().toString());
        ListView all = list(screen, CodeFragment1.class);
        assertEquals(4, all.getAdapter().getCount());
        assertEquals("示例洗车店", row(all, 0, R.id.service));
        assertEquals("+25", row(all, 0, R.id.code));

        Touch.tap(screen.findViewById(R.id.code_bn3));
        Backend.settle();
        ListView spent = list(screen, CodeFragment3.class);
        assertEquals(1, spent.getAdapter().getCount());
        assertEquals("-30", row(spent, 0, R.id.code));
    }

    @Test
    public void couponsShowByStatusAndACarWashOneOpensCarWashes() throws Exception {
        server.state.add("coupons", new JSONObject().put("coupon_id", "804").put("cust_id", "10001").put("coupon_name", "打蜡券")
                .put("coupon_amt", "30.00").put("min_amt", "0.00").put("status", "2").put("end_time", "2099-12-31"));
        YouhuiquanActivity screen = (YouhuiquanActivity) fromMine("优惠券");
        Backend.settle();
        ListView unused = coupons(screen, Youhui1_Fragment.class);
        assertEquals(3, unused.getAdapter().getCount());
        assertEquals("保养立减券", row(unused, 1, R.id.youhuijuan_type));
        ListView used = coupons(screen, Youhui2_Fragment.class);
        assertEquals(1, used.getAdapter().getCount());

        Touch.tap(unused.getChildAt(0).findViewById(R.id.iv_use));
        Intent next = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals("com.ixdatec.mine.Showlist_update_Activity", next.getComponent().getClassName());
        assertEquals("801", next.getStringExtra("cardId"));

        for (JSONObject store : server.state.list("stores")) {
            JSONArray services = store.getJSONArray("storeChild");
            for (int i = 0; i < services.length(); i++) {
                services.getJSONObject(i).put("description", "含内饰吸尘").put("created_at", "2026-11-01 09:00:00");
            }
        }
        Activity washes = Start.launch(next);
        assertEquals("含内饰吸尘", ((TextView) washes.findViewById(R.id.miaoshu)).getText().toString());
        View back = washes.findViewById(R.id.xiche_back);
        assertTrue(back.isShown() && back.getHeight() > 0); // above the wash list, not squeezed to 0
        Start.tap(washes.getWindow().getDecorView(), "购买");
        View buy = shadowOf(washes.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("标准洗车", ((TextView) buy.findViewById(R.id.tv_service_name)).getText().toString());
        assertEquals("￥25.00", ((TextView) buy.findViewById(R.id.tv_curent_price)).getText().toString());
    }

    @Test
    public void couponGivenToAFriendMovesToTheirAccount() throws Exception {
        YouhuiquanActivity screen = (YouhuiquanActivity) fromMine("优惠券");
        Backend.settle();
        ListView unused = coupons(screen, Youhui1_Fragment.class);
        Touch.tap(unused.getChildAt(0).findViewById(R.id.ll_giving));
        Backend.settle();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et)).setText("13800000002");
        Touch.tap(ask.findViewById(R.id.tv2));
        Backend.settle();

        JSONObject given = server.state.find("coupons", "coupon_id", "801");
        assertEquals("10002", given.getString("cust_id"));
        assertEquals(2, unused.getAdapter().getCount());
    }

    @Test
    public void giftPackCardsAreGivenByTheChosenCount() throws Exception {
        Activity gifts = fromMine("礼包");
        ListView packs = (ListView) gifts.findViewById(R.id.lv_libao);
        Touch.tap(packs.getChildAt(0 - packs.getFirstVisiblePosition()));

        View count = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Touch.tap(count.findViewById(R.id.iv_jia));
        assertEquals("2", ((TextView) count.findViewById(R.id.tv_count)).getText().toString());
        Start.tap(count, "确定");
        Backend.settle();
        assertEquals("2", server.state.find("donateLinks", "gift_id", "701").getString("num"));
        Start.tap(gifts.getWindow().getDecorView(), "赠送记录"); // the gifts I gave
        assertEquals(GivingGiftActivity.class.getName(), Start.nextStarted(RuntimeEnvironment.getApplication()).getComponent().getClassName());
    }

    @Test
    public void exchangeCodeGivesItsCouponOnce() throws Exception {
        Activity screen = fromMine("兑换");
        assertEquals(AddchongActivity.class, screen.getClass());
        ((EditText) screen.findViewById(R.id.kahao)).setText("AC20260001");
        ((EditText) screen.findViewById(R.id.mima)).setText("618305");
        Touch.tap(screen.findViewById(R.id.dui_bn));
        Backend.settle();
        Intent done = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals(DSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("兑换成功，保养立减券已放入您的账户", done.getStringExtra("success_msg"));
        assertEquals("10001", server.state.find("coupons", "coupon_name", "兑换保养券").getString("cust_id"));

        Touch.tap(screen.findViewById(R.id.dui_bn));
        Backend.settle();
        assertEquals("该兑换码已使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheCouponsBeforeTheyLoadKeepsTheAppRunning() throws Exception {
        Server.Handler lists = server.route("api/coupons/all.json");
        server.route("api/coupons/all.json", r -> {
            Thread.sleep(1000); // a phone's network
            return lists.handle(r);
        });
        ActivityController<YouhuiquanActivity> coupons = Robolectric.buildActivity(YouhuiquanActivity.class, mineRow("优惠券")).setup();
        Touch.tap(coupons.get().findViewById(R.id.tv4)); // 已赠送, then back before the tabs have their lists
        Touch.tap(coupons.get().findViewById(R.id.backimage));
        coupons.pause().stop().destroy();
        Backend.settle(); // the answers reach tabs that are gone
        assertTrue(coupons.get().isDestroyed());
    }

    /** The screen a row of the Mine tab opens, as a returning user taps it. */
    private static Activity fromMine(String row) throws Exception {
        return Start.launch(mineRow(row));
    }

    /** What a row of the Mine tab starts, as a returning user taps it. */
    private static Intent mineRow(String row) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // never destroyed: MainActivity.onDestroy ends the process
        Activity main = Start.toMainAsReturningUser(app);
        Touch.tap(main.findViewById(R.id.lay5));
        Backend.settle();
        ButterKnifeClicks.open();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen and the Mine tab started on their way up
        }
        Start.tap(MineInfoFragment.fragment.getView(), row);
        return Start.nextStarted(app);
    }

    private static ListView coupons(YouhuiquanActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.lv);
            }
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    private static ListView list(JicordActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.list1);
            }
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
