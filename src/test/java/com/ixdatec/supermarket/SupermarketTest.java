package com.ixdatec.supermarket;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.supermarket.activity.ScanCode_Activity;
import com.ixdatec.supermarket.activity.ShopChoice_Activity;
import com.ixdatec.constant.Constants;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.supermarket.activity.ToSure_Activity;
import com.ixdatec.supermarket.dialog.GouWuCheDialogFragment;
import com.ixdatec.supermarket.entity.Goods;
import com.ixdatec.supermarket.entity.Store_History;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.MyApplication;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scan-and-go shopping (from the home's 超市扫码购 tile): goods found by barcode go into the supermarket cart (LitePal) and are paid for at
 * ToSure_Activity; then the cart's rules (the dialog as HandScan_Activity shows it, a cart over the store's stock).
 */
@RunWith(RobolectricTestRunner.class)
public class SupermarketTest {

    private Server server;

    @Before
    public void signIn() {
        server = Backend.start();
        server.state.sessions.put("spm-test", "10001");
        MyApplication.preferences.edit().putString("cookie2", "{\"JSESSIONID\":\"spm-test\"}").commit();
        DataSupport.deleteAll(Goods.class);
    }

    @Test
    public void theNearestStoreComesFirstItsScannedAndTypedGoodsGoIntoTheCartAndAreOrderedAtItsPrices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // the home's search tile 超市扫码购, then the store picker
        Activity main = Start.toMainAsReturningUser(app);
        Touch.tap(((RecyclerView) main.findViewById(R.id.rl_items_search)).getChildAt(2));
        Intent open = Start.nextStarted(app);
        assertEquals(ShopChoice_Activity.class.getName(), open.getComponent().getClassName());
        Activity choice = Start.launch(open);
        Touch.tap(choice.findViewById(R.id.tv_title)); // 选择门店
        ShadowActivity.IntentForResult pick = shadowOf(choice).getNextStartedActivityForResult();
        Constants.LONGITUDE = "113.8840";
        Constants.LATITUDE = "22.5560";
        Activity stores = Start.launch(pick.intent);

        ViewGroup near = stores.findViewById(R.id.ll_near);
        assertEquals("优选超市(宝安店)", ((TextView) near.getChildAt(0).findViewById(R.id.tv_storename)).getText().toString());
        assertEquals("优选超市(科技园店)", ((TextView) near.getChildAt(1).findViewById(R.id.tv_storename)).getText().toString());
        Touch.tap(near.getChildAt(1));
        assertEquals(100, shadowOf(stores).getResultCode());
        assertEquals("901", shadowOf(stores).getResultIntent().getStringExtra("storeId"));
        assertEquals("901", DataSupport.findAll(Store_History.class).get(0).getStore_id());
        shadowOf(choice).receiveResult(pick.intent, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        assertEquals("优选超市(科技园店)", ((TextView) choice.findViewById(R.id.tv_title)).getText().toString());

        // a scanned bottle of screen wash
        Touch.tap(choice.findViewById(R.id.iv_saoyisao));
        Activity scanner = Start.launch(Start.nextStarted(app));
        QRCodeView camera = scanner.findViewById(R.id.zxingview);
        camera.startSpot();
        camera.onPreviewFrame(barcode("6907654321090"));
        Backend.settle();
        GouWuCheDialogFragment dialog = (GouWuCheDialogFragment) scanner.getFragmentManager().findFragmentByTag("shopcar");
        assertEquals("玻璃水 2L", ((TextView) dialog.getView().findViewById(R.id.tv_goodsname)).getText().toString());
        Touch.tap(dialog.getView().findViewById(R.id.btn_addcar));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());

        // two bottles of water, their code typed in
        Touch.tap(scanner.findViewById(R.id.btn_openimage)); // 手动输入
        Activity typed = Start.launch(Start.nextStarted(app));
        ((EditText) typed.findViewById(R.id.editText)).setText("6901234567892");
        Touch.tap(typed.findViewById(R.id.button3)); // 确定
        Backend.settle();
        dialog = (GouWuCheDialogFragment) typed.getFragmentManager().findFragmentByTag("shopcar");
        assertEquals("矿泉水 550ml", ((TextView) dialog.getView().findViewById(R.id.tv_goodsname)).getText().toString());
        Touch.tap(dialog.getView().findViewById(R.id.iv_jia));
        Touch.tap(dialog.getView().findViewById(R.id.btn_addcar));

        Touch.tap(typed.findViewById(R.id.iv_gogouwc));
        Activity cart = Start.launch(Start.nextStarted(app));
        Touch.tap(cart.findViewById(R.id.tv_gopay)); // 去结算
        Intent toSure = Start.nextStarted(app);
        assertEquals(ToSure_Activity.class.getName(), toSure.getComponent().getClassName());
        assertEquals("901", toSure.getStringExtra("storeId"));
        Activity sure = Start.launch(toSure);
        assertEquals("¥17.00", ((TextView) sure.findViewById(R.id.tv_showprice)).getText().toString());
        Touch.tap(sure.findViewById(R.id.tv_gopay)); // 去支付
        Backend.settle();

