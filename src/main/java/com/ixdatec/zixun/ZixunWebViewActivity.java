package com.ixdatec.zixun;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.BaseActivity;

/**
 * 资讯Web：显示资讯文章，可分享
 */
public class ZixunWebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView zixun_webview;
    private ProgressBar img_pro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zixunwebview);

        zixun_webview = (WebView) findViewById(R.id.zixun_web);
        img_pro = (ProgressBar) findViewById(R.id.img_pro);
        ((TextView) findViewById(R.id.wenzhang)).setText(getIntent().getStringExtra("title"));
        ((ImageView) findViewById(R.id.backimage)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.fenxiang)).setOnClickListener(this);
        zixun_webview.getSettings().setJavaScriptEnabled(true);
        zixun_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                img_pro.setVisibility(View.GONE);
            }
        });
        zixun_webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && zixun_webview.canGoBack()) {
            zixun_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.fenxiang:
                OnekeyShare onkeyshare = new OnekeyShare();
                onkeyshare.setTitle(getIntent().getStringExtra("title"));
                onkeyshare.setText(getIntent().getStringExtra("title"));
                onkeyshare.setTitleUrl(getIntent().getStringExtra("url"));
                onkeyshare.setImageUrl(getIntent().getStringExtra("img_url"));
                onkeyshare.setUrl(getIntent().getStringExtra("url"));
                onkeyshare.show(this);
                break;
            default:
                break;
        }
    }
}
