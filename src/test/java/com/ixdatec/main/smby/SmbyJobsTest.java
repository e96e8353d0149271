package com.ixdatec.main.smby;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.entity.Serclass;
import com.ixdatec.mine.ButterKnifeClicks;
import com.ixdatec.mine.MineInfoFragment;
import com.ixdatec.mine.youhuijuan.YouhuiquanActivity;
import com.ixdatec.mine.personalinfomation.wheelview.WheelView;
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

import java.util.Calendar;
import java.util.Collections;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Order maintenance at my door; buy a door-to-door maintenance product. */
@RunWith(RobolectricTestRunner.class)
public class SmbyJobsTest {

    @Before
    public void logIn() {
        Backend.start().state.sessions.put("maint-10001", "10001");
        MyApplication.editor.putString("cookie2", SerialUtils.toJson(Collections.singletonMap(Server.SESSION_COOKIE, "maint-10001"))).commit();
    }

    @Test
    public void ordersMaintenanceAtMyDoor() throws Exception {
        Activity confirm = confirmation();
        Touch.tap(confirm.findViewById(R.id.tv_submit));
        Backend.settle();
        assertEquals(Smby_success_Activity.class.getName(), started().getComponent().getClassName());
        JSONObject held = Backend.server().orders().get(0);
        assertEquals("smby", held.getString("type"));
        // the two ticked categories' services: 上门小保养 348 + 上门无水洗车 39
        assertEquals("387.00", held.getString("order_amt"));
        assertEquals("上海-上海市-浦东新区,世纪大道200号", held.getString("address"));
    }

    @Test
    public void aQuickSecondTapOnSubmitPlacesNoSecondOrder() throws Exception {
        Activity confirm = confirmation();
        Touch.tap(confirm.findViewById(R.id.tv_submit));
        Touch.tap(confirm.findViewById(R.id.tv_submit));
        Backend.settle();
        assertEquals(1, Backend.server().orders().size());
    }

    /** From my door-to-door maintenance coupon (user 10002) in the Mine tab's 优惠券, with the car I pick, to the order's confirmation. */
    private static Activity confirmation() throws Exception {
        Backend.server().state.sessions.put("maint-10001", "10002");
        ButterKnifeClicks.open();
        StoresTab.tab(R.id.lay5);
        Touch.tap(MineInfoFragment.fragment.getView().findViewById(R.id.ll_youhui));
        YouhuiquanActivity coupons = (YouhuiquanActivity) Start.launch(started());
        ListView unused = (ListView) coupons.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv);
        assertEquals("上门保养券", ((TextView) unused.getAdapter().getView(0, null, unused).findViewById(R.id.youhuijuan_type)).getText().toString());
        Touch.tap(StoresTab.row(unused, 0).findViewById(R.id.iv_use));
        Intent open = started();
        assertEquals(Smby_Server_Activity.class.getName(), open.getComponent().getClassName());
        Activity services = Start.launch(open);
        Touch.tap(services.findViewById(R.id.tv_carmsg));
        // my cars: the 宝马 3系 row picked, handed back to the services
        ShadowActivity.IntentForResult pick = shadowOf(services).getNextStartedActivityForResult();
        Activity cars = Start.launch(pick.intent);
        ListView carList = (ListView) cars.findViewById(R.id.list_car);
        Touch.tap(StoresTab.row(carList, carRow(carList, "京C24680")).findViewById(R.id.la_car));
        Backend.settle();
        shadowOf(services).receiveResult(pick.intent, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        Backend.settle();
        ListView categories = (ListView) services.findViewById(R.id.listView);
        assertEquals(2, categories.getAdapter().getCount());
        Touch.tap(StoresTab.row(categories, 0).findViewById(R.id.cb_choice));
        Touch.tap(StoresTab.row(categories, 1).findViewById(R.id.cb_choice));
        Touch.tap(services.findViewById(R.id.tv_payagain));
        Backend.settle();

        Activity detail = Start.launch(started());
        assertEquals("上海-上海市-浦东新区,世纪大道200号", text(detail, R.id.tv_address));
        Touch.tap(detail.findViewById(R.id.tv_choice_time));
        pickDay(2);
        Touch.tap(detail.findViewById(R.id.tv_choice_place));
        View place = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Touch.tap(place.findViewById(R.id.cb_01));
        Touch.tap(place.findViewById(R.id.btn_quit));
        StoresTab.pause();
        Touch.tap(detail.findViewById(R.id.tv_submit));
        return Start.launch(started());
    }

    @Test
    public void buysDoorToDoorProduct() throws Exception {
        // the home screen's 上门保养 tile
        Activity main = Start.toMainAsReturningUser(RuntimeEnvironment.getApplication());
        Touch.tap(((RecyclerView) main.findViewById(R.id.rl_items_service)).getChildAt(1));
        SmbyListActivity shop = (SmbyListActivity) Start.launch(started());
        ListView products = (ListView) shop.findViewById(R.id.myListView);
        assertEquals(2, products.getAdapter().getCount());
        Touch.tap(StoresTab.row(products, 1).findViewById(R.id.lin_smby));
        assertEquals("￥599.00", shop.tvPrice.getText().toString());
        assertEquals("北京-北京市-朝阳区,建国路88号", text(shop, R.id.tv_address));
        Touch.tap(shop.findViewById(R.id.tv_choice_time));
        pickDay(2);
        Touch.tap(shop.findViewById(R.id.tv_choice_place));
        View place = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Touch.tap(place.findViewById(R.id.cb_02));
        Touch.tap(place.findViewById(R.id.btn_quit));
        Touch.tap(shop.findViewById(R.id.tv_submit));
        Backend.settle();

        Intent pay = started();
        assertEquals(ToPay_Activity.class.getName(), pay.getComponent().getClassName());
        assertEquals("smyh2", pay.getStringExtra("order_type_topay"));
        JSONObject held = Backend.server().orders().get(0);
        assertEquals(held.getString("order_id"), pay.getStringExtra("orderId"));
        // not a member: the non-member price
        assertEquals("659.00", held.getString("order_amt"));
    }

    /** The row of my car with that plate in my cars' list. */
    private static int carRow(ListView cars, String plate) {
        for (int i = 0; i < cars.getAdapter().getCount(); i++) {
            if (plate.equals(((Serclass) cars.getAdapter().getItem(i)).getCarNum())) {
                return i;
            }
        }
        throw new AssertionError("no car " + plate);
    }

    /** Sets the shown time picker to 10:00, days from today, and confirms. */
    private static void pickDay(int days) {
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(day.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR));
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(day.get(Calendar.MONTH));
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
        ((WheelView) picker.findViewById(R.id.min)).setCurrentItem(1);
        Touch.tap(picker.findViewById(R.id.pick_queding));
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
