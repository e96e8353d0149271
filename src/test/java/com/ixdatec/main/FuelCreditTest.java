package com.ixdatec.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.main.onecaraday.DealsSession;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From the home's 加油卡 entry, discounted fuel credit for the user's Sinopec card, handed to the cashier at the discount price; changing cards. */
@RunWith(RobolectricTestRunner.class)
public class FuelCreditTest {

    @Before
    public void logIn() throws Exception {
        DealsSession.logIn();
    }

    /** The fuel-card screen, as a returning user opens it from the home's 加油卡 entry. */
    private static Activity fromHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Start.toMainAsReturningUser(app);
        Start.tap(main.getWindow().getDecorView(), "加油卡");
        Activity fuel = Start.launch(Start.nextStarted(app));
        assertEquals(JYMainActivity.class, fuel.getClass());
        return fuel;
    }

    @Test
    public void buyFuelCreditForMyCard() throws Exception {
        Activity fuel = fromHome();
        assertEquals("1000113200001234567", ((TextView) fuel.findViewById(R.id.tv_yk)).getText().toString());
        Touch.tap(fuel.findViewById(R.id.rl_buy));
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());

        Touch.tap(fuel.findViewById(R.id.tl_phone));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_q)); // the tips' 我知道了
        android.app.Dialog phone = ShadowDialog.getLatestDialog();
        ((EditText) phone.findViewById(R.id.et_num)).setText("13800000001");
        Touch.tap(phone.findViewById(R.id.tv_q));
        RecyclerView amounts = (RecyclerView) fuel.findViewById(R.id.rv_jyp);
        assertEquals("售罄 ¥1000.0", ((TextView) amounts.getChildAt(2).findViewById(R.id.tv_jyp_y)).getText().toString());
        Touch.tap(amounts.getChildAt(0).findViewById(R.id.rl_jyp));
        Touch.tap(fuel.findViewById(R.id.ckb_ok));
        Touch.tap(fuel.findViewById(R.id.rl_buy));
        Backend.settle();

        Intent cashier = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("98.00", cashier.getStringExtra("payAmt"));
        JSONObject order = Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("1000113200001234567", order.getJSONObject("json").getString("oilCardNo"));
        assertEquals(49, Backend.server().state.find("oilMenus", "code", "SH100").getInt("stock"));
    }

    @Test
    public void deleteACardFromTheCardDialog() throws Exception {
        Activity fuel = fromHome();
        Touch.tap(fuel.findViewById(R.id.tv_hk));
        Backend.settle();
        RecyclerView cards = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_kh);
        assertEquals("1000113200001234567", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_itemkh)).getText().toString());
        Touch.tap(cards.getChildAt(0).findViewById(R.id.tv_itemsc));
        Backend.settle();
        assertEquals(0, cards.getAdapter().getItemCount());
        assertEquals(null, Backend.server().state.find("oilMenuCards", "card_number", "1000113200001234567"));
    }
}
