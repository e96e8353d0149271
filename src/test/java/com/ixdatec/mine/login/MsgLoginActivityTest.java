package com.ixdatec.mine.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.main.fenqi.InstalmentTest;
import com.ixdatec.main.onecaraday.DealsSession;
import com.ixdatec.mine.carworry.MsgLoginActivity;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Server;

import static com.ixdatec.mine.login.LoginActivityTest.PHONE;
import static com.ixdatec.mine.login.LoginActivityTest.next;
import static com.ixdatec.mine.login.LoginActivityTest.sessionUser;
import static com.ixdatec.mine.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;

/** J06 from the car-worry purchase (J28): log in with an SMS code, then the chosen order is placed and paid at the cashier. */
@RunWith(RobolectricTestRunner.class)
public class MsgLoginActivityTest {

    @Test
    public void smsLoginPlacesTheOrderAndOpensCashier() throws Exception {
        Server server = Backend.start();
        DealsSession.enableClicks();
        Activity worry = DealsSession.open("mine.carworry.WorryCarActivity", new Intent());
        worry.findViewById(R.id.lay2).performClick();
        Backend.settle();
        worry.findViewById(R.id.rel_carType).performClick();
        InstalmentTest.tapInDialog("确定");
        Backend.settle();
        worry.findViewById(R.id.rel_year).performClick();
        InstalmentTest.tapInDialog("确定");
        Backend.settle();
        worry.findViewById(R.id.btn_evalulate).performClick();
        Activity detail = DealsSession.open("mine.carworry.CarDetailActivity", next(worry));
        detail.findViewById(R.id.lin_five_year).performClick();
        assertEquals("5800.0", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        Backend.settle();
        detail.findViewById(R.id.btn_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_confirm).performClick();

        MsgLoginActivity activity = Robolectric.buildActivity(MsgLoginActivity.class, next(detail)).setup().get();
        type(activity, R.id.cet_code_username, PHONE);
        activity.findViewById(R.id.btn_yzm).performClick();
        Backend.settle();
        type(activity, R.id.cet_code_password, server.lastSmsCode(PHONE));
        activity.findViewById(R.id.logn_bn).performClick();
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
