package com.ixdatec.main.protect;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.main.canlendar.CalendarSelectorActivity;
import com.ixdatec.main.protect.order.AppointOrderActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J19: my car's 4S maintenance plan and booking a 4S slot. */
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
        MyApplication.editor.putBoolean("isFirst11", false).commit();
        Activity main = Start.toMain(RuntimeEnvironment.getApplication());
        assertEquals("1080.00", ((TextView) main.findViewById(R.id.tv_tui_jian)).getText().toString());
        main.findViewById(R.id.lin_tui_jian).performClick();
        Intent open = started();
        assertEquals(ProtectPlanActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3201", open.getStringExtra("carTypeId"));
        ProtectPlanActivity plan = Robolectric.buildActivity(ProtectPlanActivity.class, open).setup().get();
        Backend.settle();
        ListView plans = (ListView) plan.findViewById(R.id.pull_list);
        shadowOf(plans).populateItems();
        assertEquals(2, plans.getCount());
        plans.getChildAt(0).findViewById(R.id.lin_item).performClick();
        click(plan, R.id.tv_goshop);

        ProtectDetailListActivity stores = Robolectric.buildActivity(ProtectDetailListActivity.class, started()).setup().get();
        Backend.settle();
        click(stores, R.id.lin_canlendar);
        Intent pick = started();
        CalendarSelectorActivity calendar = Robolectric.buildActivity(CalendarSelectorActivity.class, pick).setup().get();
        ((GridView) calendar.findViewById(R.id.grid_days)).performItemClick(null, 10, 10);
        shadowOf(stores).receiveResult(pick, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        Backend.settle();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 10);
        String chosen = String.format(Locale.US, "%d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        ListView list = (ListView) stores.findViewById(R.id.content_view);
        // the day's slots are fetched again; the list is shown once that answer is in
        for (int i = 0; i < 20 && Collections.frequency(paths(), "api/reservation4sStoreList.json") < 2; i++) {
            Backend.settle();
        }
        Backend.settle();
        shadowOf(list).populateItems();
        ListView slots = (ListView) list.getChildAt(0).findViewById(R.id.myListView);
        shadowOf(slots).populateItems();
        slots.getChildAt(1).findViewById(R.id.tv_yuyue).performClick();
        assertEquals("预约已满", ShadowToast.getTextOfLatestToast());
        slots.getChildAt(0).findViewById(R.id.tv_yuyue).performClick();

        AppointOrderActivity appoint = Robolectric.buildActivity(AppointOrderActivity.class, started()).setup().get();
        ((EditText) appoint.findViewById(R.id.et_usename)).setText("李娜");
        click(appoint, R.id.tv_appoint);
        Backend.settle();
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
}
