package com.ixdatec.main.onecaraday;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.mine.FamilActivity;
import com.ixdatec.mine.OutOilActivity;
import com.ixdatec.mine.ProyearActivity;
import com.ixdatec.mine.choosecar.ChooseCarBandActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From the daily deals home, the wishing well lists the wishes, a like counts once, and a new wish (a car name with spaces) is posted after the rules. */
@RunWith(RobolectricTestRunner.class)
public class WishingWellTest {

    @Before
    public void logIn() throws Exception {
        DealsSession.logIn();
    }

    @Test
    public void browseLikeAndPostAWish() throws Exception {
        HomeActivity home = DealsSession.dealsHome();
        Touch.tap(DealsSession.row((RecyclerView) home.findViewById(R.id.rv_menu), 3));
        WishingWellActivity well = DealsSession.next(WishingWellActivity.class);
        RecyclerView list = (RecyclerView) well.findViewById(R.id.rv_wishing);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("特斯拉Model 3", ((TextView) DealsSession.row(list, 0).findViewById(R.id.carname)).getText().toString());

        Touch.tap(DealsSession.row(list, 0).findViewById(R.id.praiseImg));
        Backend.settle();
        Touch.tap(DealsSession.row(list, 0).findViewById(R.id.praiseImg));
        Backend.settle();
        assertEquals(4, Backend.server().state.find("wishes", "wish_id", "1").getInt("lick_count"));
        assertEquals("您已点过赞了", ShadowToast.getTextOfLatestToast());

        Touch.tap(well.findViewById(R.id.rule));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        WishingGetActivity get = DealsSession.next(WishingGetActivity.class);
        Touch.tap(get.findViewById(R.id.getWishing));
        assertEquals("请选择您想要的车型", ShadowToast.getTextOfLatestToast());
        // the car chooser: brand, series, year and spec
        Touch.tap(get.findViewById(R.id.tv_cartype));
        ListView brands = (ListView) DealsSession.next(ChooseCarBandActivity.class).findViewById(R.id.country_lvcountry);
        Touch.tap(brands.getChildAt(3 - brands.getFirstVisiblePosition())); // 丰田
        Start.tap(DealsSession.next(FamilActivity.class).findViewById(R.id.famillist), "卡罗拉");
        Touch.tap(((ListView) DealsSession.next(OutOilActivity.class).findViewById(R.id.outchoose)).getChildAt(0)); // 2020款
        Touch.tap(((ListView) DealsSession.next(ProyearActivity.class).findViewById(R.id.yearchoose)).getChildAt(0)); // 1.2T 先锋版
        Backend.settle();
        ((TextView) get.findViewById(R.id.tv_price)).setText("300000");
        Touch.tap(get.findViewById(R.id.getWishing));
        Backend.settle();
        JSONObject wish = Backend.server().state.find("wishes", "wish_id", "3");
        assertEquals("丰田\t卡罗拉\t1.2T 先锋版\t2020款", wish.getString("wish_content"));
        assertEquals(300000, wish.getInt("wish_price"));
        assertEquals("http://api.carbrand.example/upload/brand/fengtian.png", wish.getString("brand_img_url"));
    }
}
