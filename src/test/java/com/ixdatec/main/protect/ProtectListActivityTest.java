package com.ixdatec.main.protect;

import android.content.Intent;
import android.widget.ListView;

import com.ixdatec.entity.ShopInfo;
import com.ixdatec.main.Service_new_Activity;
import com.ixdatec.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J20: find a 4S store, and the stores where a coupon code is valid. */
@RunWith(RobolectricTestRunner.class)
public class ProtectListActivityTest {

    @Test
    public void finds4sStoresAndStoresTakingACouponCode() throws Exception {
        Backend.start();
        ProtectListActivity fourS = Robolectric.buildActivity(ProtectListActivity.class).setup().get();
        Backend.settle();
        assertEquals("[亦庄宝马4S店]", titles(fourS.listView));
        fourS.listView.performItemClick(null, 0, 0);
        Intent store = started();
        assertEquals(Service_new_Activity.class.getName(), store.getComponent().getClassName());
        assertEquals("504", store.getStringExtra("shop_id"));

        Intent coupon = new Intent(RuntimeEnvironment.getApplication(), ProtectListActivity.class).putExtra("type", "2");
        ProtectListActivity couponStores = Robolectric.buildActivity(ProtectListActivity.class, coupon).setup().get();
        Backend.settle();
        assertEquals("[望京保养快修, 国贸洗车中心]", titles(couponStores.listView));
    }

    /** The next screen started, once the answers it waits for have come (they may come after a settle). */
    private static Intent started() {
        for (int i = 0; i < 20 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            Backend.settle();
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((ShopInfo) list.getAdapter().getItem(i)).getShopTitle());
        }
        return titles.toString();
    }
}
