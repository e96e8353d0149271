package com.ixdatec.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.main.onecaraday.DealsSession;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J30: discounted fuel credit for the user's Sinopec card, handed to the cashier at the discount price; changing cards. */
@RunWith(RobolectricTestRunner.class)
public class FuelCreditTest {

    @Before
    public void logIn() throws Exception {
        DealsSession.logIn();
    }

    @Test
    public void buyFuelCreditForMyCard() throws Exception {
        JYMainActivity fuel = Robolectric.buildActivity(JYMainActivity.class).setup().get();
        Backend.settle();
        assertEquals("1000113200001234567", ((TextView) fuel.findViewById(R.id.tv_yk)).getText().toString());
        fuel.findViewById(R.id.rl_buy).performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());

        fuel.findViewById(R.id.tl_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_q).performClick();
        android.app.Dialog phone = ShadowDialog.getLatestDialog();
        ((EditText) phone.findViewById(R.id.et_num)).setText("13800000001");
        phone.findViewById(R.id.tv_q).performClick();
        RecyclerView amounts = (RecyclerView) fuel.findViewById(R.id.rv_jyp);
        amounts.measure(0, 0);
        amounts.layout(0, 0, 480, 2000);
        assertEquals("售罄 ¥1000.0", ((TextView) amounts.getChildAt(2).findViewById(R.id.tv_jyp_y)).getText().toString());
        amounts.getChildAt(0).findViewById(R.id.rl_jyp).performClick();
        ((CheckBox) fuel.findViewById(R.id.ckb_ok)).setChecked(true);
        fuel.findViewById(R.id.rl_buy).performClick();
        Backend.settle();

        Intent cashier = shadowOf(fuel).getNextStartedActivity();
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("98.00", cashier.getStringExtra("payAmt"));
        JSONObject order = Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("1000113200001234567", order.getJSONObject("json").getString("oilCardNo"));
        assertEquals(49, Backend.server().state.find("oilMenus", "code", "SH100").getInt("stock"));
    }

    @Test
    public void deleteACardFromTheCardDialog() throws Exception {
        JYMainActivity fuel = Robolectric.buildActivity(JYMainActivity.class).setup().get();
        Backend.settle();
        fuel.findViewById(R.id.tv_hk).performClick();
        Backend.settle();
        RecyclerView cards = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_kh);
        cards.measure(0, 0);
        cards.layout(0, 0, 480, 1000);
        assertEquals("1000113200001234567", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_itemkh)).getText().toString());
        cards.getChildAt(0).findViewById(R.id.tv_itemsc).performClick();
        Backend.settle();
        assertEquals(0, cards.getAdapter().getItemCount());
        assertEquals(null, Backend.server().state.find("oilMenuCards", "card_number", "1000113200001234567"));
    }
}
