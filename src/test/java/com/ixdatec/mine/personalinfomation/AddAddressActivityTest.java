package com.ixdatec.mine.personalinfomation;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J59: add a delivery address, picking the region on the wheels. */
@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest {

    private AddAddressActivity a;

    @Before
    public void setUp() {
        Backend.start();
        MineLogin.as("10002");
        a = Robolectric.setupActivity(AddAddressActivity.class);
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
        a.findViewById(R.id.suozaidi).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.pick_queding_city).performClick();
        String region = ((TextView) a.findViewById(R.id.id_address)).getText().toString();
        assertEquals(2, region.split("-").length - 1);

        a.findViewById(R.id.tijiao).performClick();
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
        a.findViewById(R.id.tijiao).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
    }
}
