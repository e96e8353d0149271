package com.ixdatec.mine.order;

import android.content.Intent;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An unpaid service order's detail: pay it at the cashier or cancel it; a paid one cannot be cancelled. */
@RunWith(RobolectricTestRunner.class)
public class SmyhOrderActivityTest {

    private JSONObject order;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        order = new JSONObject().put("srv_order_id", "7001").put("cust_id", "10001").put("type", "上门养护").put("service_type", "上门养护").put("store_name", "中关村店").put("bookFee", "")
                .put("order_time", "2024-05-01 10:00:00").put("book_time", "2024-05-03 09:00")
                .put("order_amt", "199.00").put("pay_amt", "189.00").put("coupon_cost", "10.00").put("point_cost", "0")
                .put("order_status", "0").put("details", new JSONArray().put(new JSONObject().put("product_name", "上门美容养护")));
        Backend.server().state.add("orders", order);
    }

    /** The order's detail, from my orders (the Mine tab's 全部订单). */
    private static SmyhOrderActivity open() throws Exception {
        return (SmyhOrderActivity) MyOrders.detail(MyOrders.open(), "7001");
    }

    @Test
    public void showsTheOrderAndPaysOrCancelsIt() throws Exception {
        SmyhOrderActivity a = open();
        assertEquals("上门美容养护", ((TextView) a.findViewById(R.id.tv_order_detail)).getText().toString());
        assertEquals("189.00", ((TextView) a.findViewById(R.id.real_pay)).getText().toString());

        Touch.tap(a.findViewById(R.id.zhifu_jixu));
        Intent pay = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals(Checkout_Activity.class.getName(), pay.getComponent().getClassName());
        assertEquals("189.00", pay.getStringExtra("payAmt"));
        assertEquals("7001", pay.getStringExtra("orderId"));

        Touch.tap(a.findViewById(R.id.zhifu_quxiao));
        Backend.settle();
        assertEquals("3", order.getString("order_status"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPaidOrderIsNotCancelled() throws Exception {
        order.put("order_status", "1");
        SmyhOrderActivity a = open();
        Touch.tap(a.findViewById(R.id.zhifu_quxiao));
        Backend.settle();
        assertEquals("订单已支付，不能取消", ShadowToast.getTextOfLatestToast());
        assertEquals("1", order.getString("order_status"));
    }

    @Test
    public void anOrderWithoutCouponOrPointsIsPaidAtItsAmount() throws Exception {
        order.remove("coupon_cost");
        order.remove("point_cost");
        SmyhOrderActivity a = open();
        Touch.tap(a.findViewById(R.id.zhifu_jixu));
        assertEquals("189.00", Start.nextStarted(RuntimeEnvironment.getApplication()).getStringExtra("payAmt"));
    }
}
