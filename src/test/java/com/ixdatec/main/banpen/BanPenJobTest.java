package com.ixdatec.main.banpen;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.main.ServiceActivity;
import com.ixdatec.main.xiche.BanpenWebViewActivity;
import com.ixdatec.mine.MycarActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.vip.StoresTab;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** From the home tile 钣喷, get a body-paint quote for my car at the nearest store and book it. */
@RunWith(RobolectricTestRunner.class)
public class BanPenJobTest {

    @Test
    public void quotesAndBooksBodyPaint() throws Exception {
        Backend.start().state.sessions.put("maint-10001", "10001");
        MyApplication.editor.putString("cookie2", SerialUtils.toJson(Collections.singletonMap(Server.SESSION_COOKIE, "maint-10001"))).commit();
        // the home tile 钣喷: pick my car, then the quote
        Activity main = Start.toMainAsReturningUser(RuntimeEnvironment.getApplication());
        Touch.tap(((RecyclerView) main.findViewById(R.id.rl_items_service)).getChildAt(4));
        ShadowActivity.IntentForResult pickCar = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("BanpenChoose", pickCar.intent.getStringExtra("middle_choice_car"));
        StoresTab.pickCar(main, pickCar, "京A12345");
        Intent open = started();
        assertEquals(ProductBanPenActivity.class.getName(), open.getComponent().getClassName());
        Activity quote = Start.launch(open);
        GridView parts = (GridView) quote.findViewById(R.id.myRecyle);
        assertEquals(3, parts.getAdapter().getCount());
        Touch.tap(parts.getChildAt(0).findViewById(R.id.tv_content));
        Touch.tap(parts.getChildAt(2).findViewById(R.id.tv_content));
        Touch.tap(quote.findViewById(R.id.tv_appoint_time));
        Touch.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Touch.tap(quote.findViewById(R.id.qujiesuan));

        Activity booking = Start.launch(started());
        assertEquals("共2项 需要支付￥900", ((TextView) booking.findViewById(R.id.tv_server)).getText().toString());
        Touch.tap(booking.findViewById(R.id.lin_yu_yue));
        Backend.settle();

        Intent success = started();
        assertEquals(YueSuccessActivity.class.getName(), success.getComponent().getClassName());
        ListView rows = Start.launch(success).findViewById(R.id.myListView);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("¥900", ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.tv_price)).getText().toString());
        JSONObject held = Backend.server().orders().get(0);
        assertEquals("bp", held.getString("type"));
        assertEquals("900.00", held.getString("order_amt"));
        assertEquals(((TextView) booking.findViewById(R.id.shopTitle)).getText().toString(), held.getString("store_name"));
    }

    /** A 4S store's page (only a scan of its code opens it, so started as the host would), 钣喷, 去选车, my car, then the parts page's link to my cars. */
    @Test
    public void thePartsPageOfAStoreOpensMyCars() throws Exception {
        Backend.start().state.sessions.put("maint-10001", "10001");
        MyApplication.editor.putString("cookie2", SerialUtils.toJson(Collections.singletonMap(Server.SESSION_COOKIE, "maint-10001"))).commit();
        Activity store = Start.launch(new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class).putExtra("shop_id", "504")
                .putExtra("shop_title", "亦庄宝马4S店").putExtra("shop_type", "4S店").putExtra("shop_lon", "116.5100")
                .putExtra("shop_lat", "39.7900").putExtra("shop_distance", "21000").putExtra("distance", "1")
                .putExtra("shop_buynum", "320").putExtra("shop_commentnum", "12").putExtra("shop_starnum", 4.0f));
        Backend.settle();
        Touch.tap(store.findViewById(R.id.service_banpen));
        Touch.tap(store.findViewById(R.id.baoyang_go));
        StoresTab.pickCar(store, shadowOf(store).getNextStartedActivityForResult(), "京A12345");
        Activity parts = Start.launch(started());
        assertEquals(BanpenWebViewActivity.class, parts.getClass());
        WebView page = (WebView) parts.findViewById(R.id.zixun_web);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://api.autoservice.example//wap/to_my_car.htm?type=bp&open=app");
        Intent cars = shadowOf(parts).getNextStartedActivity();
        assertEquals(MycarActivity.class.getName(), cars == null ? null : cars.getComponent().getClassName());
    }

    /** The next screen started, once the answers it waits for have come (they may come after a settle). */
    private static Intent started() throws Exception {
        Backend.settle();
        return Start.nextStarted(RuntimeEnvironment.getApplication());
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
