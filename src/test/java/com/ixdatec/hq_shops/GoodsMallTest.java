package com.ixdatec.hq_shops;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.hq_shop2.New_HQShopsActivity;
import com.ixdatec.mine.MineInfoFragment;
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
import org.robolectric.shadows.ShadowDialog;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    public void j46TheHomesMallTileShowsTheSeckillWhoseRowOpensTheProduct() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyApplication.preferences.edit().putBoolean("isFirst11", false).commit(); // not the first run
        Activity main = Start.toMain(app);
        Touch.tap(((RecyclerView) main.findViewById(R.id.rl_items_service)).getChildAt(3)); // 商城
        Activity mall = Start.launch(Start.nextStarted(app));
        assertTrue(shows(mall.getWindow().getDecorView(), "高清行车记录仪"));
        mall.findViewById(R.id.lay2).performClick(); // 客服: 呼叫 opens the dialer
        ShadowDialog.getLatestDialog().findViewById(R.id.tv2).performClick();
        assertEquals("tel:400-0000-000", shadowOf(app).getNextStartedActivity().getDataString());

        Touch.tap(find(mall.getWindow().getDecorView(), "限时秒杀"));
        Activity seckill = Start.launch(Start.nextStarted(app));
        Touch.tap(find(seckill.getWindow().getDecorView(), "【高清行车记录仪】单镜头"));

        Intent product = Start.nextStarted(app);
        assertEquals(ShopActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("302", product.getStringExtra("shopId"));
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
    public void j49TheServiceCardIsOrderedAtItsPriceForTheChosenStoreAndGoesToTheCashier() throws Exception {
        // the card shop's banner on the home page
        server.state.add("homeImages", new JSONObject().put("content_id", "1306").put("position", "toplist").put("sort", 0)
                .put("img_url", "upload/banner/card.png").put("img_href", "page:shopdetail").put("clicks", 0));
        MyApplication.preferences.edit().putBoolean("isFirst11", false).commit(); // not the first run
        Activity main = Start.toMain(RuntimeEnvironment.getApplication());
        ((ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        Activity screen = Start.launch(shadowOf(main).getNextStartedActivity());

        screen.findViewById(R.id.lin_service).performClick();
        Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity stores = Start.launch(choose);
        ListView list = stores.findViewById(R.id.content_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("502".equals(((ShopInfo) list.getAdapter().getItem(i)).getShop_id())) {
                list.performItemClick(null, i, 0);
            }
        }
        shadowOf(screen).receiveResult(choose, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        screen.findViewById(R.id.tv_commit).performClick();
        Backend.settle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.ixdatec.common.Checkout_Activity", next.getComponent().getClassName());
        JSONObject order = server.state.find("orders", "order_id", next.getStringExtra("orderId"));
        assertEquals("99.00", order.getString("order_amt"));
        assertEquals("中关村汽车美容", order.getString("store_name"));
    }

    @Test
    public void j50MyFollowedProductsAreListedFromMineAndOpenTheProduct() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.state.add("mallLoves", new JSONObject().put("shop_love_id", "61").put("cust_id", "10001").put("shop_id", "302"));
        // never destroyed: MainActivity.onDestroy ends the process
        Activity main = Robolectric.buildActivity(com.ixdatec.main.MainActivity.class).setup().get();
        Backend.settle();
        main.findViewById(R.id.lay5).performClick(); // 我的
        Backend.settle();
        MineInfoFragment.fragment.getView().findViewById(R.id.rel_concern).performClick();
        View follows = Start.launch(Start.nextStarted(app)).getWindow().getDecorView();

        assertTrue(shows(follows, "编辑"));
        assertFalse(follows.findViewById(R.id.cancel_action).isShown());
        Touch.tap(find(follows, "高清行车记录仪"));
        Intent product = Start.nextStarted(app);
        assertEquals(ShopActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("302", product.getStringExtra("shopId"));
    }

    /** The air purifier's page, as the mall's home opens it. */
    private static ShopActivity product() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("shopId", "301");
        ShopActivity screen = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        Backend.settle();
        return screen;
    }

    private static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** The shown TextView that reads the text, or null. */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

}
