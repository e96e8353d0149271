package com.ixdatec.main.onecaraday;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J21: the daily deals home, the group-buy and discount lists, the rush buy and the search, from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DailyCarDealsTest {

    @Before
    public void logIn() throws Exception {
        DealsSession.logIn();
    }

    static View row(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(i);
    }

    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        Backend.settle();
        return screen;
    }

    @Test
    public void browseTheDealsAndSearch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Backend.settle();
        RecyclerView flash = (RecyclerView) home.findViewById(R.id.rv_qc);
        assertEquals("奥迪A4L 2023款 限时秒杀", ((TextView) row(flash, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.rv_pc)).getAdapter().getItemCount());
        assertEquals("轿车", ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).getText().toString());

        DealsSession.tappable(home.findViewById(R.id.rl_pc)).performClick();
        GroupBuyCarActivity groupBuy = open(home, GroupBuyCarActivity.class);
        assertEquals(2, ((TabLayout) groupBuy.findViewById(R.id.tabLayout)).getTabCount());

        DealsSession.tappable(home.findViewById(R.id.rl_discount)).performClick();
        DiscountCarActivity discount = open(home, DiscountCarActivity.class);
        assertEquals("轿车", ((TabLayout) discount.findViewById(R.id.tabLayout)).getTabAt(1).getText().toString());

        // the first banner: the rush buy, on now (between its start and end), opens its order
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        RushBuyCarActivity rush = open(home, RushBuyCarActivity.class);
        TextView rushBuy = (TextView) rush.findViewById(R.id.rushbuy);
        assertEquals("立即抢购", rushBuy.getText().toString());
        rushBuy.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals("dc06", open(rush, ConfirmOrderActivity.class).getIntent().getStringExtra("uuid"));

        SearchMRYCActivity search = Robolectric.buildActivity(SearchMRYCActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_name)).setText("轩逸");
        Backend.settle();
        RecyclerView found = (RecyclerView) search.findViewById(R.id.rv_goods);
        assertEquals(1, found.getAdapter().getItemCount());
        DealsSession.tappable(row(found, 0).findViewById(R.id.item)).performClick();
        assertEquals("dc04", open(search, DiscountCarDetailsActivity.class).getIntent().getStringExtra("uuid"));
    }
}
