package com.ixdatec.main.onecaraday;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.Serclass;
import com.ixdatec.event.EventModifyBack;
import com.ixdatec.mine.choosecar.ChooseCarBandActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.MyApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/** J25: from the daily deals home, the wishing well lists the wishes, a like counts once, and a new wish (a car name with spaces) is posted after the rules. */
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
        // the car chooser opens; what its last screen hands back (the chooser is J56's, driven in its own test)
        Touch.tap(get.findViewById(R.id.tv_cartype));
        DealsSession.next(ChooseCarBandActivity.class);
        Serclass car = new Serclass();
        car.setBrand_type("奥迪");
        car.setCar_serie("A4L");
        car.setCarYear("2023");
        car.setCarVolume("2.0T 豪华型");
        car.setCar_img("http://api.carservice.example/upload/brand/audi.png");
        MyApplication.getInstance().getMap().put("car", car);
        EventBus.getDefault().post(new EventModifyBack());
        ((TextView) get.findViewById(R.id.tv_price)).setText("300000");
        Touch.tap(get.findViewById(R.id.getWishing));
        Backend.settle();
        JSONObject wish = Backend.server().state.find("wishes", "wish_id", "3");
        assertEquals("奥迪\tA4L\t2023\t2.0T 豪华型", wish.getString("wish_content"));
        assertEquals(300000, wish.getInt("wish_price"));
        assertEquals("upload/brand/audi.png", wish.getString("brand_img_url"));
    }
}
