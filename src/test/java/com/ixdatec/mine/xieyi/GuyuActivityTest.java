package com.ixdatec.mine.xieyi;

import android.app.Activity;
import android.content.Intent;

import com.ixdatec.R;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.mine.MineTab;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.zixun.Web_Common_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** From Mine > 设置 > 平台协议, read the platform agreements and call customer service. */
@RunWith(RobolectricTestRunner.class)
public class GuyuActivityTest {

    @Test
    public void agreementsOpenTheirPagesAndThePhoneDials() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        Activity a = MineTab.setting("平台协议");
        assertEquals(GuyuActivity.class, a.getClass());

        Touch.tap(a.findViewById(R.id.la_ptai));
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Web_Common_Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("车友汇平台协议", page.getStringExtra("title"));
        assertEquals("https://wap.autohub.example/wap/cust/about_autohub_ptxy.htm?platform=app", page.getStringExtra("url"));

        Touch.tap(a.findViewById(R.id.ll_home_4));
        assertEquals("会员协议", shadowOf(a).getNextStartedActivity().getStringExtra("title"));

        Touch.tap(a.findViewById(R.id.tv_phone));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
