package com.ixdatec.hq_shops;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.hq_shop2.New_HQShopsActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.utils.MyApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J46-J50 from their screens. */
@RunWith(RobolectricTestRunner.class)
public class GoodsMallTest {

    private Server server;

    @Before
    public void signIn() {
        server = Backend.start();
        server.state.sessions.put("goods-test", "10001");
        MyApplication.preferences.edit().putString("cookie2", "{\"JSESSIONID\":\"goods-test\"}").commit();
    }

    @Test
    public void j46TheMallsHomeShowsTheSeckillAndCallsService() {
        Class<? extends Activity> mall = New_HQShopsActivity.class;
        Activity screen = Robolectric.buildActivity(mall).setup().get();
        Backend.settle();

        assertTrue(shows(screen.getWindow().getDecorView(), "高清行车记录仪"));
        screen.findViewById(R.id.lay2).performClick(); // 客服: 呼叫 opens the dialer
        ShadowDialog.getLatestDialog().findViewById(R.id.tv2).performClick();
        assertEquals("tel:400-0000-000", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void j47AProductsChosenClassifyGoesIntoTheCartAndTheProductIsFollowed() throws Exception {
        // the product is reached from the main screen, whose receiver shows the cart's badge
        Robolectric.buildActivity(com.ixdatec.main.MainActivity.class).setup();
        Backend.settle();
        Activity screen = product();

        screen.findViewById(R.id.tv_add_shop).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView classifies = sheet.findViewById(R.id.rv);
        classifies.measure(0, 0);
        classifies.layout(0, 0, 600, 400);
        classifies.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("已选:豪华版", ((TextView) sheet.findViewById(R.id.tv_has_buy)).getText().toString());
        sheet.findViewById(R.id.iv_jia).performClick();
        sheet.findViewById(R.id.tv_add).performClick();
        Backend.settle();

        JSONObject cart = server.state.find("mallCarts", "product_id", "301");
        assertEquals("3012", cart.getString("classify_id"));
        assertEquals(2, cart.getInt("product_num"));

        screen.findViewById(R.id.ll_guanzhu).performClick();
        Backend.settle();
        assertNotNull(server.state.find("mallLoves", "shop_id", "301"));
    }

    @Test
    public void j47TheReviewsShowWhatBuyersWrote() throws Exception {
        Activity screen = product();

        screen.findViewById(R.id.tv_rated).performClick();
        Backend.settle();
        assertTrue(shows(screen.getWindow().getDecorView(), "净化效果明显，没有异味了"));
    }

    @Test
    public void j48TheCartsRowsGoToCheckout() throws Exception {
        Class<? extends Activity> mall = New_HQShopsActivity.class;
        server.state.add("mallCarts", new JSONObject().put("cart_id", "41").put("cust_id", "10001")
                .put("product_id", "301").put("classify_id", "3011").put("product_num", 2));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), mall).putExtra("isShop", true);
        FragmentActivity host = (FragmentActivity) Robolectric.buildActivity(mall, intent).setup().get();
        Backend.settle();
        Fragment cart = host.getSupportFragmentManager().getFragments().get(0);

        cart.getView().findViewById(R.id.quanxuan).performClick();
        assertEquals("¥398.00", ((TextView) cart.getView().findViewById(R.id.gouwu_heji)).getText().toString());
        cart.getView().findViewById(R.id.gouwu_qujiesuan).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("com.ixdatec.hq_shop2.ShopOrderActivity", next.getComponent().getClassName());
        assertEquals(1, ((java.util.List<?>) next.getSerializableExtra("list")).size());
    }

    @Test
    public void j49TheServiceCardIsOrderedAtItsPriceAndGoesToTheCashier() throws Exception {
        Class<? extends Activity> cards = CardShopActivity.class;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cards).putExtra("shopId", "70");
        Activity screen = Robolectric.buildActivity(cards, intent).setup().get();
        Backend.settle();

        screen.findViewById(R.id.tv_commit).performClick();
        Backend.settle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.ixdatec.common.Checkout_Activity", next.getComponent().getClassName());
        assertEquals("99.00", server.state.find("orders", "order_id", next.getStringExtra("orderId")).getString("order_amt"));
    }

    @Test
    public void j50MyFollowedProductsAreListed() throws Exception {
        Class<? extends Activity> follows = ShopConcernActivity.class;
        server.state.add("mallLoves", new JSONObject().put("shop_love_id", "61").put("cust_id", "10001").put("shop_id", "302"));
        Activity screen = Robolectric.buildActivity(follows).setup().get();
        Backend.settle();

        assertTrue(shows(screen.getWindow().getDecorView(), "高清行车记录仪"));
    }

    /** The air purifier's page, as the mall's home opens it. */
    private static ShopActivity product() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("shopId", "301");
        ShopActivity screen = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        Backend.settle();
        return screen;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

}
