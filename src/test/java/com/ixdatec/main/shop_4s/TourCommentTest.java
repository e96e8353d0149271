package com.ixdatec.main.shop_4s;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.main.shop_4s.driver.DriverCommentActivity;
import com.ixdatec.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import org.json.JSONObject;

import static org.junit.Assert.assertEquals;

/** Commenting on a self-drive tour taken, from its order under Mine, and reading the tour's comments. */
@RunWith(RobolectricTestRunner.class)
public class TourCommentTest {

    private Activity screen;

    /** Mine > 全部订单, the tour's order, 评价. */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Shop4sLogin.as("10001");
        DealerOrderTest.hold("9501", "ASGOS", "2", "待评价").put("tourId", "4701");
        Screens.tap(DealerOrderTest.fromMyOrders(), R.id.tv_sure);
        screen = Screens.next();
        assertEquals(DriverCommentActivity.class, screen.getClass());
    }

    private void commit(String text) {
        ((EditText) screen.findViewById(R.id.et_comment)).setText(text);
        Screens.tap(screen, R.id.tv_commit);
    }

    @Test
    public void commentThenSeeItFirstAmongTheTourComments() throws Exception {
        commit("风景很美，下次还来");
        List<JSONObject> held = Backend.server().state.list("tourComments4s");
        assertEquals("风景很美，下次还来", held.get(held.size() - 1).optString("content"));

        Activity comments = Screens.next();
        assertEquals("4701", comments.getIntent().getStringExtra("id"));
        ListView list = (ListView) comments.findViewById(R.id.area_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("风景很美，下次还来", ((TextView) Screens.row(list, 0).findViewById(R.id.tv_good_comment)).getText().toString());
    }

    @Test
    public void anEmptyCommentIsRefused() {
        commit("");
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Backend.server().state.list("tourComments4s").size());
    }
}
