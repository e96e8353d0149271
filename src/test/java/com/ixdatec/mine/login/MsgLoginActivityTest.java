package com.ixdatec.mine.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.mine.carworry.CarCarePackageTest;
import com.ixdatec.mine.carworry.MsgLoginActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Server;

import static com.ixdatec.mine.login.LoginActivityTest.PHONE;
import static com.ixdatec.mine.login.LoginActivityTest.next;
import static com.ixdatec.mine.login.LoginActivityTest.sessionUser;
import static com.ixdatec.mine.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;

/** From the car-worry purchase (home tile 养车无忧): log in with an SMS code, then the chosen order is placed and paid at the cashier. */
@RunWith(RobolectricTestRunner.class)
public class MsgLoginActivityTest {

    @Test
    public void smsLoginPlacesTheOrderAndOpensCashier() throws Exception {
        Server server = Backend.start();
        Activity detail = CarCarePackageTest.packageFromHome();
        Touch.tap(detail.findViewById(R.id.lin_five_year));
        assertEquals("5800.0", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        Backend.settle();
        Touch.tap(detail.findViewById(R.id.btn_buy)); // not logged in: a dialog asks to log in
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_confirm));

        Intent login = next(detail);
        assertEquals(MsgLoginActivity.class.getName(), login.getComponent().getClassName());
        Activity activity = Start.launch(login);
        type(activity, R.id.cet_code_username, PHONE);
        Touch.tap(activity.findViewById(R.id.btn_yzm));
        Backend.settle();
        type(activity, R.id.cet_code_password, server.lastSmsCode(PHONE));
        Touch.tap(activity.findViewById(R.id.logn_bn));
        Backend.settle();

        assertEquals("10001", sessionUser(server));
        JSONObject order = server.orders().get(server.orders().size() - 1);
        assertEquals("10001", order.optString("cust_id"));
        assertEquals("5800.00", order.optString("order_amt"));
        Intent cashier = next(activity);
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(order.optString("order_id"), cashier.getStringExtra("orderId"));
    }
}
