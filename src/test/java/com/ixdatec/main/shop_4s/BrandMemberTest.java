package com.ixdatec.main.shop_4s;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J41: join a dealer's brand membership, see the points, exchange points for a coupon. */
@RunWith(RobolectricTestRunner.class)
public class BrandMemberTest {

    @Before
    public void setUp() {
        Backend.start();
        Shop4sLogin.as("10001");
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static JSONObject member() {
        for (JSONObject m : Backend.server().state.list("members4s")) {
            if (m.optString("cust_id").equals("10001")) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void joinThenExchangePointsForACoupon() {
        Activity join = Screens.start(Screens.intent("com.ixdatec.main.shop_4s.vip.BrandVipActivity").putExtra("shopId", "4001"));
        join.findViewById(R.id.tv_join).performClick();
        Backend.settle();
        assertEquals(100, member().optInt("point"));

        Activity vip = Screens.start(next());
        Backend.settle();
        assertEquals("100", ((TextView) vip.findViewById(R.id.tv_score)).getText().toString());

        Screens.tappable(vip.findViewById(R.id.lin_jifen)).performClick();
        Backend.settle();
        Activity points = Screens.start(next());
        Backend.settle();
        RecyclerView coupons = (RecyclerView) points.findViewById(R.id.recycle);
        assertEquals(2, coupons.getAdapter().getItemCount());
        coupons.getChildAt(0).findViewById(R.id.tv_buzu).performClick();
        Backend.settle();

        assertEquals(20, member().optInt("point"));
        List<JSONObject> held = Backend.server().state.list("lifeCoupons4s");
        assertEquals("20元代金券", held.get(held.size() - 1).optString("name"));
    }
}
