package com.ixdatec.smartliving;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.smartliving.fragment.GouWuFragment;
import com.ixdatec.smartliving.fragment.SmartIndexFragment;
import com.ixdatec.smartliving.fragment.SmartMineFragment;
import com.ixdatec.smartliving.orderlist.OrderListDetailActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import billing.Billing;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The life mall: its home and search, buying from a product's page or the cart, my orders, points and coupons there, and the payment rules buying rests on. */
@RunWith(RobolectricTestRunner.class)
public class LifeMallTest {

    private Server server;

    @Before
    public void signIn() {
        server = Backend.start();
        server.state.sessions.put("life-test", "10001");
        MyApplication.preferences.edit().putString("cookie2", "{\"JSESSIONID\":\"life-test\"}").commit();
    }

    @After
    public void unpaid() {
        Billing.setAnswer(null);
    }

    @Test
    public void theLifeMallTabOpensItsHomeWhoseRowsLeadOnAndItsCategories() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // never destroyed: MainActivity.onDestroy ends the process
        Activity main = Robolectric.buildActivity(com.ixdatec.main.MainActivity.class).setup().get();
        Backend.settle();
        Touch.tap(main.findViewById(R.id.lay2));
        FragmentActivity mall = (FragmentActivity) Start.launch(Start.nextStarted(app));
        View home = mall.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(shows(home, "小米"));

        Touch.tap(find(home, "数码家电"));
        Intent digital = Start.nextStarted(app);
        assertEquals(HomeDigitalActivity.class.getName(), digital.getComponent().getClassName());
        assertEquals("c1", digital.getStringExtra("classifyId"));
        Touch.tap(find(home, "更多")); // the flash sale's
        assertEquals(ShaListActivity.class.getName(), Start.nextStarted(app).getComponent().getClassName());

