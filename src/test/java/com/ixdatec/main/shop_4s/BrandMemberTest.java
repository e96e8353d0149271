package com.ixdatec.main.shop_4s;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** From the dealer's page, join its brand membership, exchange points for a coupon, then leave it. */
@RunWith(RobolectricTestRunner.class)
public class BrandMemberTest {

    @Before
    public void setUp() {
        Backend.start();
        Shop4sLogin.as("10001");
    }

    private static JSONObject member() {
        for (JSONObject m : Backend.server().state.list("members4s")) {
            if (m.optString("cust_id").equals("10001")) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void joinExchangePointsForACouponThenLeave() throws Exception {
        Screens.tap(Screens.dealerPage(), R.id.lin_hui_yuan); // 品牌会员
        Screens.tap(Screens.next(), R.id.tv_join); // 立即加入
        assertEquals(100, member().optInt("point"));

        Activity vip = Screens.next(); // the membership screen
        assertEquals("100", ((TextView) vip.findViewById(R.id.tv_score)).getText().toString());

        Screens.tap(vip, R.id.lin_jifen); // 我的积分
        RecyclerView coupons = (RecyclerView) Screens.next().findViewById(R.id.recycle);
        assertEquals(2, coupons.getAdapter().getItemCount());
        Screens.tap(Screens.row(coupons, 0).findViewById(R.id.tv_buzu)); // 立即兑换
        assertEquals(20, member().optInt("point"));
        List<JSONObject> held = Backend.server().state.list("lifeCoupons4s");
        assertEquals("20元代金券", held.get(held.size() - 1).optString("name"));
        Screens.tap(Screens.row(coupons, 1)); // 100元保养券: 500 points, more than the user has
        TextView tooFew = (TextView) Screens.next().findViewById(R.id.tv_buzu_one);
        assertTrue(tooFew.isShown());
        assertEquals("积分不足", tooFew.getText().toString());

        Screens.tap(vip, R.id.lin_service); // 会员服务
        Screens.tap(Screens.next(), R.id.tv_rule); // 会员规则
        Activity rules = Screens.next();
        Screens.tap(rules, R.id.tv_exit_vip); // 退出会员
        assertEquals("退会员成功", ShadowToast.getTextOfLatestToast());
        assertNull(member());
        assertTrue(rules.isFinishing());
    }

    @Test
    public void joinADealerWithNoMemberGoods() throws Exception {
        Server.Handler goods = Backend.server().route("api/member/show_goods.json");
        Backend.server().route("api/member/show_goods.json", r -> {
            JSONObject answer = (JSONObject) goods.handle(r);
            answer.getJSONObject("data").remove("memberGoodsList");
            return answer;
        });
        Screens.tap(Screens.dealerPage(), R.id.lin_hui_yuan); // 品牌会员
        Screens.tap(Screens.next(), R.id.tv_join); // 立即加入

        Activity vip = Screens.next(); // the membership screen asks for its goods twice: created, then resumed
        assertEquals("100", ((TextView) vip.findViewById(R.id.tv_score)).getText().toString());
        assertEquals(0, ((RecyclerView) vip.findViewById(R.id.recycle)).getAdapter().getItemCount());
    }
}
