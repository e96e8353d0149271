package com.ixdatec.mine.order;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.mine.order.ToBePay.OrderDetailActivity;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import billing.Billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J61: an unpaid car wash from my orders is paid from its detail (继续支付), once. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @After
    public void unpaid() {
        Billing.setAnswer(null);
    }

    @Test
    public void anUnpaidOrderIsPaidFromItsDetailOnce() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        JSONObject order = new JSONObject().put("srv_order_id", "7201").put("order_id", "7201").put("cust_id", "10001").put("type", "洗车")
                .put("service_type", "洗车").put("order_status", "0").put("order_result", "0").put("order_msg", "")
                .put("order_amt", "25.00").put("pay_amt", "25.00").put("book_time", "").put("coupon_cost", "0.00").put("point_cost", "0").put("order_time", "2024-05-01 10:00:00").put("store_name", "中关村店").put("bookFee", "");
        Backend.server().state.add("orders", order);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        Backend.settle();
        ListView all = (ListView) orders.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.order_list);
        all.performItemClick(null, 0, 0);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        Backend.settle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.zhifu_jixu).getVisibility());

        AtomicInteger charges = new AtomicInteger();
        Billing.setAnswer((channel, id, amount) -> charges.incrementAndGet() > 0);
        for (int time = 0; time < 2; time++) { // the second time from the same detail, already paid
            detail.findViewById(R.id.zhifu_jixu).performClick();
            Intent pay = shadowOf(detail).getNextStartedActivity();
            assertEquals(Checkout_Activity.class.getName(), pay.getComponent().getClassName());
            Checkout_Activity cashier = Robolectric.buildActivity(Checkout_Activity.class, pay).setup().get();
            cashier.findViewById(R.id.btn_pay).performClick();
            Backend.settle();
            if (time == 1) {
                assertEquals("订单已支付", ((TextView) cashier.findViewById(R.id.tv_pay_msg)).getText().toString());
            }
        }
        assertEquals("1", order.getString("order_status"));
        assertEquals(1, charges.get());
    }
}
