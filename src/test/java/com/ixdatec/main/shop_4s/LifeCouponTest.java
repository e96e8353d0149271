package com.ixdatec.main.shop_4s;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.main.shop_4s.list.cart.ChooseLifeQuanActivity;
import com.ixdatec.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a coupon for a live-pavilion order bought at once: only coupons the total reaches are offered. */
@RunWith(RobolectricTestRunner.class)
public class LifeCouponTest {

    private Activity screen;
    private ListView list;

    /** The dealer's 生活馆 goods, 立即购买 two of them, the order's coupon row. */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Shop4sLogin.as("10001");
        Screens.tap(LifeCartTest.lifeGoods(), R.id.tv_buy);
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.tap(sheet.findViewById(R.id.iv_jia));
        Screens.tap(sheet.findViewById(R.id.tv_gobuy));
        Screens.tap(Screens.next(), R.id.rel_duihuan);
        screen = Screens.next();
        assertEquals(ChooseLifeQuanActivity.class, screen.getClass());
        assertEquals("798.0", screen.getIntent().getStringExtra("totalFare"));
        list = (ListView) screen.findViewById(R.id.lv);
    }

    @Test
    public void chooseTheCouponTheTotalReaches() {
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("生活馆满300减30", ((TextView) Screens.row(list, 0).findViewById(R.id.youhuijuan_type)).getText().toString());

        Screens.tap(Screens.row(list, 0).findViewById(R.id.la_choose));
        Screens.tap(screen, R.id.tv_sure);
        assertEquals(102, shadowOf(screen).getResultCode());
        assertEquals("4501", shadowOf(screen).getResultIntent().getStringExtra("quanId"));
    }

    @Test
    public void confirmingWithoutAChoiceStays() {
        Screens.tap(screen, R.id.tv_sure);
        assertEquals("您还未选择优惠券", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
