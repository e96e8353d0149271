package com.ixdatec.main.safecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixdatec.R;
import com.ixdatec.main.onecaraday.DealsSession;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.main.fenqi.InstalmentTest;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J29: a safety card (车驾险卡) package for a car picked from the stand-in's car tree. */
@RunWith(RobolectricTestRunner.class)
public class SafetyCardTest {

    @Before
    public void logIn() throws Exception {
        DealsSession.logIn();
    }

    @Test
    public void buyASafetyCard() throws Exception {
        Activity card = DealsSession.open("main.safecard.CardHomeActivity", new Intent());
        Backend.settle();
        card.findViewById(R.id.lay2).performClick();
        Backend.settle();
        card.findViewById(R.id.rel_carType).performClick();
        InstalmentTest.tapInDialog("确定");
        Backend.settle();
        card.findViewById(R.id.rel_year).performClick();
        InstalmentTest.tapInDialog("确定");
        Backend.settle();
        card.findViewById(R.id.btn_jiesuan).performClick();
        assertEquals("请先选择套餐", ShadowToast.getTextOfLatestToast());
        Backend.settle();
        card.findViewById(R.id.rel_taocan).performClick();
        InstalmentTest.tapInDialog("确定");
        Backend.settle();
        card.findViewById(R.id.btn_jiesuan).performClick();
        Backend.settle();

        Intent cashier = shadowOf(card).getNextStartedActivity();
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("3580.00", cashier.getStringExtra("payAmt"));
        JSONObject order = Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("scy", order.getString("type"));
        assertEquals("4101", order.getJSONObject("json").getString("carId"));
    }
}
