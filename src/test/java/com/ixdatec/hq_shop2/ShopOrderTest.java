package com.ixdatec.hq_shop2;

import android.content.Intent;

import com.ixdatec.R;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.MyApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods-mall checkout's rules at ShopOrderActivity: what the app sends is checked against the mall (a user can't send these,
 * so the screen is started with the rows as GouwucheFragment starts it). The checkout itself: GoodsMallTest's cart cases.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {

    private Server server;

    @Before
    public void signIn() throws Exception {
        server = Backend.start();
        server.state.sessions.put("mall-test", "10001");
        MyApplication.preferences.edit().putString("cookie2", "{\"JSESSIONID\":\"mall-test\"}").commit();
        // two 标准版 air purifiers (199.00 each) in the cart, as ShopActivity's cart/add.json puts them
        server.state.add("mallCarts", new JSONObject().put("cart_id", "41").put("cust_id", "10001")
                .put("product_id", "301").put("classify_id", "3011").put("product_num", 2));
    }

    @Test
    public void aPriceSentByTheAppIsNotTheOrdersPrice() throws Exception {
        ShopOrderActivity screen = checkout("41", "3011", "2", "1.00");
        Touch.tap(screen.findViewById(R.id.tv_submit));
        Backend.settle();

        String orderId = shadowOf(screen).getNextStartedActivity().getStringExtra("orderId");
        assertEquals("398.00", server.state.find("orders", "order_id", orderId).getString("order_amt"));
    }

    @Test
    public void aClassifyTheProductDoesNotHaveIsRefused() throws Exception {
        ShopOrderActivity screen = checkout("41", "9999", "1", "199.00");
        Touch.tap(screen.findViewById(R.id.tv_submit));
        Backend.settle();

        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, server.orders().size());
    }

    /** ShopOrderActivity started with one cart row, as GouwucheFragment starts it. */
    private static ShopOrderActivity checkout(String cartId, String classifyId, String quantity, String price) {
        ShopOrderInfo info = new ShopOrderInfo();
        info.setCartId(cartId);
        info.setShopId("301");
        info.setClassifyId(classifyId);
        info.setFullName("车载空气净化器");
        info.setDescription("标准版");
        info.setClassifyImg("upload/shop/3011.png");
        info.setQuantity(quantity);
        info.setPrice(price);
        ArrayList<ShopOrderInfo> list = new ArrayList<>();
        list.add(info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopOrderActivity.class).putExtra("list", list);
        ShopOrderActivity screen = Robolectric.buildActivity(ShopOrderActivity.class, intent).setup().get();
        Backend.settle();
        return screen;
    }
}
