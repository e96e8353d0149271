package com.ixdatec.main.onecaraday;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.main.VipListActivity;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J22: a discount deal car bought with its deposit at a store picked from the store list. */
@RunWith(RobolectricTestRunner.class)
public class BuyDealCarTest {

    @Before
    public void logIn() throws Exception {
        DealsSession.logIn();
    }

    @After
    public void enableClicks() throws Exception {
        DealsSession.enableClicks();
    }

    static Button button(View v, String text) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
            return (Button) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void payTheDepositAtAPickedStore() throws Exception {
        Intent detail = new Intent().putExtra("uuid", "dc04");
        DiscountCarDetailsActivity car = Robolectric.buildActivity(DiscountCarDetailsActivity.class, detail).setup().get();
        Backend.settle();
        assertEquals("日产轩逸 2023款 1.6L", ((TextView) car.findViewById(R.id.tv_name)).getText().toString());
        car.findViewById(R.id.buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        ConfirmOrderActivity confirm = DailyCarDealsTest.open(car, ConfirmOrderActivity.class);

        confirm.findViewById(R.id.confirmorder).performClick();
        assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());
        DealsSession.tappable(confirm.findViewById(R.id.rlstore)).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivityForResult().intent;
        VipListActivity stores = Robolectric.buildActivity(VipListActivity.class, pick).setup().get();
        Backend.settle();
        ListView list = (ListView) stores.findViewById(R.id.content_view);
        list.performItemClick(null, 0, 0);
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(stores).getResultIntent());
        String storeName = ((TextView) confirm.findViewById(R.id.store)).getText().toString();
        DealsSession.tappable(confirm.findViewById(R.id.rltime)).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        button(date.getWindow().getDecorView(), "确定").performClick();
        confirm.findViewById(R.id.confirmorder).performClick();
        Backend.settle();

        Intent cashier = shadowOf(confirm).getNextStartedActivity();
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        JSONObject order = Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("500.00", cashier.getStringExtra("payAmt"));
        assertEquals("dc04", order.getString("uuid"));
        assertEquals(storeName, order.getString("store_name"));
        assertEquals("颜色:白色", order.getString("parameter1"));
    }
}
