package com.ixdatec.mine.ddby_ts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Approve and pay the extra items a store added to my maintenance order (opened from the push). */
@RunWith(RobolectricTestRunner.class)
public class Ddby_order_ActivityTest {

    @Before
    public void logIn() {
        Backend.start().state.sessions.put("maint-10001", "10001");
        MyApplication.editor.putString("cookie2", SerialUtils.toJson(Collections.singletonMap(Server.SESSION_COOKIE, "maint-10001"))).commit();
    }

    /** The user opens the store's push (push_type 3, a maintenance order) in the notification shade. */
    private static Activity openPush(String orderId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"push_type\":\"3\",\"srv_order_id\":\"" + orderId + "\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Activity approve = Start.launch(Start.nextStarted(app));
        assertEquals(Ddby_order_Activity.class, approve.getClass());
        return approve;
    }

    @Test
    public void paysWhatTheStoreAdded() throws Exception {
        Server server = Backend.server();
        server.state.add("orders", new JSONObject().put("srv_order_id", "90100").put("cust_id", "10001").put("type", "ddby")
                .put("order_amt", "548.00").put("service_price1", "348.00").put("service_price", "80.00").put("details", new JSONArray()
                        .put(new JSONObject().put("snap_service_name", "机油").put("is_checked", "1").put("snap_merchandise_price", "299.00"))
                        .put(new JSONObject().put("snap_service_name", "刹车油更换").put("is_checked", "0").put("snap_merchandise_price", "120.00"))));
        Activity approve = openPush("90100");

        assertEquals("¥548.00", ((TextView) approve.findViewById(R.id.tv_pay_amt)).getText().toString());
        assertEquals("常规保养  348.00元", ((TextView) approve.findViewById(R.id.tv_cgby_price)).getText().toString());
        // the store's item, the labour fee and the total
        assertEquals(3, ((ListView) approve.findViewById(R.id.listView2)).getAdapter().getCount());
        Touch.tap(approve.findViewById(R.id.tv_ddby_pay));
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ToPay_Activity.class.getName(), pay.getComponent().getClassName());
        assertEquals("90100", pay.getStringExtra("orderId"));
        assertEquals("ddby", pay.getStringExtra("order_type_topay"));
    }

    @Test
    public void anotherCustomersOrderIsNotShown() throws Exception {
        Server server = Backend.server();
        server.state.add("orders", new JSONObject().put("srv_order_id", "90101").put("cust_id", "10002").put("type", "ddby").put("order_amt", "99.00"));
        Activity approve = openPush("90101");

        assertEquals("请求数据出错", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) approve.findViewById(R.id.tv_pay_amt)).getText().toString());
    }
}