        Touch.tap(find(mall.getWindow().getDecorView(), "分类"));
        View categories = mall.getSupportFragmentManager().getFragments().get(1).getView();
        Touch.tap(find(categories, "居家日用"));
        assertEquals(mall.getResources().getColor(R.color.yello), find(categories, "居家日用").getCurrentTextColor());
    }

    @Test
    public void theHomeSearchWithNoCategoryFindsAllGoods() throws Exception {
        assertEquals(3, search(lifeMall()).getAdapter().getCount()); // no category chosen: all of them
    }

    @Test
    public void aProductFoundInTheMallIsBoughtFromItsPageAndPaidToMyAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Billing.setAnswer((channel, id, amount) -> true);
        GridView found = search(lifeMall());
        Touch.tap(found.getChildAt(1 - found.getFirstVisiblePosition())); // 智能插座, the second best seller
        Activity page = Start.launch(Start.nextStarted(app));
        assertEquals("智能插座", ((TextView) page.findViewById(R.id.tv_shopname)).getText().toString());

        Touch.tap(page.findViewById(R.id.tv_buy));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Touch.tap(sheet.findViewById(R.id.iv_jia));
        Touch.tap(sheet.findViewById(R.id.iv_jia));
        Touch.tap(sheet.findViewById(R.id.tv_gobuy));
        Backend.settle();

        Intent next = Start.nextStarted(app);
        assertEquals(SmartOrderActivity.class.getName(), next.getComponent().getClassName());
        String uuid = next.getStringExtra("uuid");
        assertEquals(147.0, server.state.find("lifeOrders", "uuid", uuid).getDouble("totalPrice"), 0.001);
        Activity confirm = Start.launch(next);
        Start.tap(confirm.getWindow().getDecorView(), "可用2张");
        Intent choose = shadowOf(confirm).getNextStartedActivityForResult().intent;
        Activity coupons = Start.launch(choose);
        ListView list = coupons.findViewById(R.id.listView);
        Touch.tap(list.getChildAt(0 - list.getFirstVisiblePosition())); // 满100减20
        shadowOf(confirm).receiveResult(choose, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());

        Touch.tap(confirm.findViewById(R.id.tv_commit));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_confirm));
        Backend.settle();

        Intent done = Start.nextStarted(app);
        assertEquals(OrderCompleteActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("1", done.getStringExtra("type"));
        JSONObject order = server.state.find("lifeOrders", "uuid", uuid);
        assertEquals("201", order.getString("orderSubState"));
        assertEquals("王明", order.getString("addressee"));
        assertEquals("127.00", order.getString("actualPrice")); // 147.00 less the coupon's 20
    }

    @Test
    public void theCartsChosenRowsBecomeAnOrder() throws Exception {
        twoOfG2InMyCart();
        FragmentActivity mall = (FragmentActivity) lifeMall();
        View cart = cart(mall);
        Touch.tap(cart.findViewById(R.id.lin_ck));
        Backend.settle();
        Touch.tap(cart.findViewById(R.id.tv_commit_total_num));
        Backend.settle();

        Intent next = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals(SmartOrderActivity.class.getName(), next.getComponent().getClassName());
        JSONObject order = server.state.find("lifeOrders", "uuid", next.getStringExtra("uuid"));
        assertEquals(98.0, order.getDouble("totalPrice"), 0.001);
        assertEquals(0, server.state.list("lifeCarts").size());
    }

    @Test
    public void myOrdersListWhatIOrderedAndAnUnpaidOneIsCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String uuid = orderSockets(1);
        Activity screen = Start.launch(mine(lifeMall(), R.id.lin_search_all)); // 查看全部订单

        assertTrue(shows(screen.getWindow().getDecorView(), "智能插座"));
        assertTrue(shows(screen.getWindow().getDecorView(), "待支付"));

        Start.tap(screen.getWindow().getDecorView(), "智能插座");
        Intent next = Start.nextStarted(app);
        assertEquals(OrderListDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("待支付", next.getStringExtra("orderStateDesc"));
        Activity detail = Start.launch(next);
        Touch.tap(detail.findViewById(R.id.tv_cancle)); // 取消订单
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_confirm));
        Backend.settle();
        assertEquals("500", server.state.find("lifeOrders", "uuid", uuid).getString("orderSubState"));
    }

    @Test
    public void myPointsShowTheirBalanceAndEachChange() throws Exception {
        Activity screen = Start.launch(mine(lifeMall(), R.id.rel_jifen));

        assertEquals("150", ((TextView) screen.findViewById(R.id.tv_total_jifen)).getText().toString());
        ListView list = screen.findViewById(R.id.area_list);
        assertEquals("积分兑换 -50", row(list, 0, R.id.tv_orderid) + " " + row(list, 0, R.id.tv_jifen));
        assertEquals("新用户注册 +200", row(list, 1, R.id.tv_orderid) + " " + row(list, 1, R.id.tv_jifen));
    }

    @Test
    public void myCouponsOpenOnTheUnusedOnes() throws Exception {
        FragmentActivity screen = (FragmentActivity) Start.launch(mine(lifeMall(), R.id.ll_quan));

        Fragment unused = screen.getSupportFragmentManager().getFragments().get(0);
        ListView list = unused.getView().findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("满100减20", row(list, 0, R.id.youhuijuan_type));
        assertEquals("9折券", row(list, 1, R.id.youhuijuan_type));
    }

    @Test
    public void anOrderIsPaidLessItsCouponOnlyWhenTheProviderPays() throws Exception {
        String uuid = orderSockets(3);
        JSONObject order = server.state.find("lifeOrders", "uuid", uuid);
        assertEquals(147.0, order.getDouble("totalPrice"), 0.001);

        JSONObject unpaid = new JSONObject(pay(uuid, "q1"));
        assertEquals("支付未完成", unpaid.getString("msg"));
        assertEquals("200", order.getString("orderSubState"));

        final String[] charged = new String[1];
        Billing.setAnswer((channel, id, amount) -> (charged[0] = amount) != null);
        assertEquals(true, new JSONObject(pay(uuid, "q1")).getBoolean("success"));
        assertEquals("127.00", charged[0]);
        assertEquals("201", order.getString("orderSubState"));
        assertEquals("1", server.state.find("lifeCoupons", "uuid", "q1").getString("status"));
        assertEquals("只有待支付的订单可以取消", new JSONObject(post("https://api.example/api/cancelOrder", "orderUuid", uuid)).getString("msg"));
    }

    @Test
    public void aCouponBelowItsMinimumOrWithoutAddressIsRefused() throws Exception {
        Billing.setAnswer((channel, id, amount) -> true);
        String uuid = orderSockets(1);

        assertEquals("优惠券不可用", new JSONObject(pay(uuid, "q1")).getString("msg"));
        assertEquals("请填写收货地址", new JSONObject(post("https://lifeapi.mall.example/api/pay", "orderUuid", uuid)).getString("msg"));
        assertEquals("200", server.state.find("lifeOrders", "uuid", uuid).getString("orderSubState"));
    }

    @Test
    public void aRowTickedByItsCheckboxIsOrdered() throws Exception {
        twoOfG2InMyCart();
        FragmentActivity mall = (FragmentActivity) lifeMall();
        View cart = cart(mall);
        RecyclerView rows = cart.findViewById(R.id.rl_gouwuche);
        Touch.tap(rows.getChildAt(0).findViewById(R.id.ck_protect));
        Touch.tap(cart.findViewById(R.id.tv_commit_total_num));
        Backend.settle();

        Intent next = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals(SmartOrderActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        assertEquals(98.0, server.state.find("lifeOrders", "uuid", next.getStringExtra("uuid")).getDouble("totalPrice"), 0.001);
    }

    @Test
    public void aSpecTappedButNotConfirmedIsNotTheOneBought() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GridView found = search(lifeMall());
        Touch.tap(found.getChildAt(0 - found.getFirstVisiblePosition())); // 无线快充充电宝, the best seller
        Activity page = Start.launch(Start.nextStarted(app));
        Touch.tap(page.findViewById(R.id.rel_choose)); // 已选
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_add)); // 白色, confirmed
        Touch.tap(page.findViewById(R.id.rel_choose));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Start.tap(sheet, "黑色");
        Touch.tap(sheet.findViewById(R.id.iv_back)); // closed without confirming
        Touch.tap(page.findViewById(R.id.tv_buy));
        Backend.settle();

        Intent next = Start.nextStarted(app);
        assertEquals(SmartOrderActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        JSONObject order = server.state.find("lifeOrders", "uuid", next.getStringExtra("uuid"));
        assertEquals("g1s1", order.getJSONArray("orderDetailDtos").getJSONObject(0).getString("specUuid"));
    }

    @Test
    public void aCartThatAnswersAfterTheMallIsLeftChangesNothing() throws Exception {
        ActivityController<SmartTabActivity> mall = lifeMallScreen();
        Touch.tap(find(mall.get().getWindow().getDecorView(), "购物车"));
        CountDownLatch left = hold("api/shopCarInfo");
        mall.pause().stop().restart().start().resume(); // back to the mall: the cart asks again
        Touch.tap(page(mall.get(), GouWuFragment.class).findViewById(R.id.iv_back)); // and is left before it answers
        mall.pause().stop().destroy();
        left.countDown();
        Backend.settle();
    }

    @Test
    public void aTickedRowsPlusAndCheckoutAnsweredAfterTheMallIsLeftOpenNothing() throws Exception {
        twoOfG2InMyCart();
        ActivityController<SmartTabActivity> mall = lifeMallScreen();
        View cart = cart(mall.get());
        RecyclerView rows = cart.findViewById(R.id.rl_gouwuche);
        Touch.tap(rows.getChildAt(0).findViewById(R.id.ck_protect));

        CountDownLatch left = hold("api/updateShop", "api/addOrder");
        Touch.tap(rows.getChildAt(0).findViewById(R.id.iv_add));
        Touch.tap(cart.findViewById(R.id.tv_commit_total_num));
        Touch.tap(cart.findViewById(R.id.iv_back)); // left before either answers
        mall.pause().stop().destroy();
        left.countDown();
        Backend.settle();

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aHomeThatAnswersAfterTheMallIsLeftChangesNothing() throws Exception {
        CountDownLatch left = hold("api/home_page");
        Application app = RuntimeEnvironment.getApplication();
        Touch.tap(Start.toMainAsReturningUser(app).findViewById(R.id.lay2));
        ActivityController<SmartTabActivity> mall = Robolectric.buildActivity(SmartTabActivity.class, Start.nextStarted(app)).setup();
        Touch.tap(page(mall.get(), SmartIndexFragment.class).findViewById(R.id.backimage)); // left before the home answers
        mall.pause().stop().destroy();
        left.countDown();
        Backend.settle();
    }

    @Test
    public void aPartnerCategoryAnsweredAfterTheMallIsLeftOpensNothing() throws Exception {
        server.state.list("lifeClassifies").get(0).put("uuid", "001"); // 数码家电 opens the partner's page
        ActivityController<SmartTabActivity> mall = lifeMallScreen();
        CountDownLatch left = hold("oc/autoLogin");
        Touch.tap(find(page(mall.get(), SmartIndexFragment.class), "数码家电"));
        Touch.tap(page(mall.get(), SmartIndexFragment.class).findViewById(R.id.backimage)); // left before it answers
        mall.pause().stop().destroy();
        left.countDown();
        Backend.settle();

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aDeleteRefusedAfterTheCartIsLeftShowsNothing() throws Exception {
        twoOfG2InMyCart();
        ActivityController<SmartTabActivity> mall = lifeMallScreen();
        View cart = cart(mall.get());
        Touch.tap(((RecyclerView) cart.findViewById(R.id.rl_gouwuche)).getChildAt(0).findViewById(R.id.ck_protect));
        Touch.tap(cart.findViewById(R.id.tv_edit));

        CountDownLatch left = hold("api/delShop");
        Touch.tap(cart.findViewById(R.id.tv_delete));
        Touch.tap(cart.findViewById(R.id.iv_back)); // left before it answers
        mall.pause().stop().destroy();
        server.state.sessions.remove("life-test"); // signed out meanwhile: the delete is refused
        left.countDown();
        Backend.settle();
    }

    /** Two of g2 in the signed-in user's life-mall cart. */
    private void twoOfG2InMyCart() throws Exception {
        server.state.add("lifeCarts", new JSONObject().put("uuid", "73").put("cust_id", "10001")
                .put("commodityUuid", "g2").put("specUuid", "g2s1").put("number", 2));
    }

    /** The mall's cart tab, tapped and answered. */
    private static View cart(Activity mall) {
        Touch.tap(find(mall.getWindow().getDecorView(), "购物车"));
        Backend.settle();
        return page(mall, GouWuFragment.class);
    }

    /** The life mall as a user opens it: the main screen's second tab, its first answers in; the controller pauses and leaves it. */
    private static ActivityController<SmartTabActivity> lifeMallScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Touch.tap(Start.toMainAsReturningUser(app).findViewById(R.id.lay2));
        ActivityController<SmartTabActivity> mall = Robolectric.buildActivity(SmartTabActivity.class, Start.nextStarted(app)).setup();
        Backend.settle();
        return mall;
    }

    /** Holds the life mall's answers on these paths until the latch is counted down. */
    private CountDownLatch hold(String... paths) {
        final CountDownLatch latch = new CountDownLatch(1);
        for (String path : paths) {
            final Server.Handler answer = server.route("life:" + path);
            server.route("life:" + path, r -> {
                latch.await(10, TimeUnit.SECONDS);
                return answer.handle(r);
            });
        }
        return latch;
    }

    /** The life mall as a user opens it: the main screen's second tab. */
    static Activity lifeMall() throws Exception {
        return lifeMallScreen().get();
    }

    /** The life mall's 我的 tab, then its row: the screen that row opens. */
    private static Intent mine(Activity mall, int row) throws Exception {
        Touch.tap(find(mall.getWindow().getDecorView(), "我的"));
        Backend.settle();
        View mine = page(mall, SmartMineFragment.class);
        Touch.tap(mine.findViewById(row));
        return Start.nextStarted(RuntimeEnvironment.getApplication());
    }

    /** The view of the mall's tab page of that kind. */
    private static View page(Activity mall, Class<? extends Fragment> kind) {
        for (Fragment f : ((FragmentActivity) mall).getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** The results of the life mall home's search box. */
    private static GridView search(Activity mall) throws Exception {
        Touch.tap(page(mall, SmartIndexFragment.class).findViewById(R.id.seach_text));
        return Start.launch(Start.nextStarted(RuntimeEnvironment.getApplication())).findViewById(R.id.content_view);
    }

    /** Orders smart sockets (49.00 each) as SmartDetailActivity's 立即购买 does; returns the order's uuid. */
    private String orderSockets(int quantity) throws Exception {
        return new JSONObject(post("https://lifeapi.shop.example/api/addOrder", "orderDetailsJson",
                new JSONArray().put(new JSONObject().put("commodityUuid", "g2").put("commonditySpecUuid", "g2s1")
                        .put("purchaseQuantity", quantity)).toString())).getJSONObject("data").getString("uuid");
    }

    private String pay(String uuid, String coupon) throws Exception {
        return post("https://lifeapi.mall.example/api/pay", "orderUuid", uuid, "paySide", "2", "userCouponUuid", coupon,
                "addressee", "王明", "addressee_address", "北京市朝阳区建国路88号", "addressee_phone", "13800000001");
    }

    /** Posts a form with the session cookie, as the life-mall screens post through VolleyHelper. */
    private static String post(String url, String... pairs) {
        final Map<String, String> form = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            form.put(pairs[i], pairs[i + 1]);
        }
        final String[] answer = new String[1];
        MyApplication.mQueue.add(new StringRequest(Request.Method.POST, url, r -> answer[0] = r, e -> { }) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }

            @Override
            public Map<String, String> getHeaders() {
                return Collections.singletonMap("Cookie", "JSESSIONID=life-test");
            }
        });
        Backend.settle();
        return answer[0];
    }

    private static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** The shown TextView that reads the text, or null. */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String row(ListView list, int position, int id) {
        ListAdapter adapter = list.getAdapter();
        View view = adapter.getView(position, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
