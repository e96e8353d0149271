package com.ixdatec.mine.personalinfomation;

import android.content.Intent;
import android.widget.EditText;

import com.ixdatec.R;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J58: edit my signature; a blank one becomes the default phrase. */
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
    public void theSignatureIsSavedAndHandedBack() throws Exception {
        SignActivity a = save("  爱车如命  ");
        assertEquals("爱车如命", Backend.server().state.find("users", "cust_id", "10001").getString("custSignature"));
        assertEquals(3, shadowOf(a).getResultCode());
        assertEquals("爱车如命", shadowOf(a).getResultIntent().getStringExtra("sign"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aBlankSignatureSendsTheDefaultPhrase() throws Exception {
        save("   ");
        assertEquals("这个人很懒,什么都没留下!", Backend.server().state.find("users", "cust_id", "10001").getString("custSignature"));
    }
}
