package com.ixdatec.mine;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.mine.jifen.CodeFragment1;
import com.ixdatec.mine.jifen.CodeFragment3;
import com.ixdatec.mine.jifen.JicordActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.utils.MyApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J70 (my points and their history), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RewardsJobsTest {

    private Server server;

    @Before
    public void logIn() {
        server = Backend.start();
        server.state.sessions.put("rewards-test", "10001");
        MyApplication.preferences.edit().putString("cookie2", "{\"JSESSIONID\":\"rewards-test\"}").commit();
    }

    @Test
    public void pointsHistoryShowsEarnedFirstAndSpentApart() throws Exception {
        // a car wash paid just now earned 25 points
        server.state.add("orders", new JSONObject().put("order_id", "90500").put("cust_id", "10001").put("order_status", "1")
                .put("store_name", "示例洗车店").put("add_cost", "25").put("pay_time", "2026-06-01 12:00:00"));

        JicordActivity screen = Robolectric.buildActivity(JicordActivity.class).setup().get();
        Backend.settle();
        assertEquals("您还需要380成长值，升级为环球金卡", ((TextView) screen.findViewById(R.id.code_txt)).getText().toString());
        ListView all = list(screen, CodeFragment1.class);
        assertEquals(4, all.getAdapter().getCount());
        assertEquals("示例洗车店", row(all, 0, R.id.service));
        assertEquals("+25", row(all, 0, R.id.code));

        screen.findViewById(R.id.code_bn3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Backend.settle();
        ListView spent = list(screen, CodeFragment3.class);
        assertEquals(1, spent.getAdapter().getCount());
        assertEquals("-30", row(spent, 0, R.id.code));
    }

    private static ListView list(JicordActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.list1);
            }
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
