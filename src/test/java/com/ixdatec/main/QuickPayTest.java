package com.ixdatec.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.vip.StoresTab;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying a store directly (闪付 on its page) orders the typed amount at that store and opens the cashier. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {

    private Server server;

    @Before
    public void loggedIn() {
        server = Backend.start();
        server.state.sessions.put("stores-test", "10001");
        MyApplication.preferences.edit().putString("cookie2", "{\"JSESSIONID\":\"stores-test\"}").commit();
    }

    @Test
    public void quickPayOrdersTheTypedAmountAtTheStore() throws Exception {
        Activity pay = quickPay("58.50");
        ordered();
        Intent cashier = shadowOf(pay).getNextStartedActivity();
        assertEquals(ToPay_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("sf", cashier.getStringExtra("order_type_topay"));
        JSONObject order = server.orders().get(0);
        assertEquals(order.getString("order_id"), cashier.getStringExtra("orderId"));
        assertEquals("sf", order.getString("type"));
        assertEquals("58.50", order.getString("order_amt"));
        assertEquals("501", order.getString("store_id"));
    }

    @Test
    public void quickPayRefusesBadAmountsAndUnknownStores() throws Exception {
        Activity pay = quickPay("12.345");
        assertEquals("金额格式有误", ShadowToast.getTextOfLatestToast());
        // the store closes while its page is open
        server.state.remove("stores", server.state.find("stores", "store_id", "501"));
        ((EditText) pay.findViewById(R.id.sum)).setText("20");
        Touch.tap(pay.findViewById(R.id.btn_sure));
        ordered();
        assertEquals("门店不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertTrue(server.orders().isEmpty());
    }

    /** From the stores tab to 国贸洗车中心's page, 闪付 there, the amount typed and confirmed. */
    private ShanFuActivity quickPay(String amount) throws Exception {
        Activity store = StoresTab.store((ListView) StoresTab.tab(R.id.lay3).findViewById(R.id.content_view), "国贸洗车中心");
        Touch.tap(store.findViewById(R.id.shanfu));
        ShanFuActivity pay = (ShanFuActivity) Start.launch(Start.nextStarted(RuntimeEnvironment.getApplication()));
        ((EditText) pay.findViewById(R.id.sum)).setText(amount);
        ((EditText) pay.findViewById(R.id.description)).setText("洗车加打蜡");
        Touch.tap(pay.findViewById(R.id.btn_sure));
        Backend.settle();
        return pay;
    }

    /** Idles until the stand-in has answered the order (the JVM's first https request takes a while to set up). */
    private void ordered() {
        for (int i = 0; i < 50 && !server.log().toString().contains("api/add_order.json"); i++) {
            Backend.settle();
        }
        Backend.settle();
    }
}