        Intent next = Start.nextStarted(app);
        assertEquals(ToPay_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("spm", next.getStringExtra("order_type_topay"));
        JSONObject order = server.state.find("orders", "order_id", next.getStringExtra("orderId"));
        assertEquals("17.00", order.getString("order_amt"));
        assertEquals("优选超市(科技园店)", order.getString("store_name"));
    }

    @Test
    public void theSameProductAddsUpAndStopsAtTheStock() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        addToCart(host, 9012, "A002", "玻璃水 2L", 12.0, 3, 2);
        addToCart(host, 9012, "A002", "玻璃水 2L", 12.0, 3, 2);

        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        List<Goods> cart = DataSupport.findAll(Goods.class);
        assertEquals(1, cart.size());
        assertEquals(2, cart.get(0).getCount());
    }

    @Test
    public void moreThanTheStoreHoldsIsRefused() {
        Goods goods = new Goods();
        goods.setGoodsId("9012");
        goods.setGoodsMyNo("A002");
        goods.setGoodsName("玻璃水 2L");
        goods.setNewPrice(12.0);
        goods.setQuantity(3);
        goods.setCount(4);
        goods.save();

        ToSure_Activity sure = sure();
        Touch.tap(sure.findViewById(R.id.tv_gopay));
        Backend.settle();

        assertNull(shadowOf(sure).getNextStartedActivity());
        assertEquals("玻璃水 2L库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.orders().size());
    }

    @Test
    public void aProductScannedJustBeforeTheCartIsOpenedIsOfferedOnTheWayBack() throws Exception {
        CountDownLatch leftForTheCart = new CountDownLatch(1);
        Server.Handler inventory = server.route("api/spm/inventory.json");
        server.route("api/spm/inventory.json", r -> {
            leftForTheCart.await(10, TimeUnit.SECONDS);
            return inventory.handle(r);
        });
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ScanCode_Activity.class)
                .putExtra("storeId", "901").putExtra("storename", "优选超市(科技园店)");
        ActivityController<ScanCode_Activity> screen = Robolectric.buildActivity(ScanCode_Activity.class, open).setup();
        QRCodeView camera = screen.get().findViewById(R.id.zxingview);
        camera.startSpot();
        camera.onPreviewFrame(barcode("6907654321090"));

        Touch.tap(screen.get().findViewById(R.id.iv_gogouwc)); // 购物车, before the answer
        screen.pause().saveInstanceState(new Bundle()).stop();
        leftForTheCart.countDown();
        Backend.settle();
        screen.restart().resume();

        GouWuCheDialogFragment dialog = (GouWuCheDialogFragment) screen.get().getFragmentManager().findFragmentByTag("shopcar");
        assertEquals("玻璃水 2L", ((TextView) dialog.getView().findViewById(R.id.tv_goodsname)).getText().toString());
    }

    /** An EAN-13 barcode as the camera sees it. */
    private static Bitmap barcode(String code) throws Exception {
        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, 400, 200);
        Bitmap frame = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) {
                frame.setPixel(x, y, bars.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }


    private static ToSure_Activity sure() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToSure_Activity.class).putExtra("storeId", "901");
        ToSure_Activity sure = Robolectric.buildActivity(ToSure_Activity.class, intent).setup().get();
        Backend.settle();
        return sure;
    }

    /** What HandScan_Activity does with a product spm/inventory.json found: the dialog, count, 加入购物车. */
    private static void addToCart(Activity host, int goodsId, String myNo, String name, double price, int stock, int count) {
        GouWuCheDialogFragment dialog = new GouWuCheDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("goodsId", goodsId);
        bundle.putInt("quantity", stock);
        bundle.putString("goodsNo", "690" + goodsId);
        bundle.putDouble("newPrice", price);
        bundle.putString("goodsName", name);
        bundle.putString("goodsMyNo", myNo);
        bundle.putString("flag", "hand");
        dialog.setArguments(bundle);
        dialog.show(host.getFragmentManager(), "shopcar");
        host.getFragmentManager().executePendingTransactions();
        for (int i = 1; i < count; i++) {
            Touch.tap(dialog.getView().findViewById(R.id.iv_jia));
        }
        Touch.tap(dialog.getView().findViewById(R.id.btn_addcar));
    }

    /** Hosts the dialog as HandScan_Activity does. */
    public static class Host extends Activity implements GouWuCheDialogFragment.HandScanInterface {
        @Override
        public void toSuccessSave() {
        }
    }
}
