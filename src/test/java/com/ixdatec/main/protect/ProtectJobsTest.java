package com.ixdatec.main.protect;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.vip.StoresTab;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My car's 4S maintenance plan and booking a 4S slot on a day picked in the calendar. */
@RunWith(RobolectricTestRunner.class)
public class ProtectJobsTest {

    @Before
    public void logIn() {
        Backend.start().state.sessions.put("maint-10002", "10002");
        MyApplication.editor.putString("cookie2", SerialUtils.toJson(Collections.singletonMap(Server.SESSION_COOKIE, "maint-10002"))).commit();
    }

    @Test
    public void booksA4sSlotOfMyCarsPlan() throws Exception {
        // from the home screen's 推荐 block of my default car (宝马 3系, its plans from 1080)
        Activity main = Start.toMainAsReturningUser(RuntimeEnvironment.getApplication());
        assertEquals("1080.00", ((TextView) main.findViewById(R.id.tv_tui_jian)).getText().toString());
        Touch.tap(main.findViewById(R.id.lin_tui_jian));
        Intent open = started();
        assertEquals(ProtectPlanActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3201", open.getStringExtra("carTypeId"));
        Activity plan = Start.launch(open);
        ListView plans = (ListView) plan.findViewById(R.id.pull_list);
        assertEquals(2, plans.getAdapter().getCount());
        Touch.tap(StoresTab.row(plans, 0).findViewById(R.id.lin_item));
        Touch.tap(plan.findViewById(R.id.tv_goshop));

        Activity stores = Start.launch(started());
        Touch.tap(stores.findViewById(R.id.lin_canlendar));
        ShadowActivity.IntentForResult pick = shadowOf(stores).getNextStartedActivityForResult();
        Activity calendar = Start.launch(pick.intent);
        GridView days = (GridView) calendar.findViewById(R.id.grid_days);
        Touch.tap(days.getChildAt(10 - days.getFirstVisiblePosition()));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 10);
        String chosen = String.format(Locale.US, "%d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        // the calendar hands back the day in parts, padded, which the 4S screens rebuild as "yyyy-MM-dd"
        Intent picked = shadowOf(calendar).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
        assertEquals(chosen, picked.getStringExtra("order_year") + "-" + picked.getStringExtra("order_month") + "-" + picked.getStringExtra("order_day"));
        shadowOf(stores).receiveResult(pick.intent, shadowOf(calendar).getResultCode(), picked);
        Backend.settle();
        ListView list = (ListView) stores.findViewById(R.id.content_view);
        // the day's slots are fetched again; the list is shown once that answer is in
        for (int i = 0; i < 20 && Collections.frequency(paths(), "api/reservation4sStoreList.json") < 2; i++) {
            Backend.settle();
        }
        Backend.settle();
        ListView slots = (ListView) StoresTab.row(list, 0).findViewById(R.id.myListView);
        Touch.tap(StoresTab.row(slots, 1).findViewById(R.id.tv_yuyue));
        assertEquals("预约已满", ShadowToast.getTextOfLatestToast());
        Touch.tap(StoresTab.row(slots, 0).findViewById(R.id.tv_yuyue));

        Activity appoint = Start.launch(started());
        ((EditText) appoint.findViewById(R.id.et_usename)).setText("李娜");
        Touch.tap(appoint.findViewById(R.id.tv_appoint));
        Intent pay = started();
        assertEquals(ToPay_Activity.class.getName(), pay.getComponent().getClassName());
        assertEquals("4s", pay.getStringExtra("order_type_topay"));
        JSONObject held = Backend.server().orders().get(0);
        assertEquals(held.getString("order_id"), pay.getStringExtra("orderId"));
        assertEquals("1080.00", held.getString("order_amt"));
        assertEquals(chosen + " 09:00", held.getString("book_time"));
        assertEquals(2, Backend.server().state.find("fourSSlots", "id", "8001").getInt("bookNum"));
    }

    private static List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (String request : Backend.server().log()) {
            paths.add(request.substring(request.indexOf('/') + 1));
        }
        return paths;
    }

    /** The next screen started, once the answers it waits for have come (they may come after a settle). */
    private static Intent started() throws Exception {
        Backend.settle();
        return Start.nextStarted(RuntimeEnvironment.getApplication());
    }
}
