package com.ixdatec.main.shop_4s;

import android.app.Activity;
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
import static org.junit.Assert.assertTrue;

/** J44: a dealer-mall order from the order tabs: confirm receipt of a shipped one, cancel an unpaid one. */
@RunWith(RobolectricTestRunner.class)
public class DealerOrderTest {

    @Before
    public void setUp() {
        Backend.start();
        Shop4sLogin.as("10001");
    }

    private static JSONObject hold(String id, String type, String status) throws Exception {
        JSONObject item = new JSONObject().put("goodsName", "原厂脚垫").put("goodsImg", "").put("goodsSpecs", "黑色")
                .put("goodsSpecId", "42011").put("count", 1).put("actualAmount", "399.00");
        JSONObject order = new JSONObject().put("order_id", id).put("srv_order_id", id).put("cust_id", "10001").put("type", type)
                .put("shopId", "4001").put("shopName", "朝阳大众4S店").put("order_time", "2026-12-01 10:00:00")
                .put("order_amt", "399.00").put("pay_amt", "399.00").put("order_status", status).put("details", new JSONArray().put(item));
        Backend.server().state.add("orders", order);
        return order;
    }

    private static Activity open(String screen, String id, String msg) {
        Activity detail = Screens.start(Screens.intent(screen).putExtra("srv_order_id", id).putExtra("order_msg", msg));
        Backend.settle();
        return detail;
    }

    @Test
    public void confirmReceiptOfAShippedLifeOrder() throws Exception {
        JSONObject order = hold("9601", "ASL", "1").put("logisticsState", "2");
        Activity detail = open("com.ixdatec.main.shop_4s.order.CarOrderDetailActivity", "9601", "待收货");
        assertEquals("待收货", ((TextView) detail.findViewById(R.id.tv_zhifutype)).getText().toString());

        detail.findViewById(R.id.btn_shouhuo).performClick();
        Backend.settle();
        assertEquals("2", order.optString("order_status"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void cancelAnUnpaidCarOrder() throws Exception {
        JSONObject order = hold("9602", "ASC", "0");
        Activity detail = open("com.ixdatec.main.shop_4s.order.AscOrderDetailActivity", "9602", "待支付");

        detail.findViewById(R.id.zhifu_quxiao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv2).performClick();
        Backend.settle();
        assertEquals("4", order.optString("order_status"));
    }
}
