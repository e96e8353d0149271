package com.ixdatec.mine.personalinfomation;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.mine.AddressActivityTest;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add a delivery address, picking the region on the wheels. */
@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest {

    private Activity a;

    /** The addresses a maintenance order asks for (home's 保养, its contact line), then 添加新地址. */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        MineLogin.as("10002");
        Touch.tap(AddressActivityTest.open().findViewById(R.id.tv_add_adreess));
        a = Start.launch(Start.nextStarted(RuntimeEnvironment.getApplication()));
        assertEquals(AddAddressActivity.class, a.getClass());
    }

    private void type(int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void aNewAddressIsStored() throws Exception {
        type(R.id.name, "李娜");
        type(R.id.tel, "13800000002");
        type(R.id.details_address, "世纪大道100号");
        shadowOf(a).setCurrentFocus(a.findViewById(R.id.details_address));
        Touch.tap(a.findViewById(R.id.suozaidi));
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Touch.tap(picker.getContentView().findViewById(R.id.pick_queding_city));
        String region = ((TextView) a.findViewById(R.id.id_address)).getText().toString();
        assertEquals(2, region.split("-").length - 1);

        Touch.tap(a.findViewById(R.id.tijiao));
        Backend.settle();

        List<JSONObject> all = Backend.server().state.list("addresses");
        JSONObject added = all.get(all.size() - 1);
        assertEquals("10002", added.getString("cust_id"));
        assertEquals(region + ",世纪大道100号", added.getString("address"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void anEmptyFieldIsReportedFirst() {
        type(R.id.name, "李娜");
        Touch.tap(a.findViewById(R.id.tijiao));
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
    }
}
