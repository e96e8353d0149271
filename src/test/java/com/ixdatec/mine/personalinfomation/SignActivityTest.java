package com.ixdatec.mine.personalinfomation;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.testing.Backend;
import com.ixdatec.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J58: my profile from Mine > 设置, editing my signature; a blank one becomes the default phrase. */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        MineLogin.as("10001");
    }

    private SignActivity save(String typed) {
        SignActivity a = Robolectric.buildActivity(SignActivity.class,
                new Intent().putExtra("sign", "这个人很懒,什么都没留下!")).setup().get();
        ((EditText) a.findViewById(R.id.et)).setText(typed);
        a.findViewById(R.id.title_right).performClick();
        Backend.settle();
        return a;
    }

    @Test
    public void fromMySettingsTheProfileShowsMeAndMySignatureIsSavedAndHandedBack() throws Exception {
        MyApplication.preferences.edit().putBoolean("isFirst11", false).commit(); // not the first run
        Activity main = Start.toMain(RuntimeEnvironment.getApplication());
        main.findViewById(R.id.lay5).performClick(); // 我的
        Backend.settle();
        main.findViewById(R.id.iv_setting).performClick();
        Activity settings = Start.launch(shadowOf(main).getNextStartedActivity());
        settings.findViewById(R.id.ll_personal).performClick();
        Activity profile = Start.launch(shadowOf(settings).getNextStartedActivity());
        assertEquals("王明 小王 男 1990-05-01", text(profile, R.id.name) + " " + text(profile, R.id.nicheng) + " "
                + text(profile, R.id.xingbie) + " " + text(profile, R.id.shengri));

        profile.findViewById(R.id.person_sign).performClick();
        Activity a = Start.launch(shadowOf(profile).getNextStartedActivityForResult().intent);
        ((EditText) a.findViewById(R.id.et)).setText("  爱车如命  ");
        a.findViewById(R.id.title_right).performClick();
        Backend.settle();
        assertEquals("爱车如命", Backend.server().state.find("users", "cust_id", "10001").getString("custSignature"));
        assertEquals(3, shadowOf(a).getResultCode());
        assertEquals("爱车如命", shadowOf(a).getResultIntent().getStringExtra("sign"));
        assertTrue(a.isFinishing());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aBlankSignatureSendsTheDefaultPhrase() throws Exception {
        save("   ");
        assertEquals("这个人很懒,什么都没留下!", Backend.server().state.find("users", "cust_id", "10001").getString("custSignature"));
    }
}
