/*
 * Shows an explanatory image chosen by the int extra "type", which defaults to 0. Type 2 shows the
 * fixed img_fwsm view and hides the WebView. Other types show the WebView and load a bundled
 * drawable PNG into it, and type 3 also replaces the title text. The back image simply finishes
 * the activity.
 */
package com.ixdatec.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;

public class ExplainActivity extends BaseActivityNoGesture {
    private TextView tv_title;
    private ImageView backimage,img_fwsm;
    private WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain);
        tv_title = (TextView)findViewById(R.id.tv_title);
        backimage = (ImageView)findViewById(R.id.backimage);
        img_fwsm = (ImageView)findViewById(R.id.img_fwsm);
        backimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.web);
        // Pinch zoom is enabled while the on-screen zoom buttons are hidden by the next two
        // settings.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Wide viewport plus overview mode make the loaded image start scaled to fit the screen
        // width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        // For example, type 2 lands here and shows the static image, while type 3 goes to the else
        // branch.
        if (getIntent().getIntExtra("type",0) == 2)
        {
            img_fwsm.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
        else
        {
            img_fwsm.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // A value outside 0 to 3 matches no case, so the WebView stays visible but loads
            // nothing.
            switch (getIntent().getIntExtra("type",0))
            {
                case 0:
                    webView.loadUrl("file:///android_res/drawable/ranyouche.png");
                    break;
                case 1:
                    webView.loadUrl("file:///android_res/drawable/xinnengyuan.png");
                    break;
                case 2:
                    webView.loadUrl("file:///android_res/drawable/fwsm.png");
                    break;
                case 3:
                    // Only this case changes the title; the other types keep the title set by the
                    // layout.
                    tv_title.setText("详细规则");
                    webView.loadUrl("file:///android_res/drawable/xxgz2.png");
                    break;
            }
        }

    }
}
