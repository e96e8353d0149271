package com.ixdatec.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.main.onecaraday.DealsSession;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J26: a three-year value-protection (buy-back) contract for a listed car, handed to the cashier. */
@RunWith(RobolectricTestRunner.class)
public class BuyBackContractTest {

    @Before
    public void logIn() throws Exception {
        DealsSession.logIn();
    }

    @Test
    public void buyAThreeYearContract() throws Exception {
        HedgeRepurchase_Activity home = Robolectric.buildActivity(HedgeRepurchase_Activity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        Backend.settle();
        RecyclerView cars = (RecyclerView) home.findViewById(R.id.rv_carlist);
        cars.measure(0, 0);
        cars.layout(0, 0, 480, 4000);
        assertEquals(3, cars.getAdapter().getItemCount());
        assertEquals("大众/朗逸/2023款 1.5L 自动舒适版", ((TextView) cars.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        cars.getChildAt(0).findViewById(R.id.tv_buy).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        HedgeRepurchase_Details_Activity details = Robolectric.buildActivity(HedgeRepurchase_Details_Activity.class, next).setup().get();

        details.findViewById(R.id.ll_adviserselect).performClick();
        android.app.Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_fillname)).setText("张顾问");
        name.findViewById(R.id.btn_q).performClick();
        ((RadioButton) details.findViewById(R.id.radioButton_three)).setChecked(true);
        ((CheckBox) details.findViewById(R.id.ckb_ok)).setChecked(true);
        details.findViewById(R.id.btn_buy).performClick();
        Backend.settle();

        Intent cashier = shadowOf(details).getNextStartedActivity();
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("3280.00", cashier.getStringExtra("payAmt"));
        JSONObject order = Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("bzhg", order.getString("type"));
        assertEquals("张顾问", order.getJSONObject("json").getString("salesman"));
    }
}
