package com.ixdatec.mine.oilcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.main.ShellJobsTest;
import com.ixdatec.mine.addoil.AddOilActivity;
import com.ixdatec.mine.addoil.MyOilCard;
import com.ixdatec.mine.addoil.Oil2_Fragment;
import com.ixdatec.mine.addoil.Oil3_Fragment;
import com.ixdatec.mine.addoil.OilDesActivity;
import com.ixdatec.mine.addoil.Oil_billActivity;
import com.ixdatec.mine.oilcard.activity.ApplyForCardActivity;
import com.ixdatec.mine.oilcard.activity.BindOilCardActivity;
import com.ixdatec.mine.oilcard.activity.MyOilCardActivity;
import com.ixdatec.mine.oilcard.activity.NewAddOilCardActivity;
import com.ixdatec.mine.oilcard.activity.OilCardChargeActivity;
import com.ixdatec.mine.oilcard.activity.OilCardChargeActivity2;
import com.ixdatec.mine.oilcard.activity.SingleAddOilCardActivity;
import com.ixdatec.mine.order.orderdetail.OilOrder;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Frames;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.vip.StoresTab;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import server.Server;

/** Recharge my fuel card; add, apply for or switch my fuel card. */
@RunWith(RobolectricTestRunner.class)
public class FuelCardTest {

    private Server server;

    @Before
    public void logIn() throws Exception {
        server = Backend.start();
        server.state.sessions.put("fuel-test", "10001");
        MyApplication.editor.putString("cookie2", "{\"JSESSIONID\":\"fuel-test\"}").commit();
    }

    /** From the recharge screen's 换卡, my cards are listed; tapping the other one makes it the card recharges go to. */
    @Test
    public void pickMyDefaultCard() throws Exception {
        server.state.find("oilMenuCards", "card_number", "1000113200001234567").put("is_default", true);
        Activity charge = fromHome("加油卡充值");
        Touch.tap(charge.findViewById(R.id.ll_replace));
        Activity cards = Start.launch(Start.nextStarted(app()));
        assertEquals(MyOilCardActivity.class, cards.getClass());
        Backend.settle();
        ListView lv = (ListView) cards.findViewById(R.id.lv);
        assertEquals(2, lv.getAdapter().getCount());

        Touch.tap(lv.getChildAt(1 - lv.getFirstVisiblePosition()));
        Backend.settle();

        assertEquals(321, shadowOf(cards).getResultCode());
        assertEquals("9030000012345678", server.state.find("oilMenuCards", "is_default", "true").optString("card_number"));
    }

    /** The instant 100-yuan recharge of my default card, from the home's 加油卡充值, becomes an unpaid order at its price, handed to the cashier. */
    @Test
    public void rechargeMyCard() throws Exception {
        server.state.find("oilMenuCards", "card_number", "1000113200001234567").put("is_default", true);
        Activity charge = fromHome("加油卡充值");
        assertEquals(OilCardChargeActivity2.class, charge.getClass());
        assertEquals("即时充值", ((TextView) charge.findViewById(R.id.tv_type)).getText().toString());

        Touch.tap(charge.findViewById(R.id.tv_recharge));
        Backend.settle();

        Intent cashier = Start.nextStarted(app());
        assertEquals(ToPay_Activity.class.getName(), cashier.getComponent().getClassName());
        JSONObject order = server.state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("98.00", order.optString("order_amt"));
        assertEquals("1000113200001234567", order.getJSONObject("json").optString("card_number"));
    }

    /** An amount offered for instant top-ups only leaves the 3-month grid; the amount tapped in that grid becomes the order at its plan's price. */
    @Test
    public void rechargeTheAmountTappedInAMonthsGrid() throws Exception {
        server.state.find("oilMenuCards", "card_number", "1000113200001234567").put("is_default", true);
        server.state.add("oilPlans", new JSONObject().put("oil_opt_id", "713").put("money", "50").put("st_month", "1")
                .put("price", "49.00").put("st_rate", "0.98").put("st_is_vip", "0"));
        Activity charge = fromHome("加油卡充值");
        Start.tap(charge.getWindow().getDecorView(), "3个月");
        Start.tap(charge.getWindow().getDecorView(), "200元");
        assertEquals("¥576", ((TextView) charge.findViewById(R.id.tv_sale)).getText().toString());

        Touch.tap(charge.findViewById(R.id.tv_recharge));
        Backend.settle();

        JSONObject order = server.state.find("orders", "order_id", Start.nextStarted(app()).getStringExtra("orderId"));
        assertEquals("576.00", order.optString("order_amt"));
    }

