package com.ixdatec.mine.personalinfomation;

import android.app.Activity;
import android.widget.EditText;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile from Mine > 设置, editing my signature (a blank one becomes the default phrase) and my name. */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        MineLogin.as("10001");
    }

    /** Mine > 设置 > 个人信息 > 签名; the profile shows me. */
    private static Activity signatureFromMySettings() throws Exception {
        Activity profile = profileFromMySettings();
        Touch.tap(profile.findViewById(R.id.person_sign));
        return Start.launch(shadowOf(profile).getNextStartedActivityForResult().intent);
    }

    /** Mine > 设置 > 个人信息; the profile shows me. */
    private static Activity profileFromMySettings() throws Exception {
        Activity main = Start.toMainAsReturningUser(RuntimeEnvironment.getApplication());
        Touch.tap(main.findViewById(R.id.lay5)); // 我的
        Backend.settle();
        Touch.tap(main.findViewById(R.id.iv_setting));
        Activity settings = Start.launch(shadowOf(main).getNextStartedActivity());
        Touch.tap(settings.findViewById(R.id.ll_personal));
        Activity profile = Start.launch(shadowOf(settings).getNextStartedActivity());
        assertEquals("王明 小王 男 1990-05-01", text(profile, R.id.name) + " " + text(profile, R.id.nicheng) + " "
                + text(profile, R.id.xingbie) + " " + text(profile, R.id.shengri));
        return profile;
    }

    private static Activity save(Activity a, String typed) {
        ((EditText) a.findViewById(R.id.et)).setText(typed);
        Touch.tap(a.findViewById(R.id.title_right));
        Backend.settle();
        return a;
    }

    @Test
    public void fromMySettingsTheProfileShowsMeAndMySignatureIsSavedAndHandedBack() throws Exception {
        Activity a = save(signatureFromMySettings(), "  爱车如命  ");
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
        save(signatureFromMySettings(), "   ");
        assertEquals("这个人很懒,什么都没留下!", Backend.server().state.find("users", "cust_id", "10001").getString("custSignature"));
    }

    @Test
    public void aNameSavedOnLeavingItsEditorIsStored() throws Exception {
        Activity profile = profileFromMySettings();
        Touch.tap(profile.findViewById(R.id.person_name));
        Activity edit = Start.launch(shadowOf(profile).getNextStartedActivityForResult().intent);
        ((EditText) edit.findViewById(R.id.modify_name)).setText("王小明");
        Touch.tap(edit.findViewById(R.id.modify_name_backimage));
        Touch.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tishi_save)); // 保存
        Backend.settle();
        assertEquals("王小明", Backend.server().state.find("users", "cust_id", "10001").getString("real_name"));
        assertEquals("王小明", shadowOf(edit).getResultIntent().getStringExtra("name"));
    }
}
