package com.ixdatec.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.testing.Backend;
import com.ixdatec.zixun.Web_Common_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J04: a promotional page loads, and the order its page places opens the cashier. */
@RunWith(RobolectricTestRunner.class)
public class ShellWebTest {

    @Test
    public void j04APromotionalPageLoadsAndItsOrderMessageOpensTheCashier() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://wap.carservice.example/wap/activity/crowd_funding.htm?platform=app";
        Activity page = Robolectric.buildActivity(Web_Common_Activity.class,
                new Intent(app, Web_Common_Activity.class).putExtra("title", "10元购车").putExtra("url", url)).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        String order = "{\"success\":true,\"type\":\"cfg\",\"order_id\":\"90001\",\"pay_Amt\":\"10.00\"}";
        shadowOf(web).getWebChromeClient().onJsAlert(web, url, order, new JsResult(null));
        Intent cashier = shadowOf(app).getNextStartedActivity();
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("90001", cashier.getStringExtra("orderId"));
        assertEquals("10.00", cashier.getStringExtra("payAmt"));
    }
}
