package com.ixdatec.main.shop_4s;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J42: a dealer's self-drive tours: browse, open one, sign up two people and go to the cashier. */
@RunWith(RobolectricTestRunner.class)
public class TourSignUpTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Backend.settle();
    }

    @Test
    public void signUpTwoAtTheMemberPrice() {
        Shop4sLogin.as("10002");
        Activity tours = Screens.start(Screens.intent("com.ixdatec.main.shop_4s.driver.DriverListActivity").putExtra("shopId", "4001"));
        Backend.settle();
        RecyclerView list = (RecyclerView) tours.findViewById(R.id.rv_list);
        list.getChildAt(0).performClick();
        Backend.settle();

        Activity detail = Screens.start(next());
        Backend.settle();
        click(detail, R.id.tv_part);
        Activity take = Screens.start(next());
        click(take, R.id.iv_add);
        assertEquals("2", ((TextView) take.findViewById(R.id.tv_ticket_num)).getText().toString());
        click(take, R.id.tv_sure);

        Intent cashier = next();
        assertEquals("com.ixdatec.common.Checkout_Activity", cashier.getComponent().getClassName());
        JSONObject order = Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("398.00", order.optString("pay_amt"));
        assertEquals(10, Backend.server().state.find("tours4s", "id", "4701").optInt("buyNum"));
    }
}
