package com.ixdatec.main.shop_4s;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.main.shop_4s.list.cart.ChooseLifeQuanActivity;
import com.ixdatec.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J39: choosing a coupon for a live-pavilion order: only coupons the total reaches are offered. */
@RunWith(RobolectricTestRunner.class)
public class LifeCouponTest {

    private ChooseLifeQuanActivity screen;
    private ListView list;

    @Before
    public void setUp() {
        Backend.start();
        Shop4sLogin.as("10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseLifeQuanActivity.class)
                .putStringArrayListExtra("goodsSpecIds", new ArrayList<>(Arrays.asList("42011")))
                .putExtra("totalFare", "658.00");
        screen = Robolectric.buildActivity(ChooseLifeQuanActivity.class, intent).setup().get();
        Backend.settle();
        list = (ListView) screen.findViewById(R.id.lv);
        shadowOf(list).populateItems();
    }

    @Test
    public void chooseTheCouponTheTotalReaches() {
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("生活馆满300减30", ((TextView) list.getChildAt(0).findViewById(R.id.youhuijuan_type)).getText().toString());

        list.getChildAt(0).findViewById(R.id.la_choose).performClick();
        screen.findViewById(R.id.tv_sure).performClick();
        Backend.settle();
        assertEquals(102, shadowOf(screen).getResultCode());
        assertEquals("4501", shadowOf(screen).getResultIntent().getStringExtra("quanId"));
    }

    @Test
    public void confirmingWithoutAChoiceStays() {
        screen.findViewById(R.id.tv_sure).performClick();
        Backend.settle();
        assertEquals("您还未选择优惠券", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
