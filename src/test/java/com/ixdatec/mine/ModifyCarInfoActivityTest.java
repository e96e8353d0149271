package com.ixdatec.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.entity.Serclass;
import com.ixdatec.main.MainActivity;
import com.ixdatec.mine.choosecar.ChooseCarBandActivity;
import com.ixdatec.mine.insurance.MyLoveCarActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.MyApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My cars from the Mine tab (我的爱车 → 管理): add a car with the model chosen on the brand, series, year and spec screens; edit a car (编辑). */
@RunWith(RobolectricTestRunner.class)
public class ModifyCarInfoActivityTest {

    private Activity myCars;

    @Before
    public void setUp() throws Exception {
        ButterKnifeClicks.open();
        Backend.start();
        MineLogin.as("10002");
        // never destroyed: MainActivity.onDestroy ends the process
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        Touch.tap(main.findViewById(R.id.lay5)); // 我的
        Backend.settle();
        Touch.tap(MineInfoFragment.fragment.getView().findViewById(R.id.rel_aiche)); // 我的爱车
        Backend.settle();
        Intent love = shadowOf(main).getNextStartedActivity();
        assertEquals(MyLoveCarActivity.class.getName(), love.getComponent().getClassName());
        Activity loveCar = Start.launch(love);
        Touch.tap(loveCar.findViewById(R.id.tv_right)); // 管理
        myCars = Start.launch(shadowOf(loveCar).getNextStartedActivity());
    }

    private static void fill(Activity a, String plate) {
        ((TextView) a.findViewById(R.id.platenum)).setText(plate);
        ((TextView) a.findViewById(R.id.et_mileage)).setText("12000");
        Touch.tap(a.findViewById(R.id.btn_save));
        Backend.settle();
    }

    private static List<JSONObject> cars() throws Exception {
        return Backend.server().state.list("cars");
    }

    /** The first row's 编辑. */
    private Activity editFirstCar() throws Exception {
        ListView list = (ListView) myCars.findViewById(R.id.list_car);
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_edit).getVisibility());
        Touch.tap(row.findViewById(R.id.ll_edit));
        return Start.launch(shadowOf(myCars).getNextStartedActivity());
    }

    @Test
    public void aCarIsAddedWithTheModelChosenByBrandSeriesYearAndSpec() throws Exception {
        Touch.tap(myCars.findViewById(R.id.la_addcar)); // 添加车辆
        Activity a = Start.launch(shadowOf(myCars).getNextStartedActivity());
        Touch.tap(a.findViewById(R.id.tv_cartype)); // 请选择车型

        Activity brands = Start.launch(shadowOf(a).getNextStartedActivity());
        assertEquals(ChooseCarBandActivity.class, brands.getClass());
        ListView list = (ListView) brands.findViewById(R.id.country_lvcountry);
        // the hot-brand header, then 宝马 (B), 大众 (D), 丰田 (F)
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("宝马", ((Serclass) list.getAdapter().getItem(1)).getCarNume());
        assertEquals("F", ((Serclass) list.getAdapter().getItem(3)).getSortLetters());
        Touch.tap(list.getChildAt(3 - list.getFirstVisiblePosition())); // 丰田
        Activity series = Start.launch(shadowOf(brands).getNextStartedActivity());
        assertEquals(FamilActivity.class, series.getClass());
        ExpandableListView famil = (ExpandableListView) series.findViewById(R.id.famillist);
        Start.tap(famil, "卡罗拉");
        Activity years = Start.launch(shadowOf(series).getNextStartedActivity());
        assertEquals(OutOilActivity.class, years.getClass());
        Touch.tap(((ListView) years.findViewById(R.id.outchoose)).getChildAt(0)); // 2020款
        Activity specs = Start.launch(shadowOf(years).getNextStartedActivity());
        assertEquals(ProyearActivity.class, specs.getClass());
        Touch.tap(((ListView) specs.findViewById(R.id.yearchoose)).getChildAt(0)); // 1.2T 先锋版
        Backend.settle();
        Serclass car = (Serclass) MyApplication.getInstance().getMap().get("car");
        assertEquals("丰田", car.getCarNume());
        assertEquals("卡罗拉", car.getCar_serie());
        assertEquals("2020款", car.getCarVolume());
        assertEquals("1.2T 先锋版", car.getCarYear());
        assertTrue(specs.isFinishing());
        assertTrue(years.isFinishing());

        Touch.tap(a.findViewById(R.id.platechos)); // the plate's province
        Start.tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "京");
        Touch.tap(a.findViewById(R.id.tv_buy_time)); // 请选择购买时间
        Start.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        fill(a, "d13579");
        JSONObject saved = cars().get(cars().size() - 1);
        assertEquals("10002", saved.getString("cust_id"));
        assertEquals("3101", saved.getString("spec_id"));
        assertEquals("京D13579", saved.getString("plate_num"));
        assertEquals("12000", saved.getString("driven_distance"));
        assertEquals("0", saved.getString("is_default"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aBadPlateIsNotSaved() throws Exception {
        Activity a = editFirstCar();
        fill(a, "D135");
        assertEquals("京C24680", Backend.server().state.find("cars", "cust_car_id", "203").getString("plate_num"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aCarIsEditedFromMyCars() throws Exception {
        Activity a = editFirstCar();
        fill(a, "C24681");
        JSONObject car = Backend.server().state.find("cars", "cust_car_id", "203");
        assertEquals("京C24681", car.getString("plate_num"));
        assertEquals("12000", car.getString("driven_distance"));
        assertEquals(3, cars().size());
    }
}
