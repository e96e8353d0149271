package com.ixdatec.common;

import android.app.Activity;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.mine.order.MyOrders;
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
import static org.junit.Assert.assertFalse;

/** The body-paint inspection report a store attached to a service order. */
@RunWith(RobolectricTestRunner.class)
public class Banp_Report_ActivityTest {

    private JSONObject order;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        // a body-paint job done at the store
        order = new JSONObject().put("srv_order_id", "7101").put("order_id", "7101").put("cust_id", "10001")
                .put("order_status", "2").put("order_result", "0").put("order_msg", "已完成").put("service_type", "bp").put("type", "bp")
                .put("store_name", "国贸洗车中心").put("order_amt", "900.00").put("pay_amt", "900.00").put("coupon_cost", "0.00").put("point_cost", "0")
                .put("order_time", "2026-05-01 10:00:00").put("book_time", "2026-05-01 10:00:00").put("bookFee", "").put("details", new JSONArray());
        Backend.server().state.add("orders", order);
    }

    /** The order's 查看报告, in its detail from my orders (the Mine tab's 全部订单). */
    private static Activity open() throws Exception {
        Touch.tap(MyOrders.detail(MyOrders.open(), "7101").findViewById(R.id.tv_zzs));
        Activity a = Start.launch(Start.nextStarted(RuntimeEnvironment.getApplication()));
        assertEquals(Banp_Report_Activity.class, a.getClass());
        return a;
    }

    private static JSONObject item(String id, String score) throws Exception {
        return new JSONObject().put("item_id", id).put("item_score", score).put("item_remark", "")
                .put("score_amt", "92").put("tester_name", "张工");
    }

    @Test
    public void showsTheScoresAndTheTester() throws Exception {
        JSONArray report = new JSONArray();
        for (int i = 1; i <= 11; i++) {
            report.put(item(String.valueOf(i), "8"));
        }
        order.put("report", report);
        Activity a = open();
        assertEquals("92分", ((TextView) a.findViewById(R.id.tv_result)).getText().toString());
        assertEquals("张工", ((TextView) a.findViewById(R.id.et_pinfenren)).getText().toString());
    }

    @Test
    public void anOrderWithoutReportSaysSo() throws Exception {
        open();
        assertEquals("服务器返回错误", ShadowToast.getTextOfLatestToast());
    }

    /** A report of fewer than the 11 items: the loading dialog goes and the error shows, not a screen left loading. */
    @Test
    public void aShortReportSaysSo() throws Exception {
        order.put("report", new JSONArray().put(item("1", "8")));
        open();
        assertFalse(UIHelper.isShowDialog());
        assertEquals("服务器返回错误", ShadowToast.getTextOfLatestToast());
    }
}
