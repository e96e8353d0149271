package com.ixdatec.main.shop_4s;

import android.app.Activity;
import android.content.Intent;

import com.ixdatec.R;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J39: a live-pavilion goods into the cart, the cart, the order confirmed, handed to the cashier. */
@RunWith(RobolectricTestRunner.class)
public class LifeCartTest {

    @Before
    public void setUp() {
        Backend.start();
        Shop4sLogin.as("10001");
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Backend.settle();
    }

    @Test
    public void addToCartThenOrderFromTheCart() {
        Activity goods = Screens.start(Screens.intent("com.ixdatec.main.shop_4s.list.LifeDetailActivity").putExtra("shopId", "4001")
                .putExtra("goodsId", "4201").putExtra("policy", "4").putExtra("menBer", 0).putExtra("name", "朝阳大众4S店"));
        Backend.settle();
        click(goods, R.id.tv_add_shop);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add).performClick();
        Backend.settle();
        List<JSONObject> cart = Backend.server().state.list("carts4s");
        assertEquals("42011", cart.get(0).optString("specsId"));

        click(goods, R.id.iv_gouwucar);
        Activity cartScreen = Screens.start(next());
        Backend.settle();
        Screens.tappable(cartScreen.findViewById(R.id.lin_ck));
        click(cartScreen, R.id.lin_ck);
        click(cartScreen, R.id.tv_commit_total_num);

        Activity sure = Screens.start(next());
        Backend.settle();
        click(sure, R.id.tv_yuyue);
        Intent cashier = next();
        assertEquals("com.ixdatec.common.Checkout_Activity", cashier.getComponent().getClassName());
        JSONObject order = Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("399.00", cashier.getStringExtra("payAmt"));
        assertEquals("ASL", order.optString("type"));
        assertEquals(0, Backend.server().state.list("carts4s").size());
    }
}
