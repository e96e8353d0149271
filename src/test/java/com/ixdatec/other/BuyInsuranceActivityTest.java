package com.ixdatec.other;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.mine.ButterKnifeClicks;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From home's 车险, ask for a car insurance quote. */
@RunWith(RobolectricTestRunner.class)
public class BuyInsuranceActivityTest {

    private Activity a;

    @Before
    public void setUp() throws Exception {
        ButterKnifeClicks.open();
        Backend.start();
        MineLogin.as("10001");
        Activity main = Start.toMainAsReturningUser(RuntimeEnvironment.getApplication());
        Start.tap(main.getWindow().getDecorView(), "车险"); // home's menu
        a = Start.launch(shadowOf(main).getNextStartedActivity());
        assertEquals(BuyInsuranceActivity.class, a.getClass());
    }

    private void type(int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void aFilledFormBecomesAQuoteRequest() throws Exception {
        type(R.id.et_usename, "王明");
        Touch.tap(a.findViewById(R.id.city));
        Backend.settle();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity cities = Start.launch(pick);
        assertEquals(Citys_Activity.class, cities.getClass());
        ListView list = (ListView) cities.findViewById(R.id.lv_city);
        Touch.tap(list.getChildAt(0));
        shadowOf(a).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        type(R.id.platenum, "A12345");
        type(R.id.et_mobile, "13800000001");
        Touch.tap(a.findViewById(R.id.btn_price));
        Backend.settle();

        List<JSONObject> quotes = Backend.server().state.list("insuranceQuotes");
        assertEquals(1, quotes.size());
        assertEquals("京A12345", quotes.get(0).getString("plate_num"));
        assertEquals(list.getAdapter().getItem(0), quotes.get(0).getString("city"));
        assertEquals("10001", quotes.get(0).getString("cust_id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void missingOwnerOrBadPhoneIsRefused() {
        type(R.id.tv_city, "北京市");
        type(R.id.platenum, "A12345");
        type(R.id.et_mobile, "13800000001");
        Touch.tap(a.findViewById(R.id.btn_price));
        Backend.settle();
        assertEquals("请输入车主姓名", ShadowToast.getTextOfLatestToast());
        type(R.id.et_usename, "王明");
        type(R.id.et_mobile, "1380000");
        Touch.tap(a.findViewById(R.id.btn_price));
        Backend.settle();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.server().state.list("insuranceQuotes").isEmpty());
        assertFalse(a.isFinishing());
    }
}
