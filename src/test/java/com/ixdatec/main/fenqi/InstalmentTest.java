package com.ixdatec.main.fenqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.main.onecaraday.DealsSession;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.main.bean.HuaBeiBean;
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

import java.util.ArrayList;
import java.util.List;

/** From the home's 分期无忧 tile, instalments on a car picked from the stand-in's car tree, with its instalment plans. */
@RunWith(RobolectricTestRunner.class)
public class InstalmentTest {

    @Before
    public void logIn() throws Exception {
        DealsSession.logIn();
    }

    /** Taps the first view showing this text in the latest dialog (the pickers' 确定). */
    public static void tapInDialog(String text) {
        Start.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void buyACarOnInstalments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity wuyou = wuyou(app);
        Touch.tap(wuyou.findViewById(R.id.rel_year));
        assertEquals("请先选择车的款式", ShadowToast.getTextOfLatestToast());
        Backend.settle();
        Touch.tap(wuyou.findViewById(R.id.rel_carType));
        tapInDialog("确定");
        Backend.settle();
        assertEquals("轿车-大众-朗逸", ((TextView) wuyou.findViewById(R.id.tv_cartype)).getText().toString());
        Touch.tap(wuyou.findViewById(R.id.rel_year));
        tapInDialog("确定");
        Backend.settle();
        assertEquals("￥12000.0", ((TextView) wuyou.findViewById(R.id.tv_price)).getText().toString());
        Touch.tap(wuyou.findViewById(R.id.ck_agree));
        Touch.tap(wuyou.findViewById(R.id.tv_commit));
        Backend.settle();

        Intent cashier = Start.nextStarted(app);
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("12000.00", cashier.getStringExtra("payAmt"));
        assertEquals(3, ((List<HuaBeiBean>) cashier.getSerializableExtra("huaBeiBeanList")).size());
        JSONObject order = Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("fqwy", order.getString("type"));
        assertEquals("4101", order.getJSONObject("json").getString("car_id"));
    }

    @Test
    public void anotherCarTypeAsksForItsYearAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity wuyou = wuyou(app);
        Touch.tap(wuyou.findViewById(R.id.rel_carType));
        tapInDialog("确定");
        Backend.settle();
        Touch.tap(wuyou.findViewById(R.id.rel_year));
        tapInDialog("确定");
        Backend.settle();
        assertEquals("￥12000.0", ((TextView) wuyou.findViewById(R.id.tv_price)).getText().toString());
        // the user then turns to 丰田 卡罗拉 and submits without its year: no order for the 朗逸 picked before
        Touch.tap(wuyou.findViewById(R.id.rel_carType));
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        wheels.get(1).setValue(1);
        tapInDialog("确定");
        Backend.settle();
        assertEquals("轿车-丰田-卡罗拉", ((TextView) wuyou.findViewById(R.id.tv_cartype)).getText().toString());
        Touch.tap(wuyou.findViewById(R.id.ck_agree));
        Touch.tap(wuyou.findViewById(R.id.tv_commit));
        Backend.settle();
        assertNull(Backend.server().state.find("orders", "type", "fqwy"));
    }

    /** Home's 分期无忧 tile: the instalment screen, its car tree loaded. */
    private static Activity wuyou(Application app) throws Exception {
        Activity main = Start.toMainAsReturningUser(app);
        Touch.tap(main.findViewById(R.id.img_fqwynew));
        Activity wuyou = Start.launch(Start.nextStarted(app));
        Backend.settle();
        return wuyou;
    }

    private static void wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
