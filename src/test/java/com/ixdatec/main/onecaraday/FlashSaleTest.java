package com.ixdatec.main.onecaraday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A flash-sale or auto-show car reserved with the deposit of the chosen colour, handed to the cashier. */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleTest {

    @Before
    public void logIn() throws Exception {
        DealsSession.logIn();
    }

    @After
    public void enableClicks() throws Exception {
        DealsSession.enableClicks();
    }

    @Test
    public void reserveAFlashSaleCar() throws Exception {
        HomeActivity home = DealsSession.dealsHome();
        Touch.tap(DealsSession.row((RecyclerView) home.findViewById(R.id.rv_menu), 0));
        FlashSaleActivity sale = DealsSession.next(FlashSaleActivity.class);
        RecyclerView list = (RecyclerView) sale.findViewById(R.id.rvList);
        assertEquals("奥迪A4L 2023款 限时秒杀", ((TextView) DealsSession.row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        Touch.tap(DealsSession.row(list, 0).findViewById(R.id.btn));
        FlastSaleDetailActivity detail = DealsSession.next(FlastSaleDetailActivity.class);
        assertEquals("5000", ((TextView) detail.findViewById(R.id.tv_special_price)).getText().toString());

        Touch.tap(detail.findViewById(R.id.rushbuy));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        Backend.settle();
        ConfirmOrderActivity2 confirm = DealsSession.next(ConfirmOrderActivity2.class);
        assertEquals("规格分类:白色", ((TextView) confirm.findViewById(R.id.tv_type)).getText().toString());
        Touch.tap(confirm.findViewById(R.id.confirmorder));

        Intent cashier = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("5000.00", cashier.getStringExtra("payAmt"));
        JSONObject order = Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("g01", order.getString("goods_id"));
        assertEquals("1", Backend.server().state.find("dealGoods", "goods_id", "g01")
                .getJSONArray("goodSpecs").getJSONObject(0).getString("stock"));
    }

    @Test
    public void reserveAnAutoShowCar() throws Exception {
        // the menu's 环球车展 asks whether the show is open, then opens it
        HomeActivity home = DealsSession.dealsHome();
        Touch.tap(DealsSession.row((RecyclerView) home.findViewById(R.id.rv_menu), 2));
        AutoShowActivity show = DealsSession.next(AutoShowActivity.class);
        RecyclerView shops = (RecyclerView) show.findViewById(R.id.diamondsRV);
        assertEquals("亦庄宝马4S店", ((TextView) DealsSession.row(shops, 0).findViewById(R.id.tv_name)).getText().toString());
        Touch.tap(DealsSession.row(shops, 0));
        AutoShowDetailsActivity shop = DealsSession.next(AutoShowDetailsActivity.class);
        Touch.tap(DealsSession.row((RecyclerView) shop.findViewById(R.id.rv_car), 0));
        AutoShowCarDetailActivity car = DealsSession.next(AutoShowCarDetailActivity.class);
        Touch.tap(car.findViewById(R.id.rushbuy));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        Backend.settle();
        ConfirmOrderActivity2 confirm = DealsSession.next(ConfirmOrderActivity2.class);
        Touch.tap(confirm.findViewById(R.id.confirmorder));

        Intent cashier = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals("3000.00", cashier.getStringExtra("payAmt"));
        assertEquals("g02", Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId")).getString("goods_id"));
    }

    @Test
    public void openTheFlashSaleWithNoSlots() throws Exception {
        // no flash-sale car today: the list has no slot
        Backend.server().state.remove("dealGoods", Backend.server().state.find("dealGoods", "goods_id", "g01"));
        HomeActivity home = DealsSession.dealsHome();
        Touch.tap(DealsSession.row((RecyclerView) home.findViewById(R.id.rv_menu), 0));
        FlashSaleActivity sale = DealsSession.next(FlashSaleActivity.class);
        Backend.settle();
        assertEquals(0, ((TabLayout) sale.findViewById(R.id.tabLayout)).getTabCount());
        assertFalse(sale.isFinishing());
    }

    @Test
    public void confirmAFlashSaleCarWithoutSpecs() throws Exception {
        Backend.server().state.find("dealGoods", "goods_id", "g01").put("goodSpecs", new JSONArray());
        HomeActivity home = DealsSession.dealsHome();
        Touch.tap(DealsSession.row((RecyclerView) home.findViewById(R.id.rv_menu), 0));
        FlashSaleActivity sale = DealsSession.next(FlashSaleActivity.class);
        Touch.tap(DealsSession.row((RecyclerView) sale.findViewById(R.id.rvList), 0).findViewById(R.id.btn));
        FlastSaleDetailActivity detail = DealsSession.next(FlastSaleDetailActivity.class);
        Touch.tap(detail.findViewById(R.id.rushbuy));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        Backend.settle();
        assertEquals("暂无可选规格", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }
}
