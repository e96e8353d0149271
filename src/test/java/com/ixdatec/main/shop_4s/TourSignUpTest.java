package com.ixdatec.main.shop_4s;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A dealer's self-drive tours from its page: browse, open one, sign up two people and go to the cashier. */
@RunWith(RobolectricTestRunner.class)
public class TourSignUpTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Shop4sLogin.as("10001");
        Backend.server().state.add("members4s", new JSONObject().put("cust_id", "10001").put("shopId", "4001").put("point", 0).put("wallet", "0.00"));
    }

    @Test
    public void signUpTwoAtTheMemberPrice() throws Exception {
        Screens.tap(Screens.dealerPage(), R.id.lin_zi_jia); // 自驾游
        RecyclerView list = (RecyclerView) Screens.next().findViewById(R.id.rv_list);
        Screens.tap(Screens.row(list, 0));

        Screens.tap(Screens.next(), R.id.tv_part); // 我要报名
        Activity take = Screens.next();
        Screens.tap(take, R.id.iv_add);
        Screens.tap(take, R.id.iv_add);
        Screens.tap(take, R.id.iv_plus);
        assertEquals("2", ((TextView) take.findViewById(R.id.tv_ticket_num)).getText().toString());
        Screens.tap(take, R.id.tv_sure);

        Intent cashier = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals("com.ixdatec.common.Checkout_Activity", cashier.getComponent().getClassName());
        JSONObject order = Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("398.00", order.optString("pay_amt"));
        assertEquals(10, Backend.server().state.find("tours4s", "id", "4701").optInt("buyNum"));
    }

    @Test
    public void theTourMapNavigatesFromTheGatheringPlace() throws Exception {
        Screens.tap(Screens.dealerPage(), R.id.lin_zi_jia); // 自驾游
        RecyclerView list = (RecyclerView) Screens.next().findViewById(R.id.rv_list);
        Screens.tap(Screens.row(list, 0));
        Screens.tap(Screens.next(), R.id.tv_adress);
        Screens.tap(Screens.next(), R.id.iv_go_adress); // 导航

        Uri route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
        assertEquals("name:朝阳大众4S店门口|latlng:39.92,116.47", route.getQueryParameter("origin"));
    }
}
