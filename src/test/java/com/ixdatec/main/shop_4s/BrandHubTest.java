package com.ixdatec.main.shop_4s;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.entity.ShopSEntity;
import com.ixdatec.main.shop_4s.list.ShopSListActivity;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 4S hub lists the dealers, a brand chosen in the brand list narrows them, and 进店看看 opens a dealer's page. */
@RunWith(RobolectricTestRunner.class)
public class BrandHubTest {

    private static RecyclerView list(Activity hub) {
        return (RecyclerView) hub.findViewById(R.id.viewpager).findViewById(R.id.recycle);
    }

    @SuppressWarnings("unchecked")
    private static List<ShopSEntity> dealers(Activity hub) {
        return ((CommonRecyAdp) list(hub).getAdapter()).getData();
    }

    @Test
    public void chooseABrandToSeeItsDealers() throws Exception {
        Backend.start();
        Shop4sLogin.as("10001");
        // nothing in the app opens the 4S hub: started as the host would
        Activity hub = Start.launch(new Intent(RuntimeEnvironment.getApplication(), ShopSActivity.class));
        assertEquals(2, dealers(hub).size());

        Screens.tap(hub, R.id.iv_sousu);
        View brands = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = (RecyclerView) brands.findViewById(R.id.recycle);
        assertEquals(2, list.getAdapter().getItemCount());
        Screens.tap(Screens.row(list, 1).findViewById(R.id.iv_snapProductName));

        assertEquals(1, dealers(hub).size());
        assertEquals("亦庄宝马4S店", dealers(hub).get(0).getShopName());

        Screens.tap(Screens.row(list(hub), 0).findViewById(R.id.tv_go)); // 进店看看
        Activity shop = Screens.next();
        assertEquals(ShopSListActivity.class, shop.getClass());
        assertEquals("亦庄宝马4S店", ((TextView) shop.findViewById(R.id.tv_shopname)).getText().toString());
    }
}
