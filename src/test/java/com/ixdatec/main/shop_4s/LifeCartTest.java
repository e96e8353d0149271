package com.ixdatec.main.shop_4s;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.testing.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** From the dealer's 生活馆, a live-pavilion goods into the cart, the cart, the order confirmed, handed to the cashier. */
@RunWith(RobolectricTestRunner.class)
public class LifeCartTest {

    @Before
    public void setUp() {
        Backend.start();
        Shop4sLogin.as("10001");
    }

    /** The dealer's page, 生活馆, its first goods. */
    static Activity lifeGoods() throws Exception {
        Screens.tap(Screens.dealerPage(), R.id.tv_live);
        RecyclerView hall = (RecyclerView) Screens.next().findViewById(R.id.recycle);
        Screens.tap(Screens.row(hall, 0));
        return Screens.next();
    }

    @Test
    public void addToCartThenOrderFromTheCart() throws Exception {
        Activity goods = lifeGoods();
        Screens.tap(goods, R.id.tv_add_shop);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_add));
        List<JSONObject> cart = Backend.server().state.list("carts4s");
        assertEquals("42011", cart.get(0).optString("specsId"));

        Screens.tap(goods, R.id.iv_gouwucar);
        Activity cartScreen = Screens.next();
        Screens.tap(cartScreen, R.id.lin_ck);
        Screens.tap(cartScreen, R.id.tv_commit_total_num);

        Activity sure = Screens.next();
        Screens.tap(sure, R.id.tv_yuyue);
        Intent cashier = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals("com.ixdatec.common.Checkout_Activity", cashier.getComponent().getClassName());
        JSONObject order = Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("399.00", cashier.getStringExtra("payAmt"));
        assertEquals("ASL", order.optString("type"));
        assertEquals(0, Backend.server().state.list("carts4s").size());
    }

    @Test
    public void goodsWithoutAPictureIsShownAndTickedInTheCart() throws Exception {
        Backend.server().state.find("goods4s", "id", "4201").put("pic1", "");
        Activity goods = lifeGoods();
        Screens.tap(goods, R.id.tv_add_shop);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_add));
        Screens.tap(goods, R.id.iv_gouwucar);
        Activity cartScreen = Screens.next();
        View shop = Screens.row((RecyclerView) cartScreen.findViewById(R.id.rl_gouwuche), 0);
        View item = Screens.row((RecyclerView) shop.findViewById(R.id.myRecyle), 0);
        assertEquals("原厂脚垫", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        Screens.tap(item.findViewById(R.id.ck_protect));
        assertEquals("399.0", ((TextView) cartScreen.findViewById(R.id.tv_total_money)).getText().toString());
    }

    @Test
    public void goodsWithoutSpecsIsNotBought() throws Exception {
        Backend.server().state.find("goods4s", "id", "4201").put("goodsSpecsList", new JSONArray());
        Activity goods = lifeGoods();
        Screens.tap(goods, R.id.tv_buy);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_gobuy));
        assertEquals("请先选择商品哦", ShadowToast.getTextOfLatestToast());
    }
}
