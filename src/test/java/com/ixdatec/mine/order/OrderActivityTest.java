package com.ixdatec.mine.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.ixdatec.R;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J60: my orders by status tab; a row opens the detail screen of its kind; a cancelled order is deleted, an unfinished one is not. */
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
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        Backend.settle();

        ListView all = (ListView) a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.order_list);
        assertEquals(2, all.getAdapter().getCount());
        all.performItemClick(null, 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(SmyhOrderActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7101", detail.getStringExtra("srv_order_id"));

        a.findViewById(R.id.order_bn3).performClick();
        Backend.settle();
        ListView cancelled = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof Order3Fragment) {
                cancelled = (ListView) f.getView().findViewById(R.id.order_list);
            }
        }
        assertEquals(1, cancelled.getAdapter().getCount());
        cancelled.getOnItemLongClickListener().onItemLongClick(cancelled, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TextView) shadowOf(dialog).getView().findViewById(R.id.delete)).performClick();
        Backend.settle();
        assertNull(Backend.server().state.find("orders", "srv_order_id", "7102"));
        assertEquals(0, cancelled.getAdapter().getCount());

        // a paid order that is not done yet is refused and stays in its tab
        order("7103", "洗车", "1");
        a.findViewById(R.id.order_bn2).performClick();
        Backend.settle();
        ListView paid = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof Order2Fragment) {
                paid = (ListView) f.getView().findViewById(R.id.order_list);
            }
        }
        assertEquals(1, paid.getAdapter().getCount());
        paid.getOnItemLongClickListener().onItemLongClick(paid, null, 0, 0);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TextView) shadowOf(dialog).getView().findViewById(R.id.delete)).performClick();
        Backend.settle();
        assertEquals("订单未完成，不能删除", ShadowToast.getTextOfLatestToast());
        assertEquals(1, paid.getAdapter().getCount());
    }
}
