package com.ixdatec.main.shop_4s;

import android.content.Intent;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.main.shop_4s.list.StoreImageActivity;
import com.ixdatec.main.shop_4s.list.StroeImgDetailActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J37: a dealer's photos and card page: what it shows, following it, its licence. */
@RunWith(RobolectricTestRunner.class)
public class DealerPageTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    private static StoreImageActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreImageActivity.class).putExtra("shopId", "4001");
        StoreImageActivity screen = Robolectric.buildActivity(StoreImageActivity.class, intent).setup().get();
        Backend.settle();
        return screen;
    }

    @Test
    public void followTheDealerAndOpenItsLicence() {
        Shop4sLogin.as("10001");
        StoreImageActivity screen = open();
        assertEquals("朝阳大众4S店", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("粉丝数0", ((TextView) screen.findViewById(R.id.tv_fensi)).getText().toString());

        screen.findViewById(R.id.iv_guanzhu).performClick();
        Backend.settle();
        assertEquals(1, Backend.server().state.list("marks4s").size());
        assertEquals("10001", Backend.server().state.list("marks4s").get(0).optString("cust_id"));

        Screens.tappable(screen.findViewById(R.id.lin_zhengjian)).performClick();
        Backend.settle();
        Intent licence = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StroeImgDetailActivity.class.getName(), licence.getComponent().getClassName());
        assertEquals("upload/4s/4001-license.png", licence.getStringExtra("busiLicenseImg"));
    }

    @Test
    public void followWithoutLoginIsRefused() {
        MyApplication.editor.remove("cookie2").commit();
        open().findViewById(R.id.iv_guanzhu).performClick();
        Backend.settle();
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.server().state.list("marks4s").isEmpty());
    }
}
