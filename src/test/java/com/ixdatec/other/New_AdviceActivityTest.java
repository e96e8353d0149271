package com.ixdatec.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.entity.AdviceInfo;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.mine.MineTab;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Server;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** From Mine > 设置 > 意见反馈, read my feedback with the replies and send new feedback. */
@RunWith(RobolectricTestRunner.class)
public class New_AdviceActivityTest {

    private Activity a;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        a = MineTab.setting("意见反馈");
        assertEquals(New_AdviceActivity.class, a.getClass());
        list = (ListView) a.findViewById(R.id.lv_item);
    }

    private AdviceInfo item(int i) {
        return (AdviceInfo) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
    }

    /** Sends text; the display draws a frame every 16 ms, as a device's does, while the list is asked for again. */
    private void send(String text) throws Exception {
        ((EditText) a.findViewById(R.id.et_content)).setText(text);
        Touch.tap(a.findViewById(R.id.btn_send));
        View window = a.getWindow().getDecorView();
        Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            window.draw(screen);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(16);
        }
        Backend.settle();
    }

    @Test
    public void sentFeedbackJoinsTheRepliedOnes() throws Exception {
        assertEquals("客服小李", item(0).getReply_person());
        Server.Handler feedbacks = Backend.server().route("api/allFeedback.json");
        Backend.server().route("api/allFeedback.json", r -> {
            Thread.sleep(200); // a phone's network: frames come before the list does
            return feedbacks.handle(r);
        });

        send("能否增加夜间洗车？");
        send("洗车能开发票吗？");

        assertEquals(3, Backend.server().state.list("feedbacks").size());
        assertEquals("能否增加夜间洗车？", item(1).getFeedback_problem());
        assertEquals("", ((EditText) a.findViewById(R.id.et_content)).getText().toString());
        // the sent entry has no reply, and its row shows none (not the replied entry's, in a reused row)
        View row = list.getChildAt(list.getHeaderViewsCount() + 1 - list.getFirstVisiblePosition());
        assertFalse(row.findViewById(R.id.reply).isShown());
    }

    @Test
    public void blankFeedbackIsNotSent() {
        Touch.tap(a.findViewById(R.id.btn_send));
        Backend.settle();
        assertEquals("请填写您宝贵的意见", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Backend.server().state.list("feedbacks").size());
    }

    @Test
    public void feedbackSentAfterTheListFailedToLoadBringsTheListBack() throws Exception {
        Server.Handler feedbacks = Backend.server().route("api/allFeedback.json");
        Backend.server().route("api/allFeedback.json", r -> {
            r.status = 503; // the network fails as the screen opens
            return Server.fail("服务器繁忙");
        });
        a = Start.launch(new Intent(a, New_AdviceActivity.class));
        list = (ListView) a.findViewById(R.id.lv_item);
        Backend.server().route("api/allFeedback.json", feedbacks);

        send("能否增加夜间洗车？");

        assertEquals("客服小李", item(0).getReply_person());
        assertEquals("能否增加夜间洗车？", item(1).getFeedback_problem());
    }
}
