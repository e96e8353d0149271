package com.ixdatec.mine.xiaoxizhongxin;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.mine.MineTab;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The message centre (Mine > 设置 > 消息中心) lists my notices; opening one marks it read, its swipe menu deletes it. */
@RunWith(RobolectricTestRunner.class)
public class XiaoxiActivityTest {

    @Test
    public void readsAndDeletesNotices() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        Activity a = MineTab.setting("消息中心");
        assertEquals(XiaoxiActivity.class, a.getClass());
        ListView list = (ListView) a.findViewById(R.id.msg_listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("您的洗车订单已完成，欢迎评价", ((TextView) list.getChildAt(0).findViewById(R.id.msg_item_txt1)).getText().toString());

        Touch.tap(list.getChildAt(0));
        Backend.settle();
        assertEquals(1, Backend.server().state.find("notices", "notice_send_id", "401").getInt("click_state"));
        assertEquals(0xFF888888, ((TextView) list.getChildAt(0).findViewById(R.id.msg_item_txt1)).getCurrentTextColor());

        View second = list.getChildAt(1);
        swipeLeft(second);
        Touch.tap(((ViewGroup) ((ViewGroup) second).getChildAt(1)).getChildAt(0)); // the menu's 删除
        Backend.settle();
        assertNull(Backend.server().state.find("notices", "notice_send_id", "402"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void twoNoticesDeletedBeforeTheFirstAnswerAreBothGone() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        Server.Handler delete = Backend.server().route("api/delete.json");
        Backend.server().route("api/delete.json", r -> {
            Thread.sleep(300); // a phone's network: the second swipe comes before the first answer
            return delete.handle(r);
        });
        Activity a = MineTab.setting("消息中心");
        ListView list = (ListView) a.findViewById(R.id.msg_listview);
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            swipeLeft(row);
            Touch.tap(((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0)); // the menu's 删除
        }
        Backend.settle();
        assertNull(Backend.server().state.find("notices", "notice_send_id", "401"));
        assertNull(Backend.server().state.find("notices", "notice_send_id", "402"));
        assertEquals(0, list.getAdapter().getCount());
    }

    /** A finger drawn from the row's right end to its left end. */
    private static void swipeLeft(View row) {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float y = at[1] + row.getHeight() / 2f;
        float from = at[0] + row.getWidth() - 5;
        float to = at[0] + 5;
        View window = row.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, to, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
