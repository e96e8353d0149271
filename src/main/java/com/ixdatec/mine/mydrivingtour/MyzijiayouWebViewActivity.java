package com.ixdatec.mine.mydrivingtour;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.SelfTour;
import com.ixdatec.mine.personalinfomation.BaseActivity;

/**
 * 我的自驾游详情Web：显示自驾游页面，可查看订单详情
 */
public class MyzijiayouWebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView zixun_webview;
    private ProgressBar img_pro;
    private SelfTour selfTour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myzijiayouwebview);
        selfTour = (SelfTour) getIntent().getSerializableExtra("selftour");

        zixun_webview = (WebView) findViewById(R.id.zixun_web);
        img_pro = (ProgressBar) findViewById(R.id.img_pro);
        ((TextView) findViewById(R.id.wenzhang)).setText(selfTour.getTour_title());
        findViewById(R.id.backimage).setOnClickListener(this);
        findViewById(R.id.order_info).setOnClickListener(this);
        zixun_webview.getSettings().setJavaScriptEnabled(true);
        zixun_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                img_pro.setVisibility(View.GONE);
            }
        });
        zixun_webview.loadUrl("http://app.vendor.example" + selfTour.getMy_link());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.order_info:
                Intent intent = new Intent(this, Myzijiayou_orderInfo_Activity.class);
                intent.putExtra("id", selfTour.getTour_id());
                intent.putExtra("order_status", selfTour.getOrder_status());
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
