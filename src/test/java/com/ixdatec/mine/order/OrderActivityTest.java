package com.ixdatec.mine.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.main.MainActivity;
import com.ixdatec.mine.ButterKnifeClicks;
import com.ixdatec.mine.MineInfoFragment;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.mine.order.ToBePay.OrderDetailActivity;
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

/** J60: my orders (from the Mine tab) by status tab; a row opens the detail screen of its kind; a cancelled order is deleted, an unfinished one is not. */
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
        // never destroyed: MainActivity.onDestroy ends the process
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        main.findViewById(R.id.lay5).performClick();
        Backend.settle();
        ButterKnifeClicks.open();
        Start.tap(MineInfoFragment.fragment.getView(), "全部订单");
        OrderActivity a = (OrderActivity) Start.launch(shadowOf(main).getNextStartedActivity());

        ListView all = (ListView) a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.order_list);
        assertEquals(3, all.getAdapter().getCount());
        assertEquals("洗车", ((TextView) all.getAdapter().getView(0, null, all).findViewById(R.id.tv_items)).getText().toString());
        all.performItemClick(null, 0, 0);
        Intent paid = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("已完成", paid.getStringExtra("zhifu_type"));
        all.performItemClick(null, 2, 2);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(SmyhOrderActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7101", detail.getStringExtra("srv_order_id"));

        Start.tap(a.getWindow().getDecorView(), "已取消");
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

        // the paid car wash, not done yet, is refused and stays in its tab
        a.findViewById(R.id.order_bn2).performClick();
        Backend.settle();
        ListView paidTab = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof Order2Fragment) {
                paidTab = (ListView) f.getView().findViewById(R.id.order_list);
            }
        }
        assertEquals(1, paidTab.getAdapter().getCount());
        paidTab.getOnItemLongClickListener().onItemLongClick(paidTab, null, 0, 0);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TextView) shadowOf(dialog).getView().findViewById(R.id.delete)).performClick();
        Backend.settle();
        assertEquals("订单未完成，不能删除", ShadowToast.getTextOfLatestToast());
        assertEquals(1, paidTab.getAdapter().getCount());
    }
}
