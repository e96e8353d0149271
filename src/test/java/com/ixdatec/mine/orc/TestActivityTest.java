package com.ixdatec.mine.orc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.main.MainActivity;
import com.ixdatec.mine.ButterKnifeClicks;
import com.ixdatec.mine.MineInfoFragment;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.mine.insurance.InsuranceDetailActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My car's policies open their details (Mine → 我的爱车), down to the premium; scan a driving licence (home tile 洗车特惠) and read what the recognition found. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /** The licence scan opens from home's tile 洗车特惠 (page:xc), online here. */
    private JSONObject scan(String photo) throws Exception {
        Backend.server().state.find("homeColumns", "content_id", "1105").put("online", "1");
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Start.toMainAsReturningUser(app);
        Start.tap(main.getWindow().getDecorView(), "洗车特惠");
        TestActivity a = (TestActivity) Start.launch(Start.nextStarted(app));
        Touch.tap(a.findViewById(R.id.btn_scan));
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        try (FileOutputStream out = new FileOutputStream(camera.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH))) {
            out.write(photo.getBytes("UTF-8"));
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
        TextView result = (TextView) a.findViewById(R.id.tv_result);
        // the recognition answers on its own thread, outside the app's Volley queue
        for (int i = 0; i < 50 && result.getText().length() == 0; i++) {
            Backend.settle();
        }
        return new JSONObject(result.getText().toString());
    }

    @Test
    public void myCarsPolicyOpensItsDetails() throws Exception {
        MineLogin.as("10001");
        // never destroyed: MainActivity.onDestroy ends the process
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        Touch.tap(main.findViewById(R.id.lay5)); // 我的
        Backend.settle();
        ButterKnifeClicks.open();
        Start.tap(MineInfoFragment.fragment.getView(), "我的爱车");
        Backend.settle();
        Activity car = Start.launch(shadowOf(main).getNextStartedActivity());

        Start.tap(car.getWindow().getDecorView(), "交强险");
        Intent policy = shadowOf(car).getNextStartedActivity();
        assertEquals(InsuranceDetailActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("601", policy.getStringExtra("id"));
        // the details' fourth row, below the fold: the page scrolls down to it
        View details = Start.launch(policy).findViewById(R.id.recy_detailinfo);
        Start.tap(details, "保费");
        Start.tap(details, "950.00");
    }

    @Test
    public void theLicenceWordsComeBack() throws Exception {
        JSONObject result = scan("号牌号码:京A12345\n发动机号码:EA211A123456\n车辆识别代号:LSVAU2180J2123456");
        JSONObject words = result.getJSONObject("words_result");
        assertEquals("京A12345", words.getJSONObject("号牌号码").getString("words"));
        assertEquals("LSVAU2180J2123456", words.getJSONObject("车辆识别代号").getString("words"));
    }

    @Test
    public void aPhotoWithoutALicenceIsAnError() throws Exception {
        assertEquals(282102, scan("a blurred picture").getInt("error_code"));
    }
}
