package com.ixdatec.main.ddby;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.main.MainActivity;
import com.ixdatec.main.canlendar.CalendarSelectorActivity;
import com.ixdatec.mine.personalinfomation.wheelview.WheelView;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J14: order a maintenance package and book the store it is done at (from home: our own nearest store; or from a 4S store's page). */
@RunWith(RobolectricTestRunner.class)
public class DdbyJobsTest {

    @Before
    public void logIn() {
        Backend.start().state.sessions.put("maint-10001", "10001");
        MyApplication.editor.putString("cookie2", SerialUtils.toJson(Collections.singletonMap(Server.SESSION_COOKIE, "maint-10001"))).commit();
    }

    @Test
    public void ordersPackageAndBooksStore() throws Exception {
        // the home screen's 保养, for my default car; never destroyed (MainActivity.onDestroy ends the process)
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        Start.tap(main.getWindow().getDecorView(), "保养");
        Intent car = started();
        assertEquals("201", car.getStringExtra("cust_car_id"));
        Activity order = Start.launch(car);
        assertEquals("王明  13800000001", text(order, R.id.tv_lxfs));
        Touch.tap(order.findViewById(R.id.fl));
        Touch.tap(order.findViewById(R.id.tv_choice_time));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(tomorrow.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR));
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(tomorrow.get(Calendar.MONTH));
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(tomorrow.get(Calendar.DAY_OF_MONTH) - 1);
        ((WheelView) picker.findViewById(R.id.min)).setCurrentItem(1);
        Touch.tap(picker.findViewById(R.id.pick_queding));
        Touch.tap(order.findViewById(R.id.tv_submit));

        Intent make = started();
        assertEquals(Ddby_Make_Activity.class.getName(), make.getComponent().getClassName());
        assertEquals("348.0", make.getStringExtra("all_prices"));
        Activity booking = Start.launch(make);
        Touch.tap(booking.findViewById(R.id.tv_ljyy));

        Activity success = Start.launch(started());
        ListView rows = (ListView) success.findViewById(R.id.listView);
        assertEquals("￥348.0", ((Map<?, ?>) rows.getAdapter().getItem(rows.getCount() - 1)).get("merchandise_price"));
        JSONObject held = Backend.server().orders().get(0);
        assertEquals("ddby", held.getString("type"));
        assertEquals("348.00", held.getString("order_amt"));
        assertEquals("望京保养快修", text(booking, R.id.shopTitle));
        assertEquals("望京保养快修", held.getString("store_name"));
    }

    @Test
    public void booksMaintenanceAtThe4sStoreItWasChosenAt() throws Exception {
        // what the 4S store's page hands over: the store's maintenance items for the car (api/4s/service_list.json)
        String items = new JSONObject().put("success", true).put("data", new JSONArray()
                .put(new JSONObject().put("service_id", "5041").put("service_name", "原厂保养").put("price", "1280.00"))).toString();
        Intent fromStore = new Intent(RuntimeEnvironment.getApplication(), Ddby_Scdd3_Activity.class).putExtra("cust_car_id", "201")
                .putExtra("spec_id", "3001").putExtra("serie_name", "朗逸").putExtra("level1", "2018款").putExtra("level2", "1.6L 自动舒适版")
                .putExtra("plate_num", "京A12345").putExtra("service_id", "5041").putExtra("s", items).putExtra("store_id", "504");
        Ddby_Scdd3_Activity order = Robolectric.buildActivity(Ddby_Scdd3_Activity.class, fromStore).setup().get();
        assertEquals("¥1280.0", text(order, R.id.tv_afterPrice));
        order.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.tv_choice_time).performClick();
        Intent pick = started();
        CalendarSelectorActivity calendar = Robolectric.buildActivity(CalendarSelectorActivity.class, pick).setup().get();
        ((GridView) calendar.findViewById(R.id.grid_days)).performItemClick(null, 1, 1);
        shadowOf(order).receiveResult(pick, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        order.findViewById(R.id.tv_submit).performClick();

        Ddby_Make_Activity booking = Robolectric.buildActivity(Ddby_Make_Activity.class, started()).setup().get();
        Backend.settle();
        assertEquals("亦庄宝马4S店", text(booking, R.id.shopTitle));
        booking.findViewById(R.id.tv_ljyy).performClick();
        assertEquals(Ddby_Success_Activity.class.getName(), started().getComponent().getClassName());
        JSONObject held = Backend.server().orders().get(0);
        assertEquals("1280.00", held.getString("order_amt"));
        assertEquals("亦庄宝马4S店", held.getString("store_name"));
    }

    /** The next screen started, once the answers it waits for have come (they may come after a settle). */
    private static Intent started() throws Exception {
        Backend.settle();
        return Start.nextStarted(RuntimeEnvironment.getApplication());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
