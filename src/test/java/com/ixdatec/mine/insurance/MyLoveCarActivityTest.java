package com.ixdatec.mine.insurance;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.main.MainActivity;
import com.ixdatec.mine.ButterKnifeClicks;
import com.ixdatec.mine.MineInfoFragment;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My car's profile (Mine → 我的爱车); scanning the driving licence fills in and saves its engine number and VIN. */
@RunWith(RobolectricTestRunner.class)
public class MyLoveCarActivityTest {

    @Test
    public void scanningTheLicenceSavesEngineAndVin() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        ButterKnifeClicks.open();
        // never destroyed: MainActivity.onDestroy ends the process
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        Touch.tap(main.findViewById(R.id.lay5)); // 我的
        Backend.settle();
        Touch.tap(MineInfoFragment.fragment.getView().findViewById(R.id.rel_aiche)); // 我的爱车
        Backend.settle();
        Activity a = Start.launch(shadowOf(main).getNextStartedActivity());
        assertEquals(MyLoveCarActivity.class, a.getClass());
        Touch.tap(a.findViewById(R.id.tv_search)); // 扫描行驶证
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        try (FileOutputStream out = new FileOutputStream(camera.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH))) {
            out.write("号牌号码:京A12345\n发动机号码:EA211A123456\n车辆识别代号:LSVAU2180J2123456".getBytes("UTF-8"));
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
        JSONObject car = Backend.server().state.find("cars", "cust_car_id", "201");
        // the recognition answers on its own thread, outside the app's Volley queue
        for (int i = 0; i < 50 && car.optString("vin").isEmpty(); i++) {
            Backend.settle();
        }
        assertEquals("LSVAU2180J2123456", car.optString("vin"));
        assertEquals("EA211A123456", car.optString("engine_no"));
        assertEquals("EA211A123456", ((TextView) a.findViewById(R.id.et_car_engine)).getText().toString());
    }
}
