package com.ixdatec.main.fenqi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.main.onecaraday.DealsSession;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.main.bean.HuaBeiBean;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J27: instalments (分期无忧) on a car picked from the stand-in's car tree, with its instalment plans. */
@RunWith(RobolectricTestRunner.class)
public class InstalmentTest {

    @Before
    public void logIn() throws Exception {
        DealsSession.logIn();
    }

    /** Taps the first view showing this text in the latest dialog (the pickers' 确定). */
    public static void tapInDialog(String text) {
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void buyACarOnInstalments() throws Exception {
        Activity wuyou = DealsSession.open("main.fenqi.WuYouDetailActivity", new Intent());
        Backend.settle();
        wuyou.findViewById(R.id.rel_year).performClick();
        assertEquals("请先选择车的款式", ShadowToast.getTextOfLatestToast());
        Backend.settle();
        wuyou.findViewById(R.id.rel_carType).performClick();
        tapInDialog("确定");
        Backend.settle();
        assertEquals("轿车-大众-朗逸", ((TextView) wuyou.findViewById(R.id.tv_cartype)).getText().toString());
        wuyou.findViewById(R.id.rel_year).performClick();
        tapInDialog("确定");
        Backend.settle();
        assertEquals("￥12000.0", ((TextView) wuyou.findViewById(R.id.tv_price)).getText().toString());
        ((CheckBox) wuyou.findViewById(R.id.ck_agree)).setChecked(true);
        wuyou.findViewById(R.id.tv_commit).performClick();
        Backend.settle();

        Intent cashier = shadowOf(wuyou).getNextStartedActivity();
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("12000.00", cashier.getStringExtra("payAmt"));
        assertEquals(3, ((List<HuaBeiBean>) cashier.getSerializableExtra("huaBeiBeanList")).size());
        JSONObject order = Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("fqwy", order.getString("type"));
        assertEquals("4101", order.getJSONObject("json").getString("car_id"));
    }
}
