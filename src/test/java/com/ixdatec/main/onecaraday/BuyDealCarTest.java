package com.ixdatec.main.onecaraday;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.main.VipListActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A discount deal car bought with its deposit at a store picked from the store list. */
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
        Touch.tap(DealsSession.dealsHome().findViewById(R.id.rl_discount));
        DiscountCarActivity discount = DealsSession.next(DiscountCarActivity.class);
        Start.tap(discount.getWindow().getDecorView(), "本田CR-V 2023款 240TURBO");
        DiscountCarDetailsActivity car = DealsSession.next(DiscountCarDetailsActivity.class);
        assertEquals("本田CR-V 2023款 240TURBO", ((TextView) car.findViewById(R.id.tv_name)).getText().toString());
        Touch.tap(car.findViewById(R.id.buy));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        ConfirmOrderActivity confirm = DealsSession.next(ConfirmOrderActivity.class);

        Touch.tap(confirm.findViewById(R.id.confirmorder));
        assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());
        Touch.tap(confirm.findViewById(R.id.rlstore));
        VipListActivity stores = DealsSession.next(VipListActivity.class);
        ListView list = (ListView) stores.findViewById(R.id.content_view);
        Touch.tap(list.getChildAt(0 - list.getFirstVisiblePosition()));
        DealsSession.backTo(confirm, stores);
        String storeName = ((TextView) confirm.findViewById(R.id.store)).getText().toString();
        Touch.tap(confirm.findViewById(R.id.rltime));
        Dialog date = ShadowDialog.getLatestDialog();
        Touch.tap(button(date.getWindow().getDecorView(), "确定"));
        Touch.tap(confirm.findViewById(R.id.confirmorder));
        Backend.settle();

        Intent cashier = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        JSONObject order = Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("1000.00", cashier.getStringExtra("payAmt"));
        assertEquals("dc03", order.getString("uuid"));
        assertEquals(storeName, order.getString("store_name"));
        assertEquals("颜色:白色", order.getString("parameter1"));
    }
}
