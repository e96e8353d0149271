package com.ixdatec.mine;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.main.MainActivity;
import com.ixdatec.main.ddby.Ddby_Scdd2_Activity;
import com.ixdatec.mine.personalinfomation.ChangeAddressActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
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

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The delivery addresses a screen asks for (the contact of a maintenance order, home's 保养): pick one and hand it back, delete one, edit one, and the empty case. */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    private static Activity order;
    private static ShadowActivity.IntentForResult asked;

    @Before
    public void setUp() {
        Backend.start();
        MineLogin.as("10001");
    }

    /** Home's 保养 (my default car's maintenance order), then its contact line (tv_lxfs): the addresses. */
    public static AddressActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // never destroyed: MainActivity.onDestroy ends the process
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        Start.tap(main.getWindow().getDecorView(), "保养");
        Backend.settle();
        order = Start.launch(Start.nextStarted(app));
        Touch.tap(order.findViewById(R.id.tv_lxfs));
        asked = shadowOf(order).getNextStartedActivityForResult();
        AddressActivity a = (AddressActivity) Start.launch(asked.intent);
        shadowOf(app).clearNextStartedActivities();
        return a;
    }

    private static View row(AddressActivity a, int i) {
        return StoresTab.row((ListView) a.findViewById(R.id.list_address), i);
    }

    @Test
    public void pickingAnAddressHandsItBack() throws Exception {
        AddressActivity a = open();
        ListView list = (ListView) a.findViewById(R.id.list_address);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("王明", ((TextView) row(a, 1).findViewById(R.id.name)).getText().toString());

        Touch.tap(row(a, 1).findViewById(R.id.linearLayout4));

        assertTrue(a.isFinishing());
        assertEquals(101, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        assertEquals("北京-北京市-海淀区,中关村大街1号", data.getStringExtra("cust_add"));
        assertEquals("13800000001", data.getStringExtra("cust_phone"));
        shadowOf(order).receiveResult(asked.intent, shadowOf(a).getResultCode(), data);
        assertEquals("王明  13800000001", ((TextView) order.findViewById(R.id.tv_lxfs)).getText().toString());
    }

    @Test
    public void deletingTheDefaultMakesTheNextOneDefault() throws Exception {
        AddressActivity a = open();
        Touch.tap(row(a, 0).findViewById(R.id.shanchu));
        Backend.settle();

        assertNull(Backend.server().state.find("addresses", "cust_address_id", "301"));
        JSONObject left = Backend.server().state.find("addresses", "cust_address_id", "302");
        assertEquals("1", left.getString("is_default"));
        assertEquals(1, ((ListView) a.findViewById(R.id.list_address)).getAdapter().getCount());
    }

    @Test
    public void aDefaultThatFailsToSaveLeavesTheOldDefaultShown() throws Exception {
        AddressActivity a = open();
        Backend.server().route("api/modify_default_address.json", r -> {
            throw new java.io.IOException("connection reset");
        });
        Touch.tap(row(a, 1).findViewById(R.id.chosaddress));
        Backend.settle();

        assertEquals("设置默认地址失败", ShadowToast.getTextOfLatestToast());
        assertEquals("默认地址", ((TextView) row(a, 0).findViewById(R.id.tv_isMoren)).getText().toString());
        assertEquals("设为默认", ((TextView) row(a, 1).findViewById(R.id.tv_isMoren)).getText().toString());
        // the backend refuses: its message shows and so does the old default
        Backend.server().route("api/modify_default_address.json", r -> Server.fail("地址不存在"));
        Touch.tap(row(a, 1).findViewById(R.id.chosaddress));
        Backend.settle();

        assertEquals("地址不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("默认地址", ((TextView) row(a, 0).findViewById(R.id.tv_isMoren)).getText().toString());
        assertEquals("设为默认", ((TextView) row(a, 1).findViewById(R.id.tv_isMoren)).getText().toString());
    }

    @Test
    public void editingAnAddressSavesItAndReloadsTheList() throws Exception {
        AddressActivity a = open();
        Touch.tap(row(a, 1).findViewById(R.id.tv_edit));
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("302", edit.getStringExtra("cust_address_id"));
        assertEquals("中关村大街1号", edit.getStringExtra("detail_address"));

        Activity change = Start.launch(edit);
        ((TextView) change.findViewById(R.id.details_address1)).setText("中关村大街27号");
        Touch.tap(change.findViewById(R.id.baocun));
        Backend.settle();
        assertEquals(ChangeAddressActivity.class, change.getClass());
        assertEquals(1, shadowOf(change).getResultCode());
        assertEquals("北京-北京市-海淀区,中关村大街27号",
                Backend.server().state.find("addresses", "cust_address_id", "302").getString("address"));
    }

    @Test
    public void leavingWithoutAddressesClearsTheCallersForm() throws Exception {
        Backend.server().state.remove("addresses", Backend.server().state.find("addresses", "cust_address_id", "303"));
        MineLogin.as("10002");
        AddressActivity a = open();
        Touch.tap(a.findViewById(R.id.backimage));
        assertEquals(12, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        shadowOf(order).receiveResult(asked.intent, 12, shadowOf(a).getResultIntent());
        assertEquals("", ((TextView) order.findViewById(R.id.tv_lxfs)).getText().toString());
        assertEquals(Ddby_Scdd2_Activity.class, order.getClass());
    }
}
