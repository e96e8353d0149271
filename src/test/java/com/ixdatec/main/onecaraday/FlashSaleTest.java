package com.ixdatec.main.onecaraday;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J23: a flash-sale or auto-show car reserved with the deposit of the chosen colour, handed to the cashier. */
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
    public void reserveAFlashSaleCar() throws Exception {
        FlashSaleActivity sale = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
        Backend.settle();
        RecyclerView list = (RecyclerView) sale.findViewById(R.id.rvList);
        assertEquals("奥迪A4L 2023款 限时秒杀", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        row(list, 0).findViewById(R.id.btn).performClick();
        FlastSaleDetailActivity detail = open(sale, FlastSaleDetailActivity.class);
        assertEquals("5000", ((TextView) detail.findViewById(R.id.tv_special_price)).getText().toString());

        detail.findViewById(R.id.rushbuy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Backend.settle();
        ConfirmOrderActivity2 confirm = open(detail, ConfirmOrderActivity2.class);
        assertEquals("规格分类:白色", ((TextView) confirm.findViewById(R.id.tv_type)).getText().toString());
        confirm.findViewById(R.id.confirmorder).performClick();

        Intent cashier = shadowOf(confirm).getNextStartedActivity();
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("5000.00", cashier.getStringExtra("payAmt"));
        JSONObject order = Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("g01", order.getString("goods_id"));
        assertEquals("1", Backend.server().state.find("dealGoods", "goods_id", "g01")
                .getJSONArray("goodSpecs").getJSONObject(0).getString("stock"));
    }

    @Test
    public void reserveAnAutoShowCar() throws Exception {
        AutoShowActivity show = Robolectric.buildActivity(AutoShowActivity.class, new Intent().putExtra("showId", "s01")).setup().get();
        Backend.settle();
        RecyclerView shops = (RecyclerView) show.findViewById(R.id.diamondsRV);
        assertEquals("亦庄宝马4S店", ((TextView) row(shops, 0).findViewById(R.id.tv_name)).getText().toString());
        DealsSession.tappable(row(shops, 0).findViewById(R.id.item)).performClick();
        AutoShowDetailsActivity shop = open(show, AutoShowDetailsActivity.class);
        DealsSession.tappable(row((RecyclerView) shop.findViewById(R.id.rv_car), 0).findViewById(R.id.item)).performClick();
        AutoShowCarDetailActivity car = open(shop, AutoShowCarDetailActivity.class);
        car.findViewById(R.id.rushbuy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Backend.settle();
        ConfirmOrderActivity2 confirm = open(car, ConfirmOrderActivity2.class);
        confirm.findViewById(R.id.confirmorder).performClick();

        Intent cashier = shadowOf(confirm).getNextStartedActivity();
        assertEquals("3000.00", cashier.getStringExtra("payAmt"));
        assertEquals("g02", Backend.server().state.find("orders", "order_id", cashier.getStringExtra("orderId")).getString("goods_id"));
    }
}
