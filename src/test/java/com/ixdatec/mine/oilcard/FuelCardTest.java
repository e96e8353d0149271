package com.ixdatec.mine.oilcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.mine.oilcard.activity.MyOilCardActivity;
import com.ixdatec.mine.oilcard.activity.NewAddOilCardActivity;
import com.ixdatec.mine.oilcard.activity.OilCardChargeActivity2;
import com.ixdatec.testing.Backend;
import com.ixdatec.utils.MyApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Server;

/** J64 recharge my fuel card, J65 add or switch my fuel card. */
@RunWith(RobolectricTestRunner.class)
public class FuelCardTest {

    private Server server;

    @Before
    public void logIn() throws Exception {
        server = Backend.start();
        server.state.sessions.put("fuel-test", "10001");
        MyApplication.editor.putString("cookie2", "{\"JSESSIONID\":\"fuel-test\"}").commit();
    }

    /** J65: my cards are listed; tapping one makes it the card recharges go to. */
    @Test
    public void pickMyDefaultCard() throws Exception {
        MyOilCardActivity cards = Robolectric.buildActivity(MyOilCardActivity.class).setup().get();
        Backend.settle();
        ListView lv = (ListView) cards.findViewById(R.id.lv);
        assertEquals(2, lv.getAdapter().getCount());

        lv.performItemClick(null, 1, 1);
        Backend.settle();

        assertEquals(321, shadowOf(cards).getResultCode());
        assertEquals("9030000012345678", server.state.find("oilMenuCards", "is_default", "true").optString("card_number"));
    }

    /** J65: a card of the wrong company's format is refused; a right one is added. */
    @Test
    public void addCardChecksItsNumber() throws Exception {
        NewAddOilCardActivity add = Robolectric.buildActivity(NewAddOilCardActivity.class).setup().get();
        add.findViewById(R.id.cb1).performClick();
        ((EditText) add.findViewById(R.id.et_num)).setText("9030000099999999");
        add.findViewById(R.id.ll_addoil).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv2).performClick();
        Backend.settle();
        assertEquals(2, server.state.list("oilMenuCards").size());

        ((EditText) add.findViewById(R.id.et_num)).setText("1000113200009999999");
        add.findViewById(R.id.ll_addoil).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv2).performClick();
        Backend.settle();

        assertEquals(123, shadowOf(add).getResultCode());
        assertEquals("中国石化", server.state.find("oilMenuCards", "card_number", "1000113200009999999").optString("card_type"));
    }

    /** J64: the instant 100-yuan recharge of my default card becomes an unpaid order at its price, handed to the cashier. */
    @Test
    public void rechargeMyCard() throws Exception {
        server.state.find("oilMenuCards", "card_number", "1000113200001234567").put("is_default", true);
        OilCardChargeActivity2 charge = Robolectric.buildActivity(OilCardChargeActivity2.class).setup().get();
        Backend.settle();
        assertEquals("即时充值", ((TextView) charge.findViewById(R.id.tv_type)).getText().toString());

        charge.findViewById(R.id.tv_recharge).performClick();
        Backend.settle();

        Intent cashier = shadowOf(charge).getNextStartedActivity();
        assertEquals(ToPay_Activity.class.getName(), cashier.getComponent().getClassName());
        JSONObject order = server.state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("98.00", order.optString("order_amt"));
        assertEquals("1000113200001234567", order.getJSONObject("json").optString("card_number"));
    }

    /** Without a default card no recharge order is made. */
    @Test
    public void rechargeNeedsADefaultCard() throws Exception {
        OilCardChargeActivity2 charge = Robolectric.buildActivity(OilCardChargeActivity2.class).setup().get();
        Backend.settle();

        charge.findViewById(R.id.tv_recharge).performClick();
        Backend.settle();

        assertNull(shadowOf(charge).getNextStartedActivity());
        assertNull(server.state.find("orders", "type", "oil"));
    }
}
