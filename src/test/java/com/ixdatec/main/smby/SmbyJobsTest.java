package com.ixdatec.main.smby;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.mine.youhuijuan.YouhuiquanActivity;
import com.ixdatec.mine.personalinfomation.wheelview.WheelView;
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

import java.util.Calendar;
import java.util.Collections;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J16: order maintenance at my door; J17: buy a door-to-door maintenance product. */
@RunWith(RobolectricTestRunner.class)
public class SmbyJobsTest {

    @Before
    public void logIn() {
        Backend.start().state.sessions.put("maint-10001", "10001");
        MyApplication.editor.putString("cookie2", SerialUtils.toJson(Collections.singletonMap(Server.SESSION_COOKIE, "maint-10001"))).commit();
    }

    @Test
    public void ordersMaintenanceAtMyDoor() throws Exception {
        // from my door-to-door maintenance coupon (user 10002), with the car I pick
        Backend.server().state.sessions.put("maint-10001", "10002");
        YouhuiquanActivity coupons = Robolectric.buildActivity(YouhuiquanActivity.class).setup().get();
        Backend.settle();
        ListView unused = (ListView) coupons.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv);
        assertEquals("上门保养券", ((TextView) unused.getAdapter().getView(0, null, unused).findViewById(R.id.youhuijuan_type)).getText().toString());
        unused.getAdapter().getView(0, null, unused).findViewById(R.id.iv_use).performClick();
        Intent open = started();
        assertEquals(Smby_Server_Activity.class.getName(), open.getComponent().getClassName());
        Smby_Server_Activity services = Robolectric.buildActivity(Smby_Server_Activity.class, open).setup().get();
        Backend.settle();
        services.findViewById(R.id.tv_carmsg).performClick();
        Intent car = new Intent().putExtra("cust_car_id", "203").putExtra("spec_id", "3201").putExtra("plate_num", "京C24680")
                .putExtra("brand_name", "宝马").putExtra("serie_name", "3系").putExtra("level1", "2019款").putExtra("level2", "325Li 时尚型");
        shadowOf(services).receiveResult(shadowOf(services).getNextStartedActivityForResult().intent, 103, car);
        Backend.settle();
        ListView categories = (ListView) services.findViewById(R.id.listView);
        shadowOf(categories).populateItems();
        assertEquals(2, categories.getCount());
        ((CheckBox) categories.getChildAt(0).findViewById(R.id.cb_choice)).setChecked(true);
        ((CheckBox) categories.getChildAt(1).findViewById(R.id.cb_choice)).setChecked(true);
        services.findViewById(R.id.tv_payagain).performClick();
        Backend.settle();

        Smby_Detail_Activity detail = Robolectric.buildActivity(Smby_Detail_Activity.class, started()).setup().get();
        assertEquals("上海-上海市-浦东新区,世纪大道200号", text(detail, R.id.tv_address));
        detail.findViewById(R.id.tv_choice_time).performClick();
        pickDay(2);
        detail.findViewById(R.id.tv_choice_place).performClick();
        View place = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((CheckBox) place.findViewById(R.id.cb_01)).setChecked(true);
        place.findViewById(R.id.btn_quit).performClick();
        detail.findViewById(R.id.tv_submit).performClick();

        Smby_SCDD_Activity confirm = Robolectric.buildActivity(Smby_SCDD_Activity.class, started()).setup().get();
        confirm.findViewById(R.id.tv_submit).performClick();
        Backend.settle();
        assertEquals(Smby_success_Activity.class.getName(), started().getComponent().getClassName());
        JSONObject held = Backend.server().orders().get(0);
        assertEquals("smby", held.getString("type"));
        // the two ticked categories' services: 上门小保养 348 + 上门无水洗车 39
        assertEquals("387.00", held.getString("order_amt"));
        assertEquals("上海-上海市-浦东新区,世纪大道200号", held.getString("address"));
    }

    @Test
    public void buysDoorToDoorProduct() throws Exception {
        SmbyListActivity shop = Robolectric.buildActivity(SmbyListActivity.class).setup().get();
        Backend.settle();
        ListView products = (ListView) shop.findViewById(R.id.myListView);
        shadowOf(products).populateItems();
        assertEquals(2, products.getCount());
        products.getChildAt(1).findViewById(R.id.lin_smby).performClick();
        assertEquals("￥599.00", shop.tvPrice.getText().toString());
        assertEquals("北京-北京市-朝阳区,建国路88号", text(shop, R.id.tv_address));
        click(shop, R.id.tv_choice_time);
        pickDay(2);
        click(shop, R.id.tv_choice_place);
        View place = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((CheckBox) place.findViewById(R.id.cb_02)).setChecked(true);
        place.findViewById(R.id.btn_quit).performClick();
        click(shop, R.id.tv_submit);
        Backend.settle();

        Intent pay = started();
        assertEquals(ToPay_Activity.class.getName(), pay.getComponent().getClassName());
        assertEquals("smyh2", pay.getStringExtra("order_type_topay"));
        JSONObject held = Backend.server().orders().get(0);
        assertEquals(held.getString("order_id"), pay.getStringExtra("orderId"));
        // not a member: the non-member price
        assertEquals("659.00", held.getString("order_amt"));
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
        picker.findViewById(R.id.pick_queding).performClick();
    }

    /** A click on a ButterKnife-bound view; its debouncing lets the next click through once the looper ran. */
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

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
