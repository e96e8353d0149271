package com.ixdatec.main.shop_4s;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J38: from a dealer's page, its 商品 tab and a goods row: buy the car with a deposit, or ask for a friend-bargain price first. */
@RunWith(RobolectricTestRunner.class)
public class DealerGoodsTest {

    private Activity goods;

    @Before
    public void setUp() {
        Backend.start();
        Shop4sLogin.as("10001");
        Constants.CITY_NAME = "北京市";
        Activity shop = Screens.start(Screens.intent("com.ixdatec.main.shop_4s.list.ShopSListActivity").putExtra("id", "4001"));
        Backend.settle();
        ((TabLayout) shop.findViewById(R.id.tabLayout)).getTabAt(1).select();
        Backend.settle();
        RecyclerView list = (RecyclerView) ((ViewPager) shop.findViewById(R.id.viewpager)).getChildAt(1).findViewById(R.id.recycle);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.getChildAt(0).performClick();
        Intent detail = next();
        assertEquals("4101", detail.getStringExtra("goodId"));
        goods = Screens.start(detail);
        Backend.settle();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void click(View v) {
        v.performClick();
        Backend.settle();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void buyWithADepositThenPayAtTheCashier() {
        click(goods.findViewById(R.id.tv_buy));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_gobuy));
        Activity commit = Screens.start(next());
        Backend.settle();
        ((EditText) commit.findViewById(R.id.et_customer)).setText("王明");
        ((EditText) commit.findViewById(R.id.et_phone)).setText("13800000001");
        click(Screens.tappable(commit.findViewById(R.id.lin_pay)));

        Intent cashier = next();
        assertEquals("com.ixdatec.common.Checkout_Activity", cashier.getComponent().getClassName());
        JSONObject order = Backend.server().orders().get(0);
        assertEquals("ASC", order.optString("type"));
        assertEquals("2000.00", order.optString("pay_amt"));
        assertEquals("北京市", order.optString("city"));
    }

    @Test
    public void askForABargainPrice() {
        click(goods.findViewById(R.id.tv_excharge));
        click(Screens.tappable(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lin_city)));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_phoneNo)).setText("13800000001");
        click(pop.findViewById(R.id.tv_get_msg));
        ((EditText) pop.findViewById(R.id.et_code)).setText(Backend.server().lastSmsCode("13800000001"));
        ((EditText) pop.findViewById(R.id.et_qidai_price)).setText("110000");
        click(pop.findViewById(R.id.tv_get));

        JSONObject bargain = Backend.server().state.list("bargains4s").get(0);
        assertEquals("110000.00", bargain.optString("priceHope"));
        assertEquals("4101", bargain.optString("goodsId"));
    }
}
