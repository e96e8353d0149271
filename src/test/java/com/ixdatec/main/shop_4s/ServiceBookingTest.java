package com.ixdatec.main.shop_4s;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdatec.R;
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
import static org.robolectric.Shadows.shadowOf;

/** J40: book a dealer's service package for my car on a chosen day. */
@RunWith(RobolectricTestRunner.class)
public class ServiceBookingTest {

    private Activity booking;

    @Before
    public void setUp() {
        Backend.start();
        Shop4sLogin.as("10001");
        Activity goods = Screens.start(Screens.intent("com.ixdatec.main.shop_4s.list.LifeDetailActivity").putExtra("shopId", "4001")
                .putExtra("goodsId", "4301").putExtra("policy", "5").putExtra("menBer", 0).putExtra("name", "朝阳大众4S店"));
        Backend.settle();
        goods.findViewById(R.id.tv_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yuyue).performClick();
        booking = Screens.start(next());
        Backend.settle();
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
        booking.findViewById(R.id.rel_time).performClick();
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
        assertEquals("699.00", order.optString("order_amt")); // the guide price the screen shows: 10001 is no member
    }

    @Test
    public void aDayMustBeChosen() {
        booking.findViewById(R.id.tv_yuyue).performClick();
        Backend.settle();
        assertEquals("预约时间不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }
}
