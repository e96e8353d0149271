package com.ixdatec.main.banpen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.testing.Backend;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J18: from the home tile 钣喷, get a body-paint quote for my car at the nearest store and book it. */
@RunWith(RobolectricTestRunner.class)
public class BanPenJobTest {

    @Test
    public void quotesAndBooksBodyPaint() throws Exception {
        Backend.start().state.sessions.put("maint-10001", "10001");
        MyApplication.editor.putString("cookie2", SerialUtils.toJson(Collections.singletonMap(Server.SESSION_COOKIE, "maint-10001"))).commit();
        // the home tile 钣喷: pick my car, then the quote
        MyApplication.editor.putBoolean("isFirst11", false).commit();
        Activity main = Start.toMain(RuntimeEnvironment.getApplication());
        ((RecyclerView) main.findViewById(R.id.rl_items_service)).getChildAt(4).performClick();
        ShadowActivity.IntentForResult pickCar = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("BanpenChoose", pickCar.intent.getStringExtra("middle_choice_car"));
        shadowOf(main).receiveResult(pickCar.intent, 104, new Intent().putExtra("cust_car_id", "201").putExtra("spec_id", "3001"));
        Intent open = started();
        assertEquals(ProductBanPenActivity.class.getName(), open.getComponent().getClassName());
        ProductBanPenActivity quote = Robolectric.buildActivity(ProductBanPenActivity.class, open).setup().get();
        Backend.settle();
        GridView parts = (GridView) quote.findViewById(R.id.myRecyle);
        shadowOf(parts).populateItems();
        assertEquals(3, parts.getCount());
        parts.getChildAt(0).findViewById(R.id.tv_content).performClick();
        parts.getChildAt(2).findViewById(R.id.tv_content).performClick();
        click(quote, R.id.tv_appoint_time);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        click(quote, R.id.qujiesuan);

        BanPenYueActivity booking = Robolectric.buildActivity(BanPenYueActivity.class, started()).setup().get();
        assertEquals("共2项 需要支付￥900", ((TextView) booking.findViewById(R.id.tv_server)).getText().toString());
        click(booking, R.id.lin_yu_yue);
        Backend.settle();

        Intent success = started();
        assertEquals(YueSuccessActivity.class.getName(), success.getComponent().getClassName());
        ListView rows = Robolectric.buildActivity(YueSuccessActivity.class, success).setup().get().findViewById(R.id.myListView);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("¥900", ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.tv_price)).getText().toString());
        JSONObject held = Backend.server().orders().get(0);
        assertEquals("bp", held.getString("type"));
        assertEquals("900.00", held.getString("order_amt"));
        assertEquals(((TextView) booking.findViewById(R.id.shopTitle)).getText().toString(), held.getString("store_name"));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen started, once the answers it waits for have come (they may come after a settle). */
    private static Intent started() {
        for (int i = 0; i < 20 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            Backend.settle();
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
