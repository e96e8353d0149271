package com.ixdatec.main.shop_4s;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.entity.ShopGoods;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** A dealer's page, the way into the 4S dealer mall, from a dealer coupon: its name, follow it, its goods, its life hall. */
@RunWith(RobolectricTestRunner.class)
public class DealerShopTest {

    private Activity shop;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Shop4sLogin.as("10001");
        shop = Screens.dealerPage();
    }

    @Test
    public void followThenBrowseTheGoods() {
        assertEquals("朝阳大众4S店", ((TextView) shop.findViewById(R.id.tv_shopname)).getText().toString());
        Screens.tap(shop, R.id.iv_guanzhu);
        assertEquals("4001", Backend.server().state.list("marks4s").get(0).optString("shopId"));

        ViewPager pager = (ViewPager) shop.findViewById(R.id.viewpager);
        Screens.tap((TabLayout) shop.findViewById(R.id.tabLayout), 1, pager); // 商品
        RecyclerView goods = (RecyclerView) pager.getChildAt(1).findViewById(R.id.recycle);
        assertEquals("朗逸 2023款 1.5L 自动", ((ShopGoods) ((BaseQuickAdapter) goods.getAdapter()).getData().get(0)).getName());
    }

    @Test
    public void theGoodsListStopsAtItsLastPage() throws Exception {
        JSONObject car = Backend.server().state.find("goods4s", "id", "4101");
        for (int i = 3; i <= 10; i++) { // ten cars: one full page, then an empty one
            Backend.server().state.add("goods4s", new JSONObject(car.toString()).put("id", "410" + i));
        }
        ViewPager pager = (ViewPager) shop.findViewById(R.id.viewpager);
        Screens.tap((TabLayout) shop.findViewById(R.id.tabLayout), 1, pager); // 商品
        Screens.tap(pager.getChildAt(1).findViewById(R.id.lin_default)); // 综合: the first page again
        RecyclerView goods = (RecyclerView) pager.getChildAt(1).findViewById(R.id.recycle);
        int asked = goodsPagesAsked();
        assertEquals("没有更多数据了", ((TextView) Screens.row(goods, 10)).getText().toString());
        assertEquals(asked + 1, goodsPagesAsked());
    }

    private static int goodsPagesAsked() {
        int n = 0;
        for (String request : Backend.server().log()) {
            n += request.contains("car_shop/shop_info.json") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theLifeHallListsItsGoods() throws Exception {
        Screens.tap(shop, R.id.tv_live);
        Activity hall = Screens.next();
        RecyclerView list = (RecyclerView) hall.findViewById(R.id.recycle);
        assertEquals(2, list.getAdapter().getItemCount());
        Screens.tap(Screens.row(list, 0));
        Intent detail = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals("4201", detail.getStringExtra("goodsId"));
        assertEquals("4", detail.getStringExtra("policy"));
    }
}
