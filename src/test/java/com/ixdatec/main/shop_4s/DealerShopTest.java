package com.ixdatec.main.shop_4s;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.entity.ShopGoods;
import com.ixdatec.testing.Backend;
import com.ixdatec.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J37 (the way into J36-J44): a dealer's page from a dealer coupon: its name, follow it, its goods, its life hall. */
@RunWith(RobolectricTestRunner.class)
public class DealerShopTest {

    private Activity shop;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Shop4sLogin.as("10001");
        shop = fromMyCoupon();
    }

    /** The dealer's page the way a user gets in: Mine > 优惠券, the dealer's coupon, 去使用. */
    static Activity fromMyCoupon() throws Exception {
        MyApplication.preferences.edit().putBoolean("isFirst11", false).commit(); // not the first run
        Activity main = Start.toMain(RuntimeEnvironment.getApplication());
        main.findViewById(R.id.lay5).performClick(); // 我的
        Backend.settle();
        main.findViewById(R.id.ll_youhui).performClick();
        FragmentActivity coupons = (FragmentActivity) Start.launch(next());
        ListView unused = (ListView) coupons.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv);
        View coupon = unused.getAdapter().getView(2, null, unused);
        assertEquals("朝阳大众4S店满1000减100", ((TextView) coupon.findViewById(R.id.youhuijuan_type)).getText().toString());
        coupon.findViewById(R.id.iv_use).performClick();
        return Start.launch(next());
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void click(int id) {
        shop.findViewById(id).performClick();
        Backend.settle();
    }

    @Test
    public void followThenBrowseTheGoods() {
        assertEquals("朝阳大众4S店", ((TextView) shop.findViewById(R.id.tv_shopname)).getText().toString());
        click(R.id.iv_guanzhu);
        assertEquals("4001", Backend.server().state.list("marks4s").get(0).optString("shopId"));

        ((ViewPager) shop.findViewById(R.id.viewpager)).setCurrentItem(1);
        Backend.settle();
        RecyclerView goods = (RecyclerView) ((ViewPager) shop.findViewById(R.id.viewpager)).getChildAt(1).findViewById(R.id.recycle);
        assertEquals("朗逸 2023款 1.5L 自动", ((ShopGoods) ((BaseQuickAdapter) goods.getAdapter()).getData().get(0)).getName());
    }

    @Test
    public void theLifeHallListsItsGoods() {
        click(R.id.tv_live);
        Activity hall = Screens.start(next());
        Backend.settle();
        RecyclerView list = (RecyclerView) hall.findViewById(R.id.recycle);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Intent detail = next();
        assertEquals("4201", detail.getStringExtra("goodsId"));
        assertEquals("4", detail.getStringExtra("policy"));
    }
}
