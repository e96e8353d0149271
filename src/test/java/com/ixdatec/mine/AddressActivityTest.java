package com.ixdatec.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.ChangeAddressActivity;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J59: the delivery addresses a screen asks for: pick one and hand it back, delete one, and the empty case. */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        MineLogin.as("10001");
    }

    private AddressActivity open(String from) {
        Intent intent = new Intent().putExtra("middle_choicePlace", from);
        ActivityController<AddressActivity> c = Robolectric.buildActivity(AddressActivity.class, intent).setup();
        Backend.settle();
        return c.get();
    }

    private View row(AddressActivity a, int i) {
        ListView list = (ListView) a.findViewById(R.id.list_address);
        View row = list.getAdapter().getView(i, null, list);
        return row;
    }

    @Test
    public void pickingAnAddressHandsItBack() {
        AddressActivity a = open("BindOilCardActivity");
        ListView list = (ListView) a.findViewById(R.id.list_address);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("王明", ((TextView) row(a, 1).findViewById(R.id.name)).getText().toString());

        row(a, 1).findViewById(R.id.linearLayout4).performClick();

        assertTrue(a.isFinishing());
        assertEquals(101, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        assertEquals("302", data.getStringExtra("cust_address_id"));
        assertEquals("北京-北京市-海淀区,中关村大街1号", data.getStringExtra("cust_add"));
        assertEquals("13800000001", data.getStringExtra("cust_phone"));
    }

    @Test
    public void deletingTheDefaultMakesTheNextOneDefault() throws Exception {
        AddressActivity a = open("");
        row(a, 0).findViewById(R.id.shanchu).performClick();
        Backend.settle();

        assertNull(Backend.server().state.find("addresses", "cust_address_id", "301"));
        JSONObject left = Backend.server().state.find("addresses", "cust_address_id", "302");
        assertEquals("1", left.getString("is_default"));
        assertEquals(1, ((ListView) a.findViewById(R.id.list_address)).getAdapter().getCount());
    }

    @Test
    public void editingAnAddressSavesItAndReloadsTheList() throws Exception {
        AddressActivity a = open("");
        row(a, 1).findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("302", edit.getStringExtra("cust_address_id"));
        assertEquals("中关村大街1号", edit.getStringExtra("detail_address"));

        ChangeAddressActivity change = Robolectric.buildActivity(ChangeAddressActivity.class, edit).setup().get();
        ((TextView) change.findViewById(R.id.details_address1)).setText("中关村大街27号");
        change.findViewById(R.id.baocun).performClick();
        Backend.settle();
        assertEquals(1, shadowOf(change).getResultCode());
        assertEquals("北京-北京市-海淀区,中关村大街27号",
                Backend.server().state.find("addresses", "cust_address_id", "302").getString("address"));
    }

    @Test
    public void leavingWithoutAddressesClearsTheCallersForm() throws Exception {
        Backend.server().state.remove("addresses", Backend.server().state.find("addresses", "cust_address_id", "303"));
        MineLogin.as("10002");
        AddressActivity a = open("BindOilCardActivity");
        a.findViewById(R.id.backimage).performClick();
        assertEquals(12, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
