package com.ixdatec.other;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** From home's 违章查询, look up a car's traffic violations by plate and engine number. */
@RunWith(RobolectricTestRunner.class)
public class MyWeiZhangActivityTest {

    private Activity a;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        Activity main = Start.toMainAsReturningUser(RuntimeEnvironment.getApplication());
        Start.tap(main.getWindow().getDecorView(), "违章查询"); // home's menu
        a = Start.launch(shadowOf(main).getNextStartedActivity());
        assertEquals(MyWeiZhangActivity.class, a.getClass());
    }

    private void query(String plate, String engine) {
        ((EditText) a.findViewById(R.id.et_plate)).setText(plate);
        ((EditText) a.findViewById(R.id.et_engine)).setText(engine);
        Touch.tap(a.findViewById(R.id.btn_query));
        Backend.settle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheViolationsWithTheirTotals() {
        query("京A12345", "123456");
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_weizhang)).getAdapter().getCount());
        assertEquals("2", text(R.id.tv_total_weizhang));
        assertEquals("300.00", text(R.id.tv_money));
        assertEquals("5", text(R.id.tv_jifen));
    }

    @Test
    public void aCleanCarShowsNone() {
        query("京B67890", "");
        assertEquals("0", text(R.id.tv_total_weizhang));
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.tv_none).getVisibility());
    }

    @Test
    public void wrongInputIsRefused() {
        query("", "");
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        query("京A1", "");
        assertEquals("车牌号格式不正确", ShadowToast.getTextOfLatestToast());
        query("京A12345", "999999");
        assertEquals("发动机号不匹配", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_weizhang)).getAdapter().getCount());
    }
}
