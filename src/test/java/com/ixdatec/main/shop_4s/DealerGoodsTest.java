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
import com.ixdatec.Start;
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

/** From a dealer's page (its 商品 tab, or its 首页 banner), a goods: buy the car with a deposit, or ask for a friend-bargain price first. */
@RunWith(RobolectricTestRunner.class)
public class DealerGoodsTest {

    private Activity shop;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Shop4sLogin.as("10001");
        Constants.CITY_NAME = "北京市";
        shop = Screens.dealerPage();
    }

    /** The dealer's page, its 商品 tab, the first goods. */
    private Activity fromTheGoodsTab() throws Exception {
        ViewPager pager = (ViewPager) shop.findViewById(R.id.viewpager);
        Screens.tap((TabLayout) shop.findViewById(R.id.tabLayout), 1, pager);
        RecyclerView list = (RecyclerView) pager.getChildAt(1).findViewById(R.id.recycle);
        Screens.tap(Screens.row(list, 0));
        Activity goods = Screens.next();
        assertEquals("4101", goods.getIntent().getStringExtra("goodId"));
        return goods;
    }

    /** The dealer's page, the banner of its 首页 tab, which shows a goods. */
    private Activity fromTheBanner() throws Exception {
        Screens.tap(shop, R.id.web);
        Activity goods = Screens.next();
        assertEquals("4101", goods.getIntent().getStringExtra("goodId"));
        return goods;
    }

    private static void click(View v) {
        Screens.tap(v);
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
    public void buyWithADepositThenPayAtTheCashier() throws Exception {
        Activity goods = fromTheGoodsTab();
        click(goods.findViewById(R.id.tv_buy));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_gobuy));
        Activity commit = Screens.next();
        ((EditText) commit.findViewById(R.id.et_customer)).setText("王明");
        ((EditText) commit.findViewById(R.id.et_phone)).setText("13800000001");
        click(commit.findViewById(R.id.lin_pay));

        Intent cashier = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals("com.ixdatec.common.Checkout_Activity", cashier.getComponent().getClassName());
        JSONObject order = Backend.server().orders().get(0);
        assertEquals("ASC", order.optString("type"));
        assertEquals("2000.00", order.optString("pay_amt"));
        assertEquals("北京市", order.optString("city"));
    }

    @Test
    public void twoCarsTakeTwoDeposits() throws Exception {
        Activity goods = fromTheGoodsTab();
        click(goods.findViewById(R.id.tv_buy));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_jia));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_gobuy));
        Activity commit = Screens.next();
        ((EditText) commit.findViewById(R.id.et_customer)).setText("王明");
        ((EditText) commit.findViewById(R.id.et_phone)).setText("13800000001");
        click(commit.findViewById(R.id.lin_pay));

        assertEquals("4000.00", Backend.server().orders().get(0).optString("pay_amt"));
    }

    @Test
    public void askForABargainPrice() throws Exception {
        Activity goods = fromTheBanner();
        click(goods.findViewById(R.id.tv_excharge));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lin_city));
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
