package com.ixdatec.main.onecaraday;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The group-buy cars by category; locking one without having signed up pays the sign-up
 * and lock fees together (buyType 8, confirmed in a dialog) at the cashier.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

    @Before
    public void logIn() throws Exception {
        DealsSession.logIn();
    }

    @After
    public void enableClicks() throws Exception {
        DealsSession.enableClicks();
    }

    @Test
    public void lockAGroupBuyCar() throws Exception {
        Touch.tap(DealsSession.dealsHome().findViewById(R.id.rl_pc));
        GroupBuyCarActivity groupBuy = DealsSession.next(GroupBuyCarActivity.class);
        TabLayout tabs = (TabLayout) groupBuy.findViewById(R.id.tabLayout);
        assertEquals("SUV", tabs.getTabAt(0).getText().toString());
        assertEquals("轿车", tabs.getTabAt(1).getText().toString());
        RecyclerView cars = (RecyclerView) groupBuy.findViewById(R.id.rv_car);
        Touch.tap(DealsSession.row(cars, 0));
        GroupBuyDetailsActivity detail = DealsSession.next(GroupBuyDetailsActivity.class);
        assertEquals("大众途观L 2023款 330TSI", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("199", ((TextView) detail.findViewById(R.id.tv_special_price)).getText().toString());

        Touch.tap(detail.findViewById(R.id.rushbuy));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        Backend.settle();
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_q));

        Intent cashier = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("2199.00", cashier.getStringExtra("payAmt"));
        JSONObject order = Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals(8, order.getInt("buy_type"));
        assertEquals("2000", order.getString("bookFee"));
    }
}
