package com.ixdatec.hq_shops;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.mine.MineInfoFragment;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Frames;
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

import java.time.Duration;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods mall (products, the cart and its checkout, service cards, followed products) tapped from where a user starts it: the home's 商城 tile and banner, the Mine tab. */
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
    public void theHomesMallTileShowsTheSeckillWhoseRowOpensTheProduct() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity mall = mall(app);
        assertTrue(shows(mall.getWindow().getDecorView(), "高清行车记录仪"));
        Touch.tap(mall.findViewById(R.id.lay2)); // 客服: 呼叫 opens the dialer
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv2));
        assertEquals("tel:400-0000-000", shadowOf(app).getNextStartedActivity().getDataString());

        Touch.tap(mall.findViewById(R.id.ll_shop_xnts)); // 性能提升: the cards
        Activity cards = Start.launch(Start.nextStarted(app));
        assertTrue(shows(cards.getWindow().getDecorView(), "年度保养服务卡"));

        Touch.tap(find(mall.getWindow().getDecorView(), "限时秒杀"));
        Activity seckill = Start.launch(Start.nextStarted(app));
        Touch.tap(find(seckill.getWindow().getDecorView(), "【高清行车记录仪】单镜头"));

        Intent product = Start.nextStarted(app);
        assertEquals(ShopActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("302", product.getStringExtra("shopId"));
    }

    @Test
    public void theMallsCardBannerOpensTheTappedCard() throws Exception {
        // the mall's one service card is another than the annual one
        server.state.find("mallShops", "shopId", "70").put("shopId", "71");
        Application app = RuntimeEnvironment.getApplication();
        Activity mall = mall(app);
        Touch.tap(((ViewGroup) mall.findViewById(R.id.viewpager1)).getChildAt(0));

        Intent product = Start.nextStarted(app);
        assertEquals(ShopActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("71", product.getStringExtra("shopId"));
    }

    @Test
    public void aProductsChosenClassifyGoesIntoTheCartAndTheProductIsFollowed() throws Exception {
        // the product is reached from the main screen, whose receiver shows the cart's badge
        Activity screen = product(RuntimeEnvironment.getApplication());

        Touch.tap(screen.findViewById(R.id.tv_add_shop));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView classifies = sheet.findViewById(R.id.rv);
        Touch.tap(classifies.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("已选:豪华版", ((TextView) sheet.findViewById(R.id.tv_has_buy)).getText().toString());
        Touch.tap(sheet.findViewById(R.id.iv_jia));
        Touch.tap(sheet.findViewById(R.id.tv_add));
        Backend.settle();

        JSONObject cart = server.state.find("mallCarts", "product_id", "301");
        assertEquals("3012", cart.getString("classify_id"));
        assertEquals(2, cart.getInt("product_num"));

        Touch.tap(screen.findViewById(R.id.ll_guanzhu));
        Backend.settle();
        assertNotNull(server.state.find("mallLoves", "shop_id", "301"));
    }

    @Test
    public void theReviewsShowWhatBuyersWrote() throws Exception {
        Activity screen = product(RuntimeEnvironment.getApplication());

        Start.tap(screen.getWindow().getDecorView(), "查看全部评价"); // the page's reviews row: the 评价 tab
        Frames.run(screen.getWindow().getDecorView());
        Backend.settle();
        assertTrue(shows(screen.getWindow().getDecorView(), "净化效果明显，没有异味了"));
    }

    @Test
    public void theCartsRowIsEditedAndCheckedOutAtTheMallsPricesToTheCashier() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity mall = mallsCart(app);
        View cart = mall.findViewById(R.id.msg_listview).getRootView();

        Touch.tap(cart.findViewById(R.id.txt_bianji)); // 编辑: one more
        Touch.tap(((ListView) cart.findViewById(R.id.msg_listview)).getChildAt(0).findViewById(R.id.gouwu_jia));
        Touch.tap(cart.findViewById(R.id.txt_bianji)); // 完成
        Backend.settle();
        assertEquals(2, server.state.find("mallCarts", "cart_id", "41").getInt("product_num"));

        Touch.tap(cart.findViewById(R.id.quanxuan));
        assertEquals("¥398.00", ((TextView) cart.findViewById(R.id.gouwu_heji)).getText().toString());
        Touch.tap(cart.findViewById(R.id.gouwu_qujiesuan));
        Intent next = Start.nextStarted(app);
        assertEquals(1, ((java.util.List<?>) next.getSerializableExtra("list")).size());
        Activity checkout = Start.launch(next);
        assertEquals("¥ 398.00", ((TextView) checkout.findViewById(R.id.tv_price)).getText().toString());

        Touch.tap(checkout.findViewById(R.id.tv_submit));
        Backend.settle();
        Intent pay = Start.nextStarted(app);
        assertEquals(ToPay_Activity.class.getName(), pay.getComponent().getClassName());
        assertEquals("shop2", pay.getStringExtra("order_type_topay"));
        JSONObject order = server.state.find("orders", "order_id", pay.getStringExtra("orderId"));
        assertEquals("398.00", order.getString("order_amt"));
        assertEquals("0", order.getString("order_status"));
        assertNull(server.state.find("mallCarts", "cart_id", "41"));
    }

    @Test
    public void afterTheWholeCartIsDeletedInEditModeTheRefilledCartShowsItsTotal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity mall = mallsCart(app);
        View cart = mall.findViewById(R.id.msg_listview).getRootView();

        Touch.tap(cart.findViewById(R.id.txt_bianji)); // 编辑
        Touch.tap(cart.findViewById(R.id.quanxuan));
        Touch.tap(cart.findViewById(R.id.gouwu_shanchu)); // 删除
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv2));
        Backend.settle();
        assertNull(server.state.find("mallCarts", "cart_id", "41"));

        // a product goes into the cart again; the cart tab is opened anew
        server.state.add("mallCarts", new JSONObject().put("cart_id", "42").put("cust_id", "10001")
                .put("product_id", "301").put("classify_id", "3011").put("product_num", 1));
        Touch.tap(mall.findViewById(R.id.lay1)); // 首页
        Touch.tap(mall.findViewById(R.id.lay3));
        Frames.run(mall.getWindow().getDecorView());
        Backend.settle();
        assertTrue(cart.findViewById(R.id.gouwu_heji).isShown());
        Touch.tap(cart.findViewById(R.id.txt_bianji));
        assertEquals("完成", ((TextView) cart.findViewById(R.id.txt_bianji)).getText().toString());
    }

    @Test
    public void theServiceCardIsOrderedAtItsPriceForTheChosenStoreAndGoesToTheCashier() throws Exception {
        // the card shop's banner on the home page
        server.state.add("homeImages", new JSONObject().put("content_id", "1306").put("position", "toplist").put("sort", 0)
                .put("img_url", "upload/banner/card.png").put("img_href", "page:shopdetail").put("clicks", 0));
        Activity main = Start.toMainAsReturningUser(RuntimeEnvironment.getApplication());
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        Touch.tap(banner.getChildAt(0));
        Activity screen = Start.launch(shadowOf(main).getNextStartedActivity());

        Touch.tap(screen.findViewById(R.id.lin_service));
        Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity stores = Start.launch(choose);
        ListView list = stores.findViewById(R.id.content_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("502".equals(((ShopInfo) list.getAdapter().getItem(i)).getShop_id())) {
                list.setSelection(i); // scrolled to, as a swipe would
                shadowOf(Looper.getMainLooper()).idle();
                Touch.tap(list.getChildAt(i - list.getFirstVisiblePosition()));
            }
        }
        shadowOf(screen).receiveResult(choose, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        Touch.tap(screen.findViewById(R.id.tv_commit));
        Backend.settle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.ixdatec.common.Checkout_Activity", next.getComponent().getClassName());
        JSONObject order = server.state.find("orders", "order_id", next.getStringExtra("orderId"));
        assertEquals("99.00", order.getString("order_amt"));
        assertEquals("中关村汽车美容", order.getString("store_name"));
    }

    @Test
    public void myFollowedProductsAreListedFromMineOpenTheProductAndAreUnfollowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.state.add("mallLoves", new JSONObject().put("shop_love_id", "61").put("cust_id", "10001").put("shop_id", "302"));
        // never destroyed: MainActivity.onDestroy ends the process
        Activity main = Robolectric.buildActivity(com.ixdatec.main.MainActivity.class).setup().get();
        Backend.settle();
        Touch.tap(main.findViewById(R.id.lay5)); // 我的
        Backend.settle();
        Touch.tap(MineInfoFragment.fragment.getView().findViewById(R.id.rel_concern));
        Activity screen = Start.launch(Start.nextStarted(app));
        View follows = screen.getWindow().getDecorView();

        assertTrue(shows(follows, "编辑"));
        assertFalse(follows.findViewById(R.id.cancel_action).isShown());
        Touch.tap(find(follows, "高清行车记录仪"));
        Intent product = Start.nextStarted(app);
        assertEquals(ShopActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("302", product.getStringExtra("shopId"));

        Start.tap(follows, "编辑");
        Touch.tap(find(follows, "高清行车记录仪")); // picks it
        Touch.tap(follows.findViewById(R.id.cancel_action)); // 取消关注
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv2));
        Backend.settle();
        assertNull(server.state.find("mallLoves", "shop_love_id", "61"));
        assertFalse(shows(follows, "高清行车记录仪"));
    }

    /** The goods mall as a returning user opens it: the home's 商城 tile. */
    private static Activity mall(Application app) throws Exception {
        Activity main = Start.toMainAsReturningUser(app);
        Touch.tap(((RecyclerView) main.findViewById(R.id.rl_items_service)).getChildAt(3)); // 商城
        return Start.launch(Start.nextStarted(app));
    }

    /** The air purifier's page, as a user finds it: on flash sale, the mall's 限时秒杀, its row. */
    /** The mall on its 购物车 tab, with one 标准版 air purifier (199.00) in the cart as ShopActivity's cart/add.json puts it. */
    private Activity mallsCart(Application app) throws Exception {
        server.state.add("mallCarts", new JSONObject().put("cart_id", "41").put("cust_id", "10001")
                .put("product_id", "301").put("classify_id", "3011").put("product_num", 1));
        Activity mall = mall(app);
        Touch.tap(mall.findViewById(R.id.lay3)); // 购物车
        Frames.run(mall.getWindow().getDecorView());
        Backend.settle();
        return mall;
    }

    private ShopActivity product(Application app) throws Exception {
        server.state.add("mallKills", new JSONObject().put("id", "2").put("product_id", "301").put("classify_id", "3011")
                .put("product_name", "车载空气净化器").put("product_ntext", "限时秒杀").put("classify_name", "标准版")
                .put("classify_img", "upload/shop/3011.png").put("old_price", "259.00").put("new_price", "199.00")
                .put("bargain_price", "179.00").put("start_time", "1577836800000").put("end_time", "4102444799000"));
        Activity mall = mall(app);
        Touch.tap(find(mall.getWindow().getDecorView(), "限时秒杀"));
        Activity seckill = Start.launch(Start.nextStarted(app));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page settles
        Touch.tap(find(seckill.getWindow().getDecorView(), "【车载空气净化器】标准版"));
        return (ShopActivity) Start.launch(Start.nextStarted(app));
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
