package com.ixdatec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void manifestApplicationStartsWithQueueAndPreferences() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertNotNull(MyApplication.mQueue);
        assertTrue(MyApplication.urlAPI.endsWith("/"));
        MyApplication.editor.putString("cookie2", "{\"JSESSIONID\":\"abc\"}").commit();
        assertEquals("abc", SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}")).get("JSESSIONID"));
        assertTrue(Tools.userIsLogin());
        MyApplication.editor.remove("cookie2").commit();
        assertTrue(!Tools.userIsLogin());
    }
}
