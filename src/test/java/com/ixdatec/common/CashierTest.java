package com.ixdatec.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixdatec.R;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Ticket;
import com.ixdatec.utils.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import billing.Billing;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cashiers: the payment provider's answer decides whether the order is paid and what shows next. */
@RunWith(RobolectricTestRunner.class)
public class CashierTest {

    private Server server;
    private String orderId;

    @Before
    public void bookCarWash() throws Exception {
        server = Backend.start();
        server.state.sessions.put("cashier-test", "10001");
        MyApplication.preferences.edit().putString("cookie2", "{\"JSESSIONID\":\"cashier-test\"}").commit();
        // a car wash at store 501 (标准洗车, 25.00), booked as Xiche_OrderActivity books it
        JSONObject body = new JSONObject().put("store_id", "501").put("service_type", "xc").put("services",
                new JSONArray().put(new JSONObject().put("service_id", "5011").put("quantity", "1")));
        MyApplication.mQueue.add(new JsonObjectRequest(Request.Method.POST, "http://api.carservice.example//api/service_pay.json", body,
                r -> orderId = r.optString("srv_order_id"), e -> { }) {
            @Override
            public Map<String, String> getHeaders() {
                return Collections.singletonMap("Cookie", "JSESSIONID=cashier-test");
            }
        });
        Backend.settle();
    }

    @After
    public void unpaid() {
        Billing.setAnswer(null);
    }

    @Test
    public void paidOrderIsPaidAndSuccessPageOpens() throws Exception {
        Billing.setAnswer((channel, id, amount) -> true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToPay_Activity.class)
                .putExtra("orderId", orderId).putExtra("order_type_topay", "xc");
        ToPay_Activity cashier = Robolectric.buildActivity(ToPay_Activity.class, intent).setup().get();
        Backend.settle();
        assertEquals("¥25.00", text(cashier, R.id.tv_pay_amt));

        cashier.findViewById(R.id.btn_pay).performClick();
        Backend.settle();

        Intent next = shadowOf(cashier).getNextStartedActivity();
        assertEquals("com.ixdatec.common.PaySuccessActivity", next.getComponent().getClassName());
        assertEquals(orderId, next.getStringExtra("order_id"));
        assertEquals("1", order().optString("order_status"));
        assertEquals("145", server.state.find("users", "cust_id", "10001").optString("point"));
    }

    @Test
    public void unpaidOrderStaysUnpaid() throws Exception {
        PayActiviy cashier = payCarWash();

        assertTrue(text(cashier, R.id.tv_pay_msg).startsWith("支付未完成"));
        assertNull(shadowOf(cashier).getNextStartedActivity());
        assertEquals("0", order().optString("order_status"));
    }

    /** J63; PaySuccessActivity joins the build with the app's shell (MainActivity, OrderActivity). */
    @Test
    public void successPageShowsPointsEarnedAndLotteryTicket() throws Exception {
        Class<? extends Activity> page = screen("com.ixdatec.common.PaySuccessActivity");
        Assume.assumeNotNull(page);
        Billing.setAnswer((channel, id, amount) -> true);
        Intent next = shadowOf(payCarWash()).getNextStartedActivity();

        Activity success = Robolectric.buildActivity(page, next).setup().get();
        Backend.settle();

        assertTrue(text(success, R.id.tv_msg).contains("已成功支付金额25.00元，增加25积分"));
        String ticket = order().getString("lottery_number");
        assertEquals(ticket, Ticket.read((View) success.findViewById(R.id.tv_number_one).getParent()));
    }

    @Test
    public void paymentOfAnotherAmountIsRefused() throws Exception {
        Billing.setAnswer((channel, id, amount) -> true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Checkout_Activity.class)
                .putExtra("orderId", orderId).putExtra("payAmt", "99").putExtra("order_type_topay", "shop2");
        Checkout_Activity cashier = Robolectric.buildActivity(Checkout_Activity.class, intent).setup().get();

        cashier.findViewById(R.id.btn_pay).performClick();
        Backend.settle();

        assertEquals("支付金额与订单不符", text(cashier, R.id.tv_pay_msg));
        assertNull(shadowOf(cashier).getNextStartedActivity());
        assertEquals("0", order().optString("order_status"));
    }

    /** Pays the car wash at PayActiviy, started as the order screens start it. */
    private PayActiviy payCarWash() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActiviy.class)
                .putExtra("order_id", orderId).putExtra("order_amt", "25.00").putExtra("coupon_id", "0")
                .putExtra("coupon_amt", "0").putExtra("order_type_topay", "xc");
        PayActiviy cashier = Robolectric.buildActivity(PayActiviy.class, intent).setup().get();
        cashier.findViewById(R.id.btn_pay).performClick();
        Backend.settle();
        return cashier;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screen(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException notInBuild) {
            return null;
        }
    }

    private JSONObject order() {
        return server.state.find("orders", "order_id", orderId);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
