package com.ixdatec.main.onecaraday;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The daily deals home, the group-buy and discount lists, the rush buy and the search, from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DailyCarDealsTest {

    @Before
    public void logIn() throws Exception {
        DealsSession.logIn();
    }

    @Test
    public void browseTheDealsAndSearch() throws Exception {
        HomeActivity home = DealsSession.dealsHome();
        RecyclerView flash = (RecyclerView) home.findViewById(R.id.rv_qc);
        assertEquals("奥迪A4L 2023款 限时秒杀", ((TextView) DealsSession.row(flash, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.rv_pc)).getAdapter().getItemCount());
        assertEquals("轿车", ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).getText().toString());

        Touch.tap(home.findViewById(R.id.rl_pc));
        GroupBuyCarActivity groupBuy = DealsSession.next(GroupBuyCarActivity.class);
        assertEquals(2, ((TabLayout) groupBuy.findViewById(R.id.tabLayout)).getTabCount());

        Touch.tap(home.findViewById(R.id.rl_discount));
        DiscountCarActivity discount = DealsSession.next(DiscountCarActivity.class);
        assertEquals("轿车", ((TabLayout) discount.findViewById(R.id.tabLayout)).getTabAt(1).getText().toString());

        // the first banner: the rush buy, on now (between its start and end), opens its order
        Touch.tap(home.findViewById(R.id.banner));
        RushBuyCarActivity rush = DealsSession.next(RushBuyCarActivity.class);
        TextView rushBuy = (TextView) rush.findViewById(R.id.rushbuy);
        assertEquals("立即抢购", rushBuy.getText().toString());
        Touch.tap(rushBuy);
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertEquals("dc06", DealsSession.next(ConfirmOrderActivity.class).getIntent().getStringExtra("uuid"));

        Touch.tap(home.findViewById(R.id.sousuo_kuang));
        SearchMRYCActivity search = DealsSession.next(SearchMRYCActivity.class);
        ((EditText) search.findViewById(R.id.et_name)).setText("轩逸");
        Backend.settle();
        RecyclerView found = (RecyclerView) search.findViewById(R.id.rv_goods);
        assertEquals(1, found.getAdapter().getItemCount());
        Touch.tap(DealsSession.row(found, 0));
        assertEquals("dc04", DealsSession.next(DiscountCarDetailsActivity.class).getIntent().getStringExtra("uuid"));
    }
}
