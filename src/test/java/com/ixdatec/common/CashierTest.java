package com.ixdatec.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.main.MainActivity;
import com.ixdatec.main.lottery.LuckUnwonActivity;
import com.ixdatec.main.lottery.LotteryDrawActivity;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.mine.order.MyOrders;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Ticket;
import com.ixdatec.testing.Touch;
import com.ixdatec.vip.StoresTab;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import billing.Billing;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cashiers: the payment provider's answer decides whether the order is paid and what shows next (the success page). */
@RunWith(RobolectricTestRunner.class)
public class CashierTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Server server;
    private String orderId;

    @Before
    public void loggedIn() {
        server = Backend.start();
        MineLogin.as("10001");
    }

    @After
    public void unpaid() {
        Billing.setAnswer(null);
    }

    @Test
    public void paidOrderIsPaidAndSuccessPageOpens() throws Exception {
        Billing.setAnswer((channel, id, amount) -> true);
        // 闪付 25.00 at 国贸洗车中心, from the stores tab
        Activity store = StoresTab.store((ListView) StoresTab.tab(R.id.lay3).findViewById(R.id.content_view), "国贸洗车中心");
        Touch.tap(store.findViewById(R.id.shanfu));
        Activity quickPay = Start.launch(Start.nextStarted(app));
        ((EditText) quickPay.findViewById(R.id.sum)).setText("25.00");
        ((EditText) quickPay.findViewById(R.id.description)).setText("洗车");
        Touch.tap(quickPay.findViewById(R.id.btn_sure));
        settleOn("api/add_order.json");
        Activity cashier = Start.launch(Start.nextStarted(app));
        assertEquals(ToPay_Activity.class, cashier.getClass());
        orderId = cashier.getIntent().getStringExtra("orderId");
        assertEquals("¥25.00", text(cashier, R.id.tv_pay_amt));

        Touch.tap(cashier.findViewById(R.id.btn_pay));
        Backend.settle();

        Intent next = Start.nextStarted(app);
        assertEquals("com.ixdatec.common.PaySuccessActivity", next.getComponent().getClassName());
        assertEquals(orderId, next.getStringExtra("order_id"));
        assertEquals("1", order().optString("order_status"));
        assertEquals("145", server.state.find("users", "cust_id", "10001").optString("point"));
    }

    @Test
    public void unpaidOrderStaysUnpaid() throws Exception {
        Activity cashier = carWashAtCashier();
        Touch.tap(cashier.findViewById(R.id.btn_pay));
        Backend.settle();

        assertTrue(text(cashier, R.id.tv_pay_msg).startsWith("支付未完成"));
        assertNull(shadowOf(cashier).getNextStartedActivity());
        assertEquals("0", order().optString("order_status"));
    }

    /** After paying the car wash, the points earned and the lottery ticket; 查看详情 opens the lottery, 立即评价 the review. */
    @Test
    public void successPageShowsPointsEarnedAndLotteryTicket() throws Exception {
        Billing.setAnswer((channel, id, amount) -> true);
        Activity cashier = carWashAtCashier();
        Touch.tap(cashier.findViewById(R.id.btn_pay));
        Backend.settle();
        Activity success = Start.launch(Start.nextStarted(app));
        Backend.settle();

        assertTrue(text(success, R.id.tv_msg).contains("已成功支付金额25.00元，增加25积分"));
        String ticket = order().getString("lottery_number");
        assertEquals(ticket, Ticket.read((View) success.findViewById(R.id.tv_number_one).getParent()));
        Touch.tap(success.findViewById(R.id.tv_view_detail));
        assertTrue(Arrays.asList(LotteryDrawActivity.class.getName(), LuckUnwonActivity.class.getName())
                .contains(Start.nextStarted(app).getComponent().getClassName()));
        Touch.tap(success.findViewById(R.id.tv_pl_now));
        Intent rate = Start.nextStarted(app);
        assertEquals(Comment_Activity.class.getName(), rate.getComponent().getClassName());
        assertEquals(orderId, rate.getStringExtra("orderNo"));
    }

    @Test
    public void paymentOfAnotherAmountIsRefused() throws Exception {
        Billing.setAnswer((channel, id, amount) -> true);
        JSONObject order = new JSONObject().put("srv_order_id", "7301").put("order_id", "7301").put("cust_id", "10001").put("type", "洗车")
                .put("service_type", "洗车").put("order_status", "0").put("order_result", "0").put("order_msg", "")
                .put("order_amt", "25.00").put("pay_amt", "25.00").put("book_time", "").put("coupon_cost", "0.00").put("point_cost", "0")
                .put("order_time", "2024-05-01 10:00:00").put("store_name", "中关村店").put("bookFee", "");
        server.state.add("orders", order);
        orderId = "7301";
        Activity detail = MyOrders.detail(MyOrders.open(), "7301");
        // the store adds an item while the detail is open: the order now costs 99.00
        order.put("order_amt", "99.00").put("pay_amt", "99.00");
        Touch.tap(detail.findViewById(R.id.zhifu_jixu));
        Activity cashier = Start.launch(Start.nextStarted(app));
        assertEquals(Checkout_Activity.class, cashier.getClass());
        shadowOf(app).clearNextStartedActivities();

        Touch.tap(cashier.findViewById(R.id.btn_pay));
        Backend.settle();

        assertEquals("支付金额与订单不符", text(cashier, R.id.tv_pay_msg));
        assertNull(shadowOf(cashier).getNextStartedActivity());
        assertEquals("0", order().optString("order_status"));
    }

    /** Paid at the provider, but the report to the backend is lost: the button stays off, so a second tap can't charge again. */
    @Test
    public void lostPaymentReportDoesNotChargeTwice() throws Exception {
        final int[] charges = {0};
        Billing.setAnswer((channel, id, amount) -> ++charges[0] > 0);
        server.route("api/order/pay.json", r -> {
            throw new java.io.IOException("connection reset");
        });
        Activity cashier = carWashAtCashier();
        Touch.tap(cashier.findViewById(R.id.btn_pay));
        Backend.settle();
        assertEquals("请求网络失败，请稍后在订单中查看支付结果", text(cashier, R.id.tv_pay_msg));

        Touch.tap(cashier.findViewById(R.id.btn_pay));
        Backend.settle();
        assertEquals(1, charges[0]);
    }

    /** The car wash booked as a user books it (home's 洗车, 国贸洗车中心, 标准洗车, 去结算, 去支付); the cashier it opens (PayActiviy). */
    private Activity carWashAtCashier() throws Exception {
        // never destroyed: MainActivity.onDestroy ends the process
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        Start.tap(main.getWindow().getDecorView(), "洗车");
        Activity washes = Start.launch(Start.nextStarted(app));
        ListView stores = (ListView) washes.findViewById(R.id.content_view);
        // the JVM's first https request takes a while to set up
        for (int i = 0; i < 50 && stores.getAdapter().getCount() == 0; i++) {
            Backend.settle();
        }
        Activity store = StoresTab.store(stores, "国贸洗车中心");
        // the wash tab fills its list half a second after it shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Touch.tap(StoresTab.row((ListView) store.findViewById(R.id.aaa), 0));
        StoresTab.pause();
        Touch.tap(store.findViewById(R.id.qujiesuan));
        Activity booking = Start.launch(Start.nextStarted(app));
        StoresTab.pause();
        Touch.tap(booking.findViewById(R.id.quzhifu));
        settleOn("api/service_pay.json");
        Activity cashier = Start.launch(Start.nextStarted(app));
        assertEquals(PayActiviy.class, cashier.getClass());
        orderId = cashier.getIntent().getStringExtra("order_id");
        assertEquals("25.00", cashier.getIntent().getStringExtra("order_amt"));
        shadowOf(app).clearNextStartedActivities();
        return cashier;
    }

    /** Idles until the stand-in has answered path (the JVM's first https request takes a while to set up). */
    private void settleOn(String path) {
        for (int i = 0; i < 50 && !server.log().toString().contains(path); i++) {
            Backend.settle();
        }
        Backend.settle();
    }

    private JSONObject order() {
        return server.state.find("orders", "order_id", orderId);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
