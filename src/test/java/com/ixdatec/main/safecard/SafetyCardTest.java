package com.ixdatec.main.safecard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.main.onecaraday.DealsSession;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.main.fenqi.InstalmentTest;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Frames;
import com.ixdatec.testing.Touch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** From the home's 车驾险卡 tile, a safety card package for a car picked from the stand-in's car tree. */
@RunWith(RobolectricTestRunner.class)
public class SafetyCardTest {

    @Before
    public void logIn() throws Exception {
        DealsSession.logIn();
    }

    @Test
    public void buyASafetyCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Start.toMainAsReturningUser(app);
        Touch.tap(main.findViewById(R.id.img_cjxcknew)); // 车驾险卡
        Activity card = Start.launch(Start.nextStarted(app));
        Backend.settle();
        Touch.tap(card.findViewById(R.id.lay2)); // 购买
        Frames.run(card.getWindow().getDecorView()); // the pager turns to the tab
        Backend.settle();
        Touch.tap(card.findViewById(R.id.rel_carType));
        InstalmentTest.tapInDialog("确定");
        Backend.settle();
        Touch.tap(card.findViewById(R.id.rel_year));
        InstalmentTest.tapInDialog("确定");
        Backend.settle();
        Touch.tap(card.findViewById(R.id.btn_jiesuan));
        assertEquals("请先选择套餐", ShadowToast.getTextOfLatestToast());
        Backend.settle();
        Touch.tap(card.findViewById(R.id.rel_taocan));
        InstalmentTest.tapInDialog("确定");
        Backend.settle();
        Touch.tap(card.findViewById(R.id.btn_jiesuan));
        Backend.settle();

        Intent cashier = Start.nextStarted(app);
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("3580.00", cashier.getStringExtra("payAmt"));
        JSONObject order = Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("scy", order.getString("type"));
        assertEquals("4101", order.getJSONObject("json").getString("carId"));
    }
}
