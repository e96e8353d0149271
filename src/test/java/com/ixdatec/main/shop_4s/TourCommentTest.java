package com.ixdatec.main.shop_4s;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.main.shop_4s.driver.DriverCommentActivity;
import com.ixdatec.main.shop_4s.list.AllCommentActivity;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J42: commenting on a self-drive tour after taking part, and reading the tour's comments. */
@RunWith(RobolectricTestRunner.class)
public class TourCommentTest {

    private DriverCommentActivity screen;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Shop4sLogin.as("10001");
        Backend.server().state.add("orders", new JSONObject().put("order_id", "9501").put("cust_id", "10001")
                .put("type", "ASGOS").put("tourId", "4701").put("order_status", "2"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverCommentActivity.class).putExtra("orderId", "9501");
        screen = Robolectric.buildActivity(DriverCommentActivity.class, intent).setup().get();
    }

    private void commit(String text) {
        ((EditText) screen.findViewById(R.id.et_comment)).setText(text);
        screen.findViewById(R.id.tv_commit).performClick();
        Backend.settle();
    }

    @Test
    public void commentThenSeeItFirstAmongTheTourComments() {
        commit("风景很美，下次还来");
        List<JSONObject> held = Backend.server().state.list("tourComments4s");
        assertEquals("风景很美，下次还来", held.get(held.size() - 1).optString("content"));

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("4701", next.getStringExtra("id"));
        AllCommentActivity comments = Robolectric.buildActivity(AllCommentActivity.class, next).setup().get();
        Backend.settle();
        ListView list = (ListView) comments.findViewById(R.id.area_list);
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("风景很美，下次还来", ((TextView) list.getChildAt(0).findViewById(R.id.tv_good_comment)).getText().toString());
    }

    @Test
    public void anEmptyCommentIsRefused() {
        commit("");
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Backend.server().state.list("tourComments4s").size());
    }
}
