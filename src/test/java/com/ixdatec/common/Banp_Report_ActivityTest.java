package com.ixdatec.common;

import android.content.Intent;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.testing.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** J61: the body-paint inspection report a store attached to a service order. */
@RunWith(RobolectricTestRunner.class)
public class Banp_Report_ActivityTest {

    private JSONObject order;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        order = new JSONObject().put("srv_order_id", "7101").put("cust_id", "10001").put("order_status", "2");
        Backend.server().state.add("orders", order);
    }

    private Banp_Report_Activity open() {
        Banp_Report_Activity a = Robolectric.buildActivity(Banp_Report_Activity.class,
                new Intent().putExtra("order_id", "7101")).setup().get();
        Backend.settle();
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
        Banp_Report_Activity a = open();
        assertEquals("92分", ((TextView) a.findViewById(R.id.tv_result)).getText().toString());
        assertEquals("张工", ((TextView) a.findViewById(R.id.et_pinfenren)).getText().toString());
    }

    @Test
    public void anOrderWithoutReportSaysSo() {
        open();
        assertEquals("服务器返回错误", ShadowToast.getTextOfLatestToast());
    }
}
