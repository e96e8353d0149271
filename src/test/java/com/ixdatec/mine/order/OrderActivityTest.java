package com.ixdatec.mine.order;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.mine.order.ToBePay.OrderDetailActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.vip.StoresTab;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders (from the Mine tab) by status tab; a row opens the detail screen of its kind; a cancelled order is deleted, an unfinished one is not. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    private static void order(String id, String type, String status) throws Exception {
        Backend.server().state.add("orders", new JSONObject().put("srv_order_id", id).put("cust_id", "10001").put("type", type)
                .put("service_type", type).put("order_status", status).put("order_result", "0").put("order_msg", "")
                .put("order_amt", "99.00").put("order_time", "2024-05-01 10:00:00").put("store_name", "中关村店").put("bookFee", ""));
    }

    @Test
    public void listsOpensAndDeletesOrders() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        order("7101", "上门养护", "0");
        order("7102", "洗车", "3");
        order("7103", "xc", "1"); // a paid car wash, kept by its code
        OrderActivity a = MyOrders.open();

        ListView all = MyOrders.list(a, OrderAllFragment.class);
        assertEquals(3, all.getAdapter().getCount());
        assertEquals("洗车", ((TextView) all.getAdapter().getView(0, null, all).findViewById(R.id.tv_items)).getText().toString());
        Touch.tap(StoresTab.row(all, 0));
        Intent paid = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals(OrderDetailActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("已完成", paid.getStringExtra("zhifu_type"));
        Touch.tap(StoresTab.row(all, 2));
        Intent detail = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals(SmyhOrderActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7101", detail.getStringExtra("srv_order_id"));

        Start.tap(a.getWindow().getDecorView(), "已取消");
        Backend.settle();
        ListView cancelled = MyOrders.list(a, Order3Fragment.class);
        assertEquals(1, cancelled.getAdapter().getCount());
        longPress(StoresTab.row(cancelled, 0));
        Touch.tap(ShadowAlertDialog.getLatestDialog().findViewById(R.id.delete));
        Backend.settle();
        assertNull(Backend.server().state.find("orders", "srv_order_id", "7102"));
        assertEquals(0, cancelled.getAdapter().getCount());

        // the paid car wash, not done yet, is refused and stays in its tab
        Touch.tap(a.findViewById(R.id.order_bn2));
        Backend.settle();
        ListView paidTab = MyOrders.list(a, Order2Fragment.class);
        assertEquals(1, paidTab.getAdapter().getCount());
        longPress(StoresTab.row(paidTab, 0));
        Touch.tap(ShadowAlertDialog.getLatestDialog().findViewById(R.id.delete));
        Backend.settle();
        assertEquals("订单未完成，不能删除", ShadowToast.getTextOfLatestToast());
        assertEquals(1, paidTab.getAdapter().getCount());
    }

    @Test
    public void anAppealedOrderRefusedDeletionStaysListed() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        order("7104", "洗车", "5");
        OrderActivity a = MyOrders.open();
        Start.tap(a.getWindow().getDecorView(), "待确认");
        Backend.settle();
        ListView appealed = MyOrders.list(a, Order5Fragment.class);
        assertEquals(1, appealed.getAdapter().getCount());
        longPress(StoresTab.row(appealed, 0));
        Touch.tap(ShadowAlertDialog.getLatestDialog().findViewById(R.id.delete));
        Backend.settle();
        assertEquals("订单未完成，不能删除", ShadowToast.getTextOfLatestToast());
        assertEquals(1, appealed.getAdapter().getCount());
    }

    /** A finger held on the shown row until the list takes it as a long press. */
    private static void longPress(View row) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
