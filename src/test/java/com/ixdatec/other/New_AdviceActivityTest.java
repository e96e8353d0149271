package com.ixdatec.other;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.ixdatec.R;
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

import static org.junit.Assert.assertEquals;

/** J76: from Mine > 设置 > 意见反馈, read my feedback with the replies and send new feedback. */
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

    @Test
    public void sentFeedbackJoinsTheRepliedOnes() {
        assertEquals("客服小李", item(0).getReply_person());

        ((EditText) a.findViewById(R.id.et_content)).setText("能否增加夜间洗车？");
        Touch.tap(a.findViewById(R.id.btn_send));
        Backend.settle();

        assertEquals(2, Backend.server().state.list("feedbacks").size());
        assertEquals("能否增加夜间洗车？", item(1).getFeedback_problem());
        assertEquals("", ((EditText) a.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void blankFeedbackIsNotSent() {
        Touch.tap(a.findViewById(R.id.btn_send));
        Backend.settle();
        assertEquals("请填写您宝贵的意见", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Backend.server().state.list("feedbacks").size());
    }
}
