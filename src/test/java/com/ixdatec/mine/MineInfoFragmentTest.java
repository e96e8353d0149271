package com.ixdatec.mine;

import android.view.View;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.main.MainActivity;
import com.ixdatec.mine.progress.CircleProgress;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The Mine tab shows my name, points, level progress and badges; the daily sign-in adds points once. */
@RunWith(RobolectricTestRunner.class)
public class MineInfoFragmentTest {

    @Test
    public void showsMyDashboardAndSignsIn() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        JSONObject me = Backend.server().state.find("users", "cust_id", "10001");
        me.put("washVip", 1);
        View mine = mineTab();

        assertEquals("小王", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("120", ((TextView) mine.findViewById(R.id.tv_jifen)).getText().toString());
        assertEquals(24, ((CircleProgress) mine.findViewById(R.id.pg)).getProgress());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_washVip).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.iv_acVip).getVisibility());

        ButterKnifeClicks.open();
        Touch.tap(mine.findViewById(R.id.iv_qiadao));
        Backend.settle();
        assertEquals("125", me.getString("point"));
        assertEquals("125", ((TextView) mine.findViewById(R.id.tv_jifen)).getText().toString());
        assertFalse(mine.findViewById(R.id.iv_qiadao).isClickable());
    }

    @Test
    public void showsMyDashboardWhenMyLevelsMaximumIsZero() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        Backend.server().state.find("users", "cust_id", "10001").put("point", "0").put("UpgradePoint", "0");
        View mine = mineTab();

        assertEquals("小王", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(0, ((CircleProgress) mine.findViewById(R.id.pg)).getProgress());
    }

    /** The app's main screen, then its 我的 tab. */
    private static View mineTab() {
        // never destroyed: MainActivity.onDestroy ends the process
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        Touch.tap(main.findViewById(R.id.lay5)); // 我的
        Backend.settle();
        return MineInfoFragment.fragment.getView();
    }
}