    /**
     * Without a default card no recharge order is made; the dialog's 添加油卡 opens adding a card, whose 批量添加 takes a
     * card number: one of the wrong company's format is refused, a right one is added.
     */
    @Test
    public void rechargeWithoutACardAddsOne() throws Exception {
        Activity charge = fromHome("加油卡充值");
        Touch.tap(charge.findViewById(R.id.tv_recharge));
        Backend.settle();
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertNull(server.state.find("orders", "type", "oil"));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv2)); // 添加油卡
        Activity single = Start.launch(Start.nextStarted(app()));
        assertEquals(SingleAddOilCardActivity.class, single.getClass());
        Touch.tap(single.findViewById(R.id.tv_cards)); // 批量添加
        Activity add = Start.launch(Start.nextStarted(app()));
        assertEquals(NewAddOilCardActivity.class, add.getClass());

        Touch.tap(add.findViewById(R.id.cb1)); // 中国石化
        ((EditText) add.findViewById(R.id.et_num)).setText("9030000099999999");
        Touch.tap(add.findViewById(R.id.ll_addoil));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv2));
        Backend.settle();
        assertEquals(2, server.state.list("oilMenuCards").size());
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv2)); // 立即申请
        assertEquals(ApplyForCardActivity.class.getName(), Start.nextStarted(app()).getComponent().getClassName());

        ((EditText) add.findViewById(R.id.et_num)).setText("1000113200009999999");
        Touch.tap(add.findViewById(R.id.ll_addoil));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv2));
        Backend.settle();

        assertEquals(123, shadowOf(add).getResultCode());
        assertEquals("中国石化", server.state.find("oilMenuCards", "card_number", "1000113200009999999").optString("card_type"));
    }

    /** The older top-up shows my bound card; an instant amount becomes an order at its price, listed in my card's bills; the 3-month plan opens at 100 a month. */
    @Test
    public void olderTopUpOfMyCard() throws Exception {
        server.state.find("oilMenuCards", "card_number", "1000113200001234567").put("is_default", true);
        Activity oil = fromHomeBanner(0); // the home's top banner, page:oil
        assertEquals(AddOilActivity.class, oil.getClass());
        assertEquals("1000113200001234567", ((TextView) oil.findViewById(R.id.num_txt)).getText().toString());

        ListView prices = (ListView) oil.findViewById(R.id.price_list);
        View pager = oil.findViewById(R.id.oilpager);
        waitFor(() -> pager.getLayoutParams() == MyApplication.getInstance().getMap().get("pag1")); // a thread sizes the pager to the prices
        Touch.tap(prices.getChildAt(1 - prices.getFirstVisiblePosition()));
        Backend.settle();

        Intent cashier = Start.nextStarted(app());
        JSONObject order = server.state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("196.00", order.optString("order_amt"));
        Touch.tap(oil.findViewById(R.id.la_dao)); // 账单 opens the card's bill page
        Activity flow = Start.launch(Start.nextStarted(app()));
        assertEquals(Oil_billActivity.class, flow.getClass());
        assertEquals(0, ((ListView) flow.findViewById(R.id.bill_list)).getAdapter().getCount());

        // the 3-month plan starts at 100 a month: one bill a month
        Start.tap(oil.getWindow().getDecorView(), "套餐充值");
        ListView plans = (ListView) oil.findViewById(R.id.price_list2);
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getCount() > 0); // the plans tab polls what the first tab loaded
        Frames.run(oil.getWindow().getDecorView()); // the pager turns to the tab
        Touch.tap(plans.getChildAt(0 - plans.getFirstVisiblePosition()));
        Activity plan = Start.launch(Start.nextStarted(app()));
        assertEquals("100", ((TextView) plan.findViewById(R.id.num_txt)).getText().toString());
        assertEquals(3, ((ListView) plan.findViewById(R.id.billlist)).getAdapter().getCount());

        // my card's bills (MyOilCard: nothing in the app opens it; started as the host would): the order waits under 待支付
        MyOilCard mine = Robolectric.buildActivity(MyOilCard.class).setup().get();
        Backend.settle();
        ListView bills = (ListView) mine.findViewById(R.id.lv_oil);
        assertEquals(1, bills.getAdapter().getCount() - bills.getHeaderViewsCount() - bills.getFooterViewsCount());
    }

    /** When the card reply fails (the session ran out), 我的油卡 hides the order tabs; back on the screen signed in, 已完成 lists the paid top-up. */
    @Test
    public void myCardsOrderTabsShowOnceTheCardLoads() throws Exception {
        server.state.find("oilMenuCards", "card_number", "1000113200001234567").put("is_default", true);
        server.state.add("orders", new JSONObject().put("order_id", "OIL900").put("type", "oil").put("cust_id", "10001")
                .put("order_status", "1").put("order_time", "2026-01-05 10:00:00").put("order_amt", "98.00")
                .put("json", new JSONObject().put("st_month", "1")));
        server.state.sessions.remove("fuel-test");
        ActivityController<MyOilCard> mine = Robolectric.buildActivity(MyOilCard.class).setup();
        Backend.settle();
        assertFalse(mine.get().findViewById(R.id.tv_complete).isShown());

        server.state.sessions.put("fuel-test", "10001");
        mine.pause().resume();
        Backend.settle();
        Touch.tap(mine.get().findViewById(R.id.tv_complete)); // 已完成
        ListView bills = (ListView) mine.get().findViewById(R.id.lv_oil);
        assertEquals(1, bills.getAdapter().getCount() - bills.getHeaderViewsCount() - bills.getFooterViewsCount());
    }

    /** With 45 unpaid top-ups, 我的油卡 lists 20, a pull up adds the next 20; back from an order the list starts again and a pull up adds the next 20 again. */
    @Test
    public void myCardsNextPageAfterReturningFromAnOrder() throws Exception {
        server.state.find("oilMenuCards", "card_number", "1000113200001234567").put("is_default", true);
        for (int i = 0; i < 45; i++) {
            server.state.add("orders", new JSONObject().put("order_id", "OIL" + (100 + i)).put("type", "oil").put("cust_id", "10001")
                    .put("order_status", "0").put("order_time", "2026-01-05 10:00:00").put("order_amt", "98.00")
                    .put("json", new JSONObject().put("st_month", "1")));
        }
        ActivityController<MyOilCard> mine = Robolectric.buildActivity(MyOilCard.class).setup();
        Backend.settle();
        ListView bills = (ListView) mine.get().findViewById(R.id.lv_oil);
        ShellJobsTest.pullUp(bills);
        assertEquals(40, bills.getAdapter().getCount() - bills.getHeaderViewsCount() - bills.getFooterViewsCount());

        Touch.tap(StoresTab.row(bills, 30)); // an order opens
        assertEquals(OilOrder.class.getName(), Start.nextStarted(app()).getComponent().getClassName());
        mine.pause().stop().restart().start().resume(); // and back
        Backend.settle();
        ShellJobsTest.pullUp(bills);

        assertEquals(40, bills.getAdapter().getCount() - bills.getHeaderViewsCount() - bills.getFooterViewsCount());
    }

    /** The older top-up's 充值说明 page still shows its pictures, none recycled, after a pause (a dialog, another app) and back. */
    @Test
    public void topUpGuideKeepsItsPicturesAfterAPause() throws Exception {
        server.state.find("oilMenuCards", "card_number", "1000113200001234567").put("is_default", true);
        Activity oil = fromHomeBanner(0);
        for (Fragment tab : ((FragmentActivity) oil).getSupportFragmentManager().getFragments()) {
            if (tab instanceof Oil2_Fragment || tab instanceof Oil3_Fragment) { // the plan tabs poll until they list their prices
                ListView prices = (ListView) tab.getView().findViewById(tab instanceof Oil2_Fragment ? R.id.price_list2 : R.id.price_list);
                waitFor(() -> prices.getAdapter() != null);
            }
        }
        Touch.tap(oil.findViewById(R.id.wanz));
        ActivityController<?> guide = Robolectric.buildActivity(OilDesActivity.class, Start.nextStarted(app())).setup();
        guide.pause().resume();

        ImageView picture = (ImageView) guide.get().findViewById(R.id.desctitle);
        assertFalse(((BitmapDrawable) picture.getDrawable()).getBitmap().isRecycled());
    }

    /** Adding a card while my application is reviewed, left before the check answers: no review notice pops up on the closed screen. */
    @Test
    public void leavingAddACardBeforeTheCheckAnswers() throws Exception {
        server.state.add("oilApplies", new JSONObject().put("cust_id", "10001").put("card", "1000113200009999999"));
        Server.Handler exists = server.route("api/oil/isExist.json");
        server.route("api/oil/isExist.json", r -> {
            Thread.sleep(1000); // a phone's network
            return exists.handle(r);
        });
        Activity charge = fromHome("加油卡充值");
        Touch.tap(charge.findViewById(R.id.tv_recharge));
        Backend.settle();
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv2)); // 添加油卡
        Activity single = Robolectric.buildActivity(SingleAddOilCardActivity.class, Start.nextStarted(app())).setup().get();
        Touch.tap(single.findViewById(R.id.iv_back));
        Backend.settle(); // the answer reaches a screen that is closed

        PopupWindow shown = shadowOf(app()).getLatestPopupWindow();
        assertTrue(shown == null || shown.getContentView().findViewById(R.id.tv_card_no) == null);
    }

    /** My card's recharge screen (OilCardChargeActivity: nothing in the app opens it; started as the host would) lists the instant amounts; the one tapped becomes the order at its price. */
    @Test
    public void rechargeAnAmountOnMyCardsChargeScreen() throws Exception {
        server.state.find("oilMenuCards", "card_number", "1000113200001234567").put("is_default", true);
        Activity charge = Robolectric.buildActivity(OilCardChargeActivity.class).setup().get();
        Backend.settle();
        Start.tap(charge.getWindow().getDecorView(), "充200元");
        Start.tap(charge.getWindow().getDecorView(), "立即充值");
        Backend.settle();

        Intent cashier = Start.nextStarted(app());
        assertEquals(ToPay_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("196.00", server.state.find("orders", "order_id", cashier.getStringExtra("orderId")).optString("order_amt"));
    }

    /** Leaving that recharge screen before the order is made keeps the app running. */
    @Test
    public void leavingMyCardsChargeScreenBeforeTheOrderIsMade() throws Exception {
        server.state.find("oilMenuCards", "card_number", "1000113200001234567").put("is_default", true);
        Server.Handler orders = server.route("api/add_order.json");
        server.route("api/add_order.json", r -> {
            Thread.sleep(1000); // a phone's network
            return orders.handle(r);
        });
        ActivityController<OilCardChargeActivity> charge = Robolectric.buildActivity(OilCardChargeActivity.class).setup();
        Backend.settle();
        Start.tap(charge.get().getWindow().getDecorView(), "充200元");
        Start.tap(charge.get().getWindow().getDecorView(), "立即充值");
        Touch.tap(charge.get().findViewById(R.id.iv_back));
        charge.pause().stop().destroy();
        Backend.settle(); // the answer reaches a screen that is gone

        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    /** Applying for a Sinopec card with my default address, ID number and both ID photos becomes an order at the card fee, handed to the cashier. */
    @Test
    public void applyForAPhysicalCard() throws Exception {
        server.state.find("oilMenuCards", "card_number", "1000113200001234567").put("is_default", true);
        Activity charge = fromHome("加油卡充值");
        Touch.tap(charge.findViewById(R.id.ll_replace));
        Activity cards = Start.launch(Start.nextStarted(app()));
        Touch.tap(cards.findViewById(R.id.tv_apply));
        Activity pick = Start.launch(Start.nextStarted(app()));
        Touch.tap(pick.findViewById(R.id.ll_zsh));
        Activity apply = Start.launch(Start.nextStarted(app()));
        assertEquals(BindOilCardActivity.class, apply.getClass());
        Backend.settle();
        assertEquals("王明", ((TextView) apply.findViewById(R.id.tv_real_name)).getText().toString());

        ResolveInfo gallery = new ResolveInfo(); // an album to pick the photos from
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.applicationInfo = new ApplicationInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(apply.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), gallery);
        ((EditText) apply.findViewById(R.id.et_nric)).setText("110101199001011234");
        Touch.tap(apply.findViewById(R.id.tv_commit));
        Backend.settle();
        assertNull(shadowOf(app()).peekNextStartedActivity()); // no photos yet: nothing is sent
        for (int side : new int[]{R.id.iv_positive, R.id.iv_negative}) {
            Touch.tap(apply.findViewById(side));
            Start.tap(shadowOf(app()).getLatestPopupWindow().getContentView(), "选择相册");
            File photo = File.createTempFile("idcard", ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photo)));
        }
        Touch.tap(apply.findViewById(R.id.tv_commit));
        Backend.settle();

        Intent cashier = Start.nextStarted(app());
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("oilCard", cashier.getStringExtra("order_type_topay"));
        JSONObject order = server.state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("30.00", cashier.getStringExtra("payAmt"));
        assertEquals("中国石化", order.getJSONObject("json").optString("card_type"));
        assertEquals("301", order.getJSONObject("json").optString("id"));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits, up to 5 s, until the screen shows what a thread of the app brings to it. */
    private static void waitFor(BooleanSupplier shown) throws InterruptedException {
        for (int i = 0; i < 50 && !shown.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screen a home entry with that label opens. */
    private static Activity fromHome(String label) throws Exception {
        Activity main = Start.toMainAsReturningUser(app());
        Start.tap(main.getWindow().getDecorView(), label);
        Activity screen = Start.launch(Start.nextStarted(app()));
        Backend.settle();
        return screen;
    }

    /** The screen the home's top banner opens at that page: the user waits until the banner, which turns by itself, shows it, and taps it. */
    private static Activity fromHomeBanner(int position) throws Exception {
        Activity main = Start.toMainAsReturningUser(app());
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        for (int i = 0; i < 30 && (pager.getCurrentItem() != position || pager.getScrollX() != position * pager.getWidth()); i++) {
            Frames.run(main.getWindow().getDecorView());
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                Touch.tap(pager.getChildAt(i));
            }
        }
        Activity screen = Start.launch(Start.nextStarted(app()));
        Backend.settle();
        return screen;
    }
}
