/*
 * Shows a web page in a JavaScript-enabled WebView, loading the url passed in the intent.
 */
package com.ixdatec.main.onecaraday;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdatec.R;
import com.ixdatec.main.onecaraday.base.BaseActivity;

public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // web is only assigned in initView, so this call needs initView to have already run during
        // super.onCreate.
        web.loadUrl(url);
    }

    @Override
    public int setContentViews() {
        return R.layout.activity_web;
    }

    String url;
    String title;

    @Override
    public String setTitle() {
        return "";
    }

    @Override
    public void initView(View parent, Bundle savedInstanceState) {
        web = parent.findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        web.setWebViewClient(new WebViewClient());
    }

    WebView web;
}
