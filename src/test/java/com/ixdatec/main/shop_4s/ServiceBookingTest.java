package com.ixdatec.main.shop_4s;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J40: book a dealer's service package for my car on a chosen day, at the price the booking screen shows. */
@RunWith(RobolectricTestRunner.class)
public class ServiceBookingTest {

    private Activity booking;

    /** The dealer's 维修保养 hall, its service package, 立即预约. */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Shop4sLogin.as("10001");
        DealerShopTest.fromMyCoupon().findViewById(R.id.lin_wei_xiu).performClick();
        Activity hall = Start.launch(next());
        ((RecyclerView) hall.findViewById(R.id.recycle)).getChildAt(0).performClick();
        Activity goods = Start.launch(next());
        goods.findViewById(R.id.tv_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yuyue).performClick();
        booking = Start.launch(next());
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void bookOnAChosenDay() {
        View time = booking.findViewById(R.id.rel_time);
        assertTrue(time.isShown() && time.getHeight() > 0); // below the order list: it scrolls, not squeezed to 0
        time.performClick();
        Backend.settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        withText(picker.getWindow().getDecorView(), "确定").performClick();
        Backend.settle();
        booking.findViewById(R.id.tv_yuyue).performClick();
        Backend.settle();

        assertEquals("com.ixdatec.main.shop_4s.order.ProtectYuYueActivity", next().getComponent().getClassName());
        JSONObject order = Backend.server().orders().get(0);
        assertEquals("ASBY", order.optString("type"));
        assertEquals("201", order.optString("custCarId"));
        assertEquals("699.0", ((TextView) booking.findViewById(R.id.tv_protect_price)).getText().toString());
        assertEquals("699.00", order.optString("order_amt")); // the guide price the screen shows: 10001 is no member
    }

    @Test
    public void aDayMustBeChosen() {
        booking.findViewById(R.id.tv_yuyue).performClick();
        Backend.settle();
        assertEquals("预约时间不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.server().state.find("orders", "type", "ASBY"));
    }
}
