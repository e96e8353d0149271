package com.ixdatec.main.onecaraday;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J21/J22: the group-buy cars by category; locking one without having signed up pays the sign-up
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
        GroupBuyCarActivity groupBuy = Robolectric.buildActivity(GroupBuyCarActivity.class).setup().get();
        Backend.settle();
        TabLayout tabs = (TabLayout) groupBuy.findViewById(R.id.tabLayout);
        assertEquals("SUV", tabs.getTabAt(0).getText().toString());
        assertEquals("轿车", tabs.getTabAt(1).getText().toString());
        RecyclerView cars = (RecyclerView) groupBuy.findViewById(R.id.rv_car);
        DealsSession.tappable(FlashSaleTest.row(cars, 0).findViewById(R.id.item)).performClick();
        GroupBuyDetailsActivity detail = FlashSaleTest.open(groupBuy, GroupBuyDetailsActivity.class);
        assertEquals("大众途观L 2023款 330TSI", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("199", ((TextView) detail.findViewById(R.id.tv_special_price)).getText().toString());

        detail.findViewById(R.id.rushbuy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Backend.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_q).performClick();

        Intent cashier = shadowOf(detail).getNextStartedActivity();
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("2199.00", cashier.getStringExtra("payAmt"));
        JSONObject order = Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals(8, order.getInt("buy_type"));
        assertEquals("2000", order.getString("bookFee"));
    }
}
