package com.ixdatec.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.Serclass;
import com.ixdatec.event.EventModifyBack;
import com.ixdatec.mine.insurance.MyLoveCarActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.utils.MyApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J56: edit a car from my cars (爱车 → 编辑); add a car with the model chosen on the brand, series and year screens, its plate, mileage and purchase date. */
@RunWith(RobolectricTestRunner.class)
public class ModifyCarInfoActivityTest {

    private ModifyCarInfoActivity a;

    @Before
    public void setUp() throws Exception {
        ButterKnifeClicks.open();
        Backend.start();
        MineLogin.as("10002");
        a = Robolectric.setupActivity(ModifyCarInfoActivity.class);
        // what the model screens leave behind (ChooseCarBandActivity ... ProyearActivity)
        Serclass car = new Serclass();
        car.setCarNume("丰田");
        car.setBrand_type("丰田");
        car.setCar_serie("卡罗拉");
        car.setChild_count(1);
        car.setYear_count(1);
        car.setCarVolume("2020款");
        car.setCarYear("1.2T 先锋版");
        MyApplication.getInstance().getMap().put("car", car);
        EventBus.getDefault().post(new EventModifyBack());
        Backend.settle();
    }

    private void fill(String plate) {
        ((TextView) a.findViewById(R.id.platechos)).setText("京");
        ((TextView) a.findViewById(R.id.platenum)).setText(plate);
        ((TextView) a.findViewById(R.id.tv_buy_time)).setText("2021-03-01");
        ((TextView) a.findViewById(R.id.et_mileage)).setText("12000");
        a.findViewById(R.id.btn_save).performClick();
        Backend.settle();
    }

    private List<JSONObject> cars() throws Exception {
        return Backend.server().state.list("cars");
    }

    @Test
    public void theNewCarIsSaved() throws Exception {
        fill("d13579");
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
        int before = cars().size();
        fill("D135");
        assertEquals(before, cars().size());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aCarIsEditedFromMyCars() throws Exception {
        MyLoveCarActivity love = Robolectric.setupActivity(MyLoveCarActivity.class);
        Backend.settle();
        love.findViewById(R.id.tv_right).performClick();
        MycarActivity mine = Robolectric.buildActivity(MycarActivity.class, shadowOf(love).getNextStartedActivity()).setup().get();
        Backend.settle();
        ListView list = (ListView) mine.findViewById(R.id.list_car);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_edit).getVisibility());
        row.findViewById(R.id.ll_edit).performClick();
        Intent edit = shadowOf(mine).getNextStartedActivity();
        a = Robolectric.buildActivity(ModifyCarInfoActivity.class, edit).setup().get();
        fill("C24681");
        JSONObject car = Backend.server().state.find("cars", "cust_car_id", "203");
        assertEquals("京C24681", car.getString("plate_num"));
        assertEquals("12000", car.getString("driven_distance"));
        assertEquals(3, cars().size());
    }
}
