package com.ixdatec.main.onecaraday;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.mine.order.OrderActivity;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import billing.Billing;
import server.Server;

/**
 * J24: a paid group sign-up opens from my orders and is refunded; a locked group-buy car whose
 * group failed takes the alternative plan; a deposit order moves to another store.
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
    public void aPaidSignUpOpensFromMyOrdersAndIsRefundedWhileTheGroupIsNotOpen() throws Exception {
        // sign up for the group of 本田雅阁 from the deals home, and pay the fee
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Backend.settle();
        home.findViewById(R.id.rl_pc).performClick();
        GroupBuyCarActivity groupBuy = DailyCarDealsTest.open(home, GroupBuyCarActivity.class);
        DailyCarDealsTest.row((RecyclerView) groupBuy.findViewById(R.id.rv_car), 2).findViewById(R.id.item).performClick();
        GroupBuyDetailsActivity car = DailyCarDealsTest.open(groupBuy, GroupBuyDetailsActivity.class);
        assertEquals("立即报名", ((TextView) car.findViewById(R.id.rushbuy)).getText().toString());
        car.findViewById(R.id.rushbuy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Backend.settle();
        Intent next = shadowOf(car).getNextStartedActivity();
        assertEquals("2000.00", next.getStringExtra("payAmt"));
        Billing.setAnswer((channel, id, amount) -> true);
        try {
            Robolectric.buildActivity(Checkout_Activity.class, next).setup().get().findViewById(R.id.btn_pay).performClick();
            Backend.settle();
        } finally {
            Billing.setAnswer(null);
        }
        JSONObject order = server.state.find("orders", "order_id", next.getStringExtra("orderId"));
        assertEquals("1", order.getString("order_status"));

        // my orders: the sign-up opens the group-buy order's detail, which offers the refund
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        Backend.settle();
        ListView all = (ListView) orders.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.order_list);
        all.performItemClick(null, 0, 0);
        Activity detail = DailyCarDealsTest.open(orders, GroupBuyOrdDetailsActivity.class);
        assertEquals("报名费:2000.00", ((TextView) detail.findViewById(R.id.entryFee)).getText().toString());
        detail.findViewById(R.id.refund).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Backend.settle();
        assertEquals("3", order.getString("order_status"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.refunded2).getVisibility());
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
