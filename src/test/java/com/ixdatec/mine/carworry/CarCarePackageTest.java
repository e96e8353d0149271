package com.ixdatec.mine.carworry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;

/** J28: a five-year car-care package at a store's discount, handed to the cashier. */
@RunWith(RobolectricTestRunner.class)
public class CarCarePackageTest {

    @Before
    public void logIn() throws Exception {
        DealsSession.logIn();
    }

    @Test
    public void buyAFiveYearPackageAtADiscountStore() throws Exception {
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
        Intent next = shadowOf(worry).getNextStartedActivity();
        Activity detail = DealsSession.open("mine.carworry.CarDetailActivity", next);
        assertEquals("3600.0", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());

        detail.findViewById(R.id.tv_service).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        shadowOf(detail).receiveResult(pick.intent, 10, new Intent().putExtra("shop_id", "503").putExtra("shop_title", "望京保养快修"));
        Backend.settle();
        detail.findViewById(R.id.lin_five_year).performClick();
        assertEquals("5220.0", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        ((CheckBox) detail.findViewById(R.id.ck_agree)).setChecked(true);
        Backend.settle();
        detail.findViewById(R.id.btn_buy).performClick();
        Backend.settle();

        Intent cashier = shadowOf(detail).getNextStartedActivity();
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("5220.00", cashier.getStringExtra("payAmt"));
        JSONObject order = Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("ycwy", order.getString("type"));
        assertEquals("望京保养快修", order.getString("store_name"));
    }
}
