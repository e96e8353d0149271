package com.ixdatec.main.shop_4s;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.main.shop_4s.list.StoreImageActivity;
import com.ixdatec.main.shop_4s.list.StroeImgDetailActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A dealer's photos and card page, from the name on its page: what it shows, following it, its licence. */
@RunWith(RobolectricTestRunner.class)
public class DealerPageTest {

    private Activity screen;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Shop4sLogin.as("10001");
        Screens.tap(Screens.dealerPage(), R.id.tv_shopname);
        screen = Screens.next();
        assertEquals(StoreImageActivity.class, screen.getClass());
    }

    @Test
    public void followTheDealerAndOpenItsLicence() throws Exception {
        assertEquals("朝阳大众4S店", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("粉丝数0", ((TextView) screen.findViewById(R.id.tv_fensi)).getText().toString());

        Screens.tap(screen, R.id.iv_guanzhu);
        assertEquals(1, Backend.server().state.list("marks4s").size());
        assertEquals("10001", Backend.server().state.list("marks4s").get(0).optString("cust_id"));

        Screens.tap(screen, R.id.lin_zhengjian);
        Intent licence = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals(StroeImgDetailActivity.class.getName(), licence.getComponent().getClassName());
        assertEquals("upload/4s/4001-license.png", licence.getStringExtra("busiLicenseImg"));
    }

    @Test
    public void followWithoutLoginIsRefused() {
        MyApplication.editor.remove("cookie2").commit(); // signed out while the page was open
        Screens.tap(screen, R.id.iv_guanzhu);
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.server().state.list("marks4s").isEmpty());
    }
}
