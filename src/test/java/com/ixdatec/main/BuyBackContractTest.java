package com.ixdatec.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.main.onecaraday.DealsSession;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Frames;
import com.ixdatec.testing.Touch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** From the home's buy-back tile, a three-year value-protection (buy-back) contract for a listed car, handed to the cashier. */
@RunWith(RobolectricTestRunner.class)
public class BuyBackContractTest {

    @Before
    public void logIn() throws Exception {
        DealsSession.logIn();
    }

    @Test
    public void buyAThreeYearContract() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Start.toMainAsReturningUser(app);
        Touch.tap(main.findViewById(R.id.img_bzhgnew)); // 保值回购
        Activity home = Start.launch(Start.nextStarted(app));
        Start.tap(home.getWindow().getDecorView(), "购买");
        Frames.run(home.getWindow().getDecorView()); // the pager turns to the tab
        Backend.settle();
        RecyclerView cars = (RecyclerView) home.findViewById(R.id.rv_carlist);
        assertEquals(3, cars.getAdapter().getItemCount());
        assertEquals("大众/朗逸/2023款 1.5L 自动舒适版", ((TextView) cars.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        Touch.tap(cars.getChildAt(0).findViewById(R.id.tv_buy));
        Activity details = Start.launch(Start.nextStarted(app));

        Touch.tap(details.findViewById(R.id.ll_vipselect)); // 门店: a store from the list
        Intent pick = Start.nextStarted(app);
        Activity stores = Start.launch(pick);
        ListView list = (ListView) stores.findViewById(R.id.content_view);
        String store = ((TextView) list.getChildAt(0).findViewById(R.id.shopTitle)).getText().toString();
        Touch.tap(list.getChildAt(0));
        shadowOf(details).receiveResult(pick, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        assertEquals(store, ((TextView) details.findViewById(R.id.tv_vipname)).getText().toString());
        Touch.tap(details.findViewById(R.id.ll_adviserselect));
        android.app.Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_fillname)).setText("张顾问");
        Touch.tap(name.findViewById(R.id.btn_q));
        Touch.tap(details.findViewById(R.id.radioButton_three));
        Touch.tap(details.findViewById(R.id.ckb_ok));
        Touch.tap(details.findViewById(R.id.btn_buy));
        Backend.settle();

        Intent cashier = Start.nextStarted(app);
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("3280.00", cashier.getStringExtra("payAmt"));
        JSONObject order = Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("bzhg", order.getString("type"));
        assertEquals("张顾问", order.getJSONObject("json").getString("salesman"));
        assertEquals(store, order.getString("store_name"));
    }
}
