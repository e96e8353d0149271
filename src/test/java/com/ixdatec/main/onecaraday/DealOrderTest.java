package com.ixdatec.main.onecaraday;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.main.VipListActivity;
import com.ixdatec.mine.order.OrderActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import billing.Billing;
import server.Server;

/**
 * Deal-car orders, each from my orders (the Mine tab's 全部订单): a paid group sign-up is refunded; a locked
 * group-buy car whose group failed takes the alternative plan; a paid deposit order moves to a
 * store picked in the store list.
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
                "https://api.carservice.example/api/add_order.json").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "JSESSIONID=deals-session");
        c.getOutputStream().write(("action=" + action + "&json=" + java.net.URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
        JSONObject answer = new JSONObject(new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        return server.state.find("orders", "order_id", answer.getString("order_id"));
    }

    /** The first row of my orders, tapped where it shows. */
    private static void tapFirstOrder(OrderActivity orders) {
        ListView all = (ListView) orders.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.order_list);
        Touch.tap(all.getChildAt(0 - all.getFirstVisiblePosition()));
    }

    @Test
    public void aPaidSignUpOpensFromMyOrdersAndIsRefundedWhileTheGroupIsNotOpen() throws Exception {
        // sign up for the group of 本田雅阁 from the deals home, and pay the fee
        Touch.tap(DealsSession.dealsHome().findViewById(R.id.rl_pc));
        GroupBuyCarActivity groupBuy = DealsSession.next(GroupBuyCarActivity.class);
        Touch.tap(DealsSession.row((RecyclerView) groupBuy.findViewById(R.id.rv_car), 2));
        GroupBuyDetailsActivity car = DealsSession.next(GroupBuyDetailsActivity.class);
        assertEquals("立即报名", ((TextView) car.findViewById(R.id.rushbuy)).getText().toString());
        Touch.tap(car.findViewById(R.id.rushbuy));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        Backend.settle();
        Checkout_Activity cashier = DealsSession.next(Checkout_Activity.class);
        assertEquals("2000.00", cashier.getIntent().getStringExtra("payAmt"));
        Billing.setAnswer((channel, id, amount) -> true);
        try {
            Touch.tap(cashier.findViewById(R.id.btn_pay));
            Backend.settle();
        } finally {
            Billing.setAnswer(null);
        }
        JSONObject order = server.state.find("orders", "order_id", cashier.getIntent().getStringExtra("orderId"));
        assertEquals("1", order.getString("order_status"));

        // my orders: the sign-up opens the group-buy order's detail, which offers the refund
        tapFirstOrder(DealsSession.myOrders());
        GroupBuyOrdDetailsActivity detail = DealsSession.next(GroupBuyOrdDetailsActivity.class);
        assertEquals("报名费:2000.00", ((TextView) detail.findViewById(R.id.entryFee)).getText().toString());
        Touch.tap(detail.findViewById(R.id.refund));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        Backend.settle();
        assertEquals("3", order.getString("order_status"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.refunded2).getVisibility());
    }

    @Test
    public void takeTheAlternativePlanAfterAFailedGroup() throws Exception {
        JSONObject order = order("lock", "{\"uuid\":\"dc01\",\"purchase\":\"2\",\"storeId\":\"504\",\"parameter1\":\"颜色:极地白\"}");
        order.put("order_status", "1").put("open_state", "2");
        tapFirstOrder(DealsSession.myOrders());
        GroupBuyOrdDetailsActivity screen = DealsSession.next(GroupBuyOrdDetailsActivity.class);
        assertEquals("开团状态:开团失败", ((TextView) screen.findViewById(R.id.state)).getText().toString());
        Touch.tap(screen.findViewById(R.id.seeDti));
        ProgrammeActivity plans = DealsSession.next(ProgrammeActivity.class);
        assertEquals("丰田RAV4荣放 2023款 2.0L", ((TextView) plans.findViewById(R.id.tv_name)).getText().toString());
        Touch.tap(plans.findViewById(R.id.car));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        Backend.settle();
        assertEquals(2, shadowOf(plans).getResultCode());
        assertEquals("1", order.getString("parameter3"));
    }

    @Test
    public void moveADepositOrderToAnotherStore() throws Exception {
        JSONObject order = order("act", "{\"uuid\":\"dc04\",\"purchase\":\"2\",\"buyType\":\"5\",\"storeId\":\"504\",\"buyTime\":\"4102444800000\",\"parameter1\":\"颜色:白色\"}");
        order.put("order_status", "1");
        tapFirstOrder(DealsSession.myOrders());
        OrderDetailMRYCActivity screen = DealsSession.next(OrderDetailMRYCActivity.class);
        assertEquals("亦庄宝马4S店", ((TextView) screen.findViewById(R.id.storename)).getText().toString());
        Touch.tap(screen.findViewById(R.id.vieworders));
        ReviseBuyInfoActivity revise = DealsSession.next(ReviseBuyInfoActivity.class);
        Touch.tap(revise.findViewById(R.id.rlstore));
        VipListActivity stores = DealsSession.next(VipListActivity.class);
        // the picker lists 4S stores first; the user switches its store filter to maintenance stores
        Start.tap(stores.getWindow().getDecorView(), "4S门店");
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) filter.findViewById(R.id.view_listView_main)).setSelection(3); // scrolled up from 4S门店, the choice made
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Start.tap(filter, "保养门店");
        Backend.settle();
        Start.tap(stores.getWindow().getDecorView(), "望京保养快修");
        DealsSession.backTo(revise, stores);
        Touch.tap(revise.findViewById(R.id.gohome));
        Backend.settle();
        assertEquals("503", order.getString("store_id"));
        assertEquals("望京保养快修", order.getString("store_name"));
    }
}
