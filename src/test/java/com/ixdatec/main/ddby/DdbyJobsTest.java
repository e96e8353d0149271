package com.ixdatec.main.ddby;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.main.MainActivity;
import com.ixdatec.main.ServiceActivity;
import com.ixdatec.mine.personalinfomation.wheelview.WheelView;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Frames;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.vip.StoresTab;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Order a maintenance package and book the store it is done at (from home: our own nearest store; or from a 4S store's page). */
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
        packageTomorrowSubmitted(order);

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
    public void anotherCarPickedOnTheOrderGoesWithItsPlate() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        Start.tap(main.getWindow().getDecorView(), "保养");
        Activity order = Start.launch(started());
        Touch.tap(order.findViewById(R.id.choose_car));
        StoresTab.pickCar(order, shadowOf(order).getNextStartedActivityForResult(), "京B67890");
        Backend.settle();
        packageTomorrowSubmitted(order);
        assertEquals("京B67890", started().getStringExtra("plate_num"));
    }

    @Test
    public void booksMaintenanceAtThe4sStoreItWasChosenAt() throws Exception {
        Activity store = the4sStorePage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Touch.tap(store.findViewById(R.id.service_baoyang)); // 保养, which scrolls the page to its top
        Frames.run(store.getWindow().getDecorView());
        Touch.tap(store.findViewById(R.id.baoyang_go)); // 去选车
        ShadowActivity.IntentForResult pick = shadowOf(store).getNextStartedActivityForResult();
        StoresTab.pickCar(store, pick, "京A12345");
        Backend.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GridView items = (GridView) store.findViewById(R.id.baoyang_grid);
        Touch.tap(items.getChildAt(0)); // 原厂保养
        Touch.tap(store.findViewById(R.id.baoyang_go)); // 去保养

        Activity order = Start.launch(started());
        assertEquals(Ddby_Scdd3_Activity.class, order.getClass());
        assertEquals("¥1280.0", text(order, R.id.tv_afterPrice));
        Touch.tap(order.findViewById(R.id.tv_submit));
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        Touch.tap(order.findViewById(R.id.tv_choice_time));
        ShadowActivity.IntentForResult day = shadowOf(order).getNextStartedActivityForResult();
        Activity calendar = Start.launch(day.intent);
        GridView days = (GridView) calendar.findViewById(R.id.grid_days);
        Touch.tap(days.getChildAt(1 - days.getFirstVisiblePosition()));
        shadowOf(order).receiveResult(day.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        Touch.tap(order.findViewById(R.id.tv_submit));

        Activity booking = Start.launch(started());
        assertEquals("亦庄宝马4S店", text(booking, R.id.shopTitle));
        Touch.tap(booking.findViewById(R.id.tv_ljyy));
        assertEquals(Ddby_Success_Activity.class.getName(), started().getComponent().getClassName());
        JSONObject held = Backend.server().orders().get(0);
        assertEquals("1280.00", held.getString("order_amt"));
        assertEquals("亦庄宝马4S店", held.getString("store_name"));
    }

    @Test
    public void navigatingFromThe4sStorePageWithoutAMapAppShowsTheStoreOnTheAppsMap() throws Exception {
        Activity store = the4sStorePage();
        Touch.tap(store.findViewById(R.id.go_map));
        Activity map = Start.launch(started());
        Marker marker = ((MapView) map.findViewById(R.id.bmapView)).getMap().getMarkers().get(0);
        assertEquals(39.79, marker.getPosition().latitude, 0.01);
        assertEquals(116.51, marker.getPosition().longitude, 0.01);
    }

    /**
     * The 4S store's page, ServiceActivity: only the scan of a store's code opens it, and no screen starts
     * the scan for its result, so it is started as the host would, with the store the scan names.
     */
    private static Activity the4sStorePage() throws Exception {
        return Start.launch(new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class).putExtra("shop_id", "504")
                .putExtra("shop_title", "亦庄宝马4S店").putExtra("shop_type", "4S店").putExtra("shop_lon", "116.5100")
                .putExtra("shop_lat", "39.7900").putExtra("shop_distance", "21000").putExtra("distance", "1")
                .putExtra("shop_buynum", "320").putExtra("shop_commentnum", "12").putExtra("shop_starnum", 4.0f));
    }

    /** The next screen started, once the answers it waits for have come (they may come after a settle). */
    private static Intent started() throws Exception {
        Backend.settle();
        return Start.nextStarted(RuntimeEnvironment.getApplication());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** On the order screen: the package (fl), a time tomorrow in the picker, then 提交. */
    private static void packageTomorrowSubmitted(Activity order) {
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
    }
}
