package com.ixdatec.mine.xieyi;

import android.content.Intent;

import com.ixdatec.R;
import com.ixdatec.zixun.Web_Common_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J75: read the platform agreements and call customer service. */
@RunWith(RobolectricTestRunner.class)
public class GuyuActivityTest {

    @Test
    public void agreementsOpenTheirPagesAndThePhoneDials() {
        GuyuActivity a = Robolectric.setupActivity(GuyuActivity.class);

        a.findViewById(R.id.la_ptai).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Web_Common_Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("车友汇平台协议", page.getStringExtra("title"));
        assertEquals("http://wap.autohub.example/wap/cust/about_autohub_ptxy.htm?platform=app", page.getStringExtra("url"));

        a.findViewById(R.id.ll_home_4).performClick();
        assertEquals("会员协议", shadowOf(a).getNextStartedActivity().getStringExtra("title"));

        a.findViewById(R.id.tv_phone).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
