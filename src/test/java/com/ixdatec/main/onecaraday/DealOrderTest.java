package com.ixdatec.main.onecaraday;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Server;

/**
 * J24: a locked group-buy car whose group failed takes the alternative plan; a deposit order
 * moves to another store.
 */
@RunWith(RobolectricTestRunner.class)
public class DealOrderTest {

    private Server server;

    @Before
    public void logIn() throws Exception {
        server = DealsSession.logIn();
    }

    /** An order of the logged-in user placed through the stand-in's add_order.json. */
    private JSONObject order(String action, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://api.carservice.example/api/add_order.json").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "JSESSIONID=deals-session");
        c.getOutputStream().write(("action=" + action + "&json=" + java.net.URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
        JSONObject answer = new JSONObject(new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        return server.state.find("orders", "order_id", answer.getString("order_id"));
    }

    @Test
    public void takeTheAlternativePlanAfterAFailedGroup() throws Exception {
        JSONObject order = order("lock", "{\"uuid\":\"dc01\",\"purchase\":\"2\",\"storeId\":\"504\",\"parameter1\":\"颜色:极地白\"}");
        order.put("order_status", "1").put("open_state", "2");
        Intent detail = new Intent().putExtra("srv_order_id", order.getString("order_id"));
        Activity screen = DealsSession.open("main.onecaraday.GroupBuyOrdDetailsActivity", detail);
        Backend.settle();
        assertEquals("开团状态:开团失败", ((TextView) screen.findViewById(R.id.state)).getText().toString());
        screen.findViewById(R.id.seeDti).performClick();
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        ProgrammeActivity plans = Robolectric.buildActivity(ProgrammeActivity.class, next).setup().get();
        Backend.settle();
        assertEquals("丰田RAV4荣放 2023款 2.0L", ((TextView) plans.findViewById(R.id.tv_name)).getText().toString());
        plans.findViewById(R.id.car).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Backend.settle();
        assertEquals(2, shadowOf(plans).getResultCode());
        assertEquals("1", order.getString("parameter3"));
    }

    @Test
    public void moveADepositOrderToAnotherStore() throws Exception {
        JSONObject order = order("act", "{\"uuid\":\"dc04\",\"purchase\":\"2\",\"buyType\":\"5\",\"storeId\":\"504\",\"buyTime\":\"4102444800000\",\"parameter1\":\"颜色:白色\"}");
        Intent detail = new Intent().putExtra("srv_order_id", order.getString("order_id")).putExtra("goto_type", "1");
        Activity screen = DealsSession.open("main.onecaraday.OrderDetailMRYCActivity", detail);
        Backend.settle();
        assertEquals("亦庄宝马4S店", ((TextView) screen.findViewById(R.id.storename)).getText().toString());
        screen.findViewById(R.id.vieworders).performClick();
        ReviseBuyInfoActivity revise = Robolectric.buildActivity(ReviseBuyInfoActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        DealsSession.tappable(revise.findViewById(R.id.rlstore)).performClick();
        Intent pick = shadowOf(revise).getNextStartedActivityForResult().intent;
        shadowOf(revise).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("shopid", "503").putExtra("shopname", "望京保养快修"));
        revise.findViewById(R.id.gohome).performClick();
        Backend.settle();
        assertEquals("503", order.getString("store_id"));
        assertEquals("望京保养快修", order.getString("store_name"));
    }
}
