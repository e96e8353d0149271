package com.ixdatec.mine.xiaoxizhongxin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J74: the message centre lists my notices; opening one marks it read, its swipe menu deletes it. */
@RunWith(RobolectricTestRunner.class)
public class XiaoxiActivityTest {

    @Test
    public void readsAndDeletesNotices() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        XiaoxiActivity a = Robolectric.buildActivity(XiaoxiActivity.class).setup().get();
        Backend.settle();
        ListView list = (ListView) a.findViewById(R.id.msg_listview);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("您的洗车订单已完成，欢迎评价", ((TextView) row.findViewById(R.id.msg_item_txt1)).getText().toString());

        list.performItemClick(row, 0, 0);
        Backend.settle();
        assertEquals(1, Backend.server().state.find("notices", "notice_send_id", "401").getInt("click_state"));
        row = list.getAdapter().getView(0, null, list);
        assertEquals(0xFF888888, ((TextView) row.findViewById(R.id.msg_item_txt1)).getCurrentTextColor());

        ((ViewGroup) ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(1)).getChildAt(0).performClick();
        Backend.settle();
        assertNull(Backend.server().state.find("notices", "notice_send_id", "402"));
        assertEquals(1, list.getAdapter().getCount());
    }
}
