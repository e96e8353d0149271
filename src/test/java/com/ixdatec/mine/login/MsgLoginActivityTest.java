package com.ixdatec.mine.login;

import android.content.Intent;

import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.mine.carworry.MsgLoginActivity;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;

import static com.ixdatec.mine.login.LoginActivityTest.PHONE;
import static com.ixdatec.mine.login.LoginActivityTest.next;
import static com.ixdatec.mine.login.LoginActivityTest.sessionUser;
import static com.ixdatec.mine.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;

/** J06 from the car-worry purchase: log in with an SMS code, then the order is placed and paid at the cashier. */
@RunWith(RobolectricTestRunner.class)
public class MsgLoginActivityTest {

    @Test
    public void smsLoginPlacesTheOrderAndOpensCashier() {
        Server server = Backend.start();
        Intent intent = new Intent().putExtra("order_amt", "3600.00").putExtra("car_id", "4101").putExtra("store_id", "501")
                .putExtra("discount", "1.0").putExtra("car_name", "朗逸").putExtra("service_year", "3").putExtra("salesman", "");
        MsgLoginActivity activity = Robolectric.buildActivity(MsgLoginActivity.class, intent).setup().get();
        type(activity, R.id.cet_code_username, PHONE);
        activity.findViewById(R.id.btn_yzm).performClick();
        Backend.settle();
        type(activity, R.id.cet_code_password, server.lastSmsCode(PHONE));
        activity.findViewById(R.id.logn_bn).performClick();
        Backend.settle();

        assertEquals("10001", sessionUser(server));
        JSONObject order = server.orders().get(server.orders().size() - 1);
        assertEquals("10001", order.optString("cust_id"));
        assertEquals("3600.00", order.optString("order_amt"));
        Intent cashier = next(activity);
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(order.optString("order_id"), cashier.getStringExtra("orderId"));
    }
}
