package com.ixdatec.mine.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import billing.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An unpaid car wash from my orders is paid from its detail (继续支付), once; another is cancelled (取消, 确定). */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @After
    public void unpaid() {
        Billing.setAnswer(null);
    }

    private static JSONObject unpaidWash(String id) throws Exception {
        JSONObject order = new JSONObject().put("srv_order_id", id).put("order_id", id).put("cust_id", "10001").put("type", "洗车")
                .put("service_type", "洗车").put("order_status", "0").put("order_result", "0").put("order_msg", "")
                .put("order_amt", "25.00").put("pay_amt", "25.00").put("book_time", "").put("coupon_cost", "0.00").put("point_cost", "0")
                .put("order_time", "2024-05-01 10:00:00").put("store_name", "中关村店").put("bookFee", "");
        Backend.server().state.add("orders", order);
        return order;
    }

    @Test
    public void anUnpaidOrderIsPaidFromItsDetailOnceAnotherIsCancelled() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        JSONObject order = unpaidWash("7201");
        JSONObject other = unpaidWash("7202");
        OrderActivity orders = MyOrders.open();
        Activity detail = MyOrders.detail(orders, "7201");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.zhifu_jixu).getVisibility());

        AtomicInteger charges = new AtomicInteger();
        Billing.setAnswer((channel, id, amount) -> charges.incrementAndGet() > 0);
        for (int time = 0; time < 2; time++) { // the second time from the same detail, already paid
            Touch.tap(detail.findViewById(R.id.zhifu_jixu));
            Intent pay = Start.nextStarted(RuntimeEnvironment.getApplication());
            assertEquals(Checkout_Activity.class.getName(), pay.getComponent().getClassName());
            Activity cashier = Start.launch(pay);
            Touch.tap(cashier.findViewById(R.id.btn_pay));
            Backend.settle();
            if (time == 1) {
                assertEquals("订单已支付", ((TextView) cashier.findViewById(R.id.tv_pay_msg)).getText().toString());
            }
        }
        assertEquals("1", order.getString("order_status"));
        assertEquals(1, charges.get());

        Activity cancel = MyOrders.detail(orders, "7202");
        Touch.tap(cancel.findViewById(R.id.zhifu_quxiao));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv2)); // 确定
        Backend.settle();
        assertEquals("3", other.getString("order_status"));
        assertTrue(cancel.isFinishing());
    }

    /** An unpaid quick pay (闪付, no booking time) with part of it paid in cash: 继续支付 hands the cashier the amount still due. */
    @Test
    public void anUnpaidQuickPayHandsTheCashierTheAmountDue() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        Backend.server().state.add("orders", new JSONObject().put("srv_order_id", "7203").put("order_id", "7203").put("cust_id", "10001")
                .put("type", "sf").put("service_type", "sf").put("order_status", "0").put("order_amt", "100.00").put("pay_amt", "80.00")
                .put("bx_amt", "20.00").put("coupon_cost", "0.00").put("point_cost", "0").put("order_time", "2024-05-01 10:00:00")
                .put("store_name", "中关村店").put("order_name", ""));
        Activity detail = MyOrders.detail(MyOrders.open(), "7203");

        Touch.tap(detail.findViewById(R.id.zhifu_jixu));
        Intent pay = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals("sf", pay.getStringExtra("order_type_topay"));
        assertEquals("80.00", pay.getStringExtra("payAmt"));
    }
}
