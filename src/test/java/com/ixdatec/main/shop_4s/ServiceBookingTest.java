package com.ixdatec.main.shop_4s;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.mine.order.OrderActivity;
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

/** Book a dealer's service package for my car on a chosen day, at the price the booking screen shows. */
@RunWith(RobolectricTestRunner.class)
public class ServiceBookingTest {

    private Activity booking;

    /** The dealer's 维修保养 hall, its service package, 立即预约. */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Shop4sLogin.as("10001");
        Screens.tap(Screens.dealerPage(), R.id.lin_wei_xiu);
        Screens.tap(Screens.row((RecyclerView) Screens.next().findViewById(R.id.recycle), 0));
        Screens.tap(Screens.next(), R.id.tv_buy);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yuyue));
        booking = Screens.next();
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
    public void bookOnAChosenDay() throws Exception {
        Screens.tap(booking, R.id.rel_time); // below the order list: it scrolls, not squeezed to 0
        Dialog picker = ShadowDialog.getLatestDialog();
        Screens.tap(withText(picker.getWindow().getDecorView(), "确定"));
        Screens.tap(booking, R.id.tv_yuyue);

        Activity booked = Screens.next();
        assertEquals("com.ixdatec.main.shop_4s.order.ProtectYuYueActivity", booked.getClass().getName());
        JSONObject order = Backend.server().orders().get(0);
        assertEquals("ASBY", order.optString("type"));
        assertEquals("201", order.optString("custCarId"));
        assertEquals("699.0", ((TextView) booking.findViewById(R.id.tv_protect_price)).getText().toString());
        assertEquals("699.00", order.optString("order_amt")); // the guide price the screen shows: 10001 is no member

        Screens.tap(booked, R.id.tv_complete); // 完成: my orders
        assertEquals(OrderActivity.class.getName(), Start.nextStarted(RuntimeEnvironment.getApplication()).getComponent().getClassName());
    }

    @Test
    public void aDayMustBeChosen() {
        Screens.tap(booking, R.id.tv_yuyue);
        assertEquals("预约时间不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.server().state.find("orders", "type", "ASBY"));
    }
}
