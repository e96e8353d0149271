package com.ixdatec.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.zixun.Web_Common_Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The campaign picture home pops up opens its page, and the order its page places opens the cashier. */
@RunWith(RobolectricTestRunner.class)
public class ShellWebTest {

    @Test
    public void aPromotionalPageLoadsAndItsOrderMessageOpensTheCashier() throws Exception {
        String url = "http://wap.carservice.example/wap/activity/crowd_funding.htm?platform=app";
        Backend.start().state.add("homeImages", new JSONObject().put("content_id", "1309").put("position", "activity").put("sort", 1)
                .put("img_url", "upload/banner/crowd.png").put("img_href", url).put("clicks", 0));
        Application app = RuntimeEnvironment.getApplication();
        Start.toMainAsReturningUser(app);
        Touch.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.iv_pop));
        Intent next = Start.nextStarted(app);
        assertEquals(Web_Common_Activity.class.getName(), next.getComponent().getClassName());
        Activity page = Start.launch(next);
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
