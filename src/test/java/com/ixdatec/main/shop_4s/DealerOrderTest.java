package com.ixdatec.main.shop_4s;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.testing.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A dealer-mall order from Mine's orders: confirm receipt of a shipped one, cancel an unpaid one. */
@RunWith(RobolectricTestRunner.class)
public class DealerOrderTest {

    @Before
    public void setUp() {
        Backend.start();
        Shop4sLogin.as("10001");
    }

    static JSONObject hold(String id, String type, String status, String msg) throws Exception {
        JSONObject item = new JSONObject().put("goodsName", "原厂脚垫").put("goodsImg", "").put("goodsSpecs", "黑色")
                .put("goodsSpecId", "42011").put("count", 1).put("actualAmount", "399.00");
        JSONObject order = new JSONObject().put("order_id", id).put("srv_order_id", id).put("cust_id", "10001").put("type", type)
                .put("shopId", "4001").put("shopName", "朝阳大众4S店").put("order_time", "2026-12-01 10:00:00")
                .put("order_amt", "399.00").put("pay_amt", "399.00").put("order_status", status).put("details", new JSONArray().put(item))
                .put("service_type", type).put("order_msg", msg).put("order_result", "0");
        Backend.server().state.add("orders", order);
        return order;
    }

    /** Mine > 全部订单, the order's row: its detail screen. */
    static Activity fromMyOrders() throws Exception {
        Screens.tap(Screens.mine(), R.id.tv_all_order);
        FragmentActivity orders = (FragmentActivity) Screens.next();
        ListView all = (ListView) orders.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.order_list);
        Screens.tap(Screens.row(all, 0));
        return Screens.next();
    }

    @Test
    public void confirmReceiptOfAShippedLifeOrderFromAllMyOrders() throws Exception {
        JSONObject order = hold("9601", "ASL", "1", "待收货").put("logisticsState", "2");
        Activity detail = fromMyOrders();
        assertEquals("待收货", ((TextView) detail.findViewById(R.id.tv_zhifutype)).getText().toString());
        assertFalse(detail.findViewById(R.id.zhifu_quxiao).isShown());

        Screens.tap(detail, R.id.btn_shouhuo);
        assertEquals("2", order.optString("order_status"));
        assertEquals("1", order.optString("order_result"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void cancelAnUnpaidCarOrder() throws Exception {
        JSONObject order = hold("9602", "ASC", "0", "待支付");
        Activity detail = fromMyOrders();

        Screens.tap(detail, R.id.zhifu_quxiao);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv2)); // 确定
        assertEquals("4", order.optString("order_status"));
        assertEquals("2", order.optString("order_result"));
    }

    @Test
    public void payingAServiceOrderWhoseDetailFailedOpensNoCashierAtZero() throws Exception {
        hold("9603", "ASBY", "0", "待支付");
        Backend.server().route("api/order/order_detail.json", r -> {
            throw new java.io.IOException("connection reset");
        });
        Activity detail = fromMyOrders();

        Screens.tap(detail, R.id.zhifu_jixu); // 继续支付
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
