package com.ixdatec.mine.carworry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.mine.ButterKnifeClicks;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** From the home tile 养车无忧, a five-year car-care package at a store's discount, handed to the cashier. */
@RunWith(RobolectricTestRunner.class)
public class CarCarePackageTest {

    @Test
    public void buyAFiveYearPackageAtADiscountStore() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        Activity detail = packageFromHome();
        assertEquals("3600.0", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());

        pickWangjingStore(detail);
        assertEquals("望京保养快修", ((TextView) detail.findViewById(R.id.tv_service)).getText().toString());
        Touch.tap(detail.findViewById(R.id.lin_five_year));
        assertEquals("5220.0", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        Touch.tap(detail.findViewById(R.id.ck_agree));
        Backend.settle();
        Touch.tap(detail.findViewById(R.id.btn_buy));
        Backend.settle();

        Intent cashier = shadowOf(detail).getNextStartedActivity();
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("5220.00", cashier.getStringExtra("payAmt"));
        JSONObject order = Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("ycwy", order.getString("type"));
        assertEquals("望京保养快修", order.getString("store_name"));
    }

    @Test
    public void aDiscountedPriceWithNoExactDoubleIsStillBought() throws Exception {
        Backend.start();
        Backend.server().state.find("careDiscounts", "store_id", "503").put("discount", 0.7); // 5800 * 0.7 in doubles: 4059.9999999999995
        MineLogin.as("10001");
        Activity detail = packageFromHome();
        pickWangjingStore(detail);
        Touch.tap(detail.findViewById(R.id.lin_five_year));
        assertEquals("4060.0", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        Touch.tap(detail.findViewById(R.id.ck_agree));
        Touch.tap(detail.findViewById(R.id.btn_buy));
        Backend.settle();

        Intent cashier = shadowOf(detail).getNextStartedActivity();
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("4060.00", cashier.getStringExtra("payAmt"));
    }

    /** A model year listed before its versions are in the catalogue is left out of 排量/年份, so the first year offered is one with versions. */
    @Test
    public void aYearWithoutVersionsYetIsNotOffered() throws Exception {
        Backend.start();
        JSONObject langyi = Backend.server().state.list("productCars").get(0).getJSONArray("childs").getJSONObject(0)
                .getJSONArray("childs").getJSONObject(0);
        langyi.put("childs", new JSONArray().put(new JSONObject().put("name", "2024款")).put(langyi.getJSONArray("childs").get(0)));
        MineLogin.as("10001");
        Activity detail = packageFromHome();
        assertEquals("3600.0", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
    }

    /** 请选择服务店 on the package page, then the store's row in the list it opens. */
    private static void pickWangjingStore(Activity detail) throws Exception {
        Touch.tap(detail.findViewById(R.id.tv_service));
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        Activity stores = Start.launch(pick.intent);
        Start.tap(stores.getWindow().getDecorView(), "望京保养快修");
        shadowOf(detail).receiveResult(pick.intent, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        Backend.settle();
    }

    /** Home's 养车无忧 tile, its 购买 tab, the first car type and year, 立即评估: the package page. */
    public static Activity packageFromHome() throws Exception {
        ButterKnifeClicks.open();
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Start.toMainAsReturningUser(app);
        Touch.tap(main.findViewById(R.id.img_ycwynew));
        Activity worry = Start.launch(Start.nextStarted(app));
        Touch.tap(worry.findViewById(R.id.lay2)); // 购买
        Backend.settle();
        Touch.tap(worry.findViewById(R.id.rel_carType));
        Start.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Backend.settle();
        Touch.tap(worry.findViewById(R.id.rel_year));
        Start.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Backend.settle();
        Touch.tap(worry.findViewById(R.id.btn_evalulate)); // 立即评估
        return Start.launch(Start.nextStarted(app));
    }
}
