/*
 * Hosts the parts-selection web pages in a WebView, picking the start address from the launching
 * intent's extras and seeding cookies from a saved map before the first load. Every navigation
 * passes through shouldOverrideUrlLoading: some addresses close the activity, two open native car
 * or address screens for a result, and the rest load in the same WebView. When either native
 * screen returns result code 104 the start address is loaded again. The activity's lifecycle
 * callbacks pause, resume and destroy the WebView along with it.
 */
package com.ixdatec.main.xiche;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.mine.AddressActivity;
import com.ixdatec.mine.MycarActivity;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;

import java.util.Map;

/**
 * 选搬配件 Webview
 */
public class BanpenWebViewActivity extends BaseActivityNoGesture implements View.OnClickListener {
    private WebView zixun_webview;
    private ImageView backimage;
    private ProgressBar img_pro;
    /**
     * Start address built in onCreate and reused for the cookies and for reloads after a native
     * screen returns.
     */
    private String url;

    @Override
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banpenwebview);
        zixun_webview = (WebView) findViewById(R.id.zixun_web);
        img_pro = (ProgressBar) findViewById(R.id.img_pro);
        backimage = (ImageView) findViewById(R.id.backimage);
        backimage.setOnClickListener(this);

        // The extras are checked in order, so shop_id wins over source; every variant carries
        // Constants.deviceId as registration_id, and only the shop_id one adds store_id.
        if(getIntent().hasExtra("shop_id")){// 带门店id 的
            url = "https://api.autoservice.example//wap/part/index.htm?store_id=" + getIntent().getStringExtra("shop_id") + "&open=app&registration_id=" + Constants.deviceId;
        }else if(getIntent().hasExtra("source")){// 带来源的
            url = "https://api.autoservice.example//wap/part/index.htm?open=app&registration_id=" + Constants.deviceId + "&source=index";
        }else{// 其他入口
            url = "https://api.autoservice.example//wap/part/index.htm?open=app&registration_id=" + Constants.deviceId;
        }
        // The spinner stays up until the page reports 100 percent progress.
        img_pro.setVisibility(View.VISIBLE);
        initWebView(zixun_webview);// 初始化 Webview
    }

    @SuppressLint({"AddJavascriptInterface", "JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView(WebView zixun_webview) {
        WebSettings webSettings = zixun_webview.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        // HTTP caching is off, while app cache, DOM storage and the web database stay on.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);// 允许应用缓存
        webSettings.setDomStorageEnabled(true);

        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());// 设置定位的数据库路径

        // The sync manager must exist before sync() further down; session cookies are dropped
        // first, then each saved entry is set for url as name=value with path /. The stored value
        // falls back to "{}" when none is saved.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();// 管理cookie
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();// 移除
        Map<?, ?> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        for (Map.Entry<?, ?> entry : cookies.entrySet()) {
            cookieManager.setCookie(url, entry.getKey() + "=" + entry.getValue() + ";Path = /");
        }
        CookieSyncManager.getInstance().sync();
        zixun_webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Grants location to every origin and asks WebView to retain that answer, so no
                // prompt is shown.
                callback.invoke(origin, true, true);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    img_pro.setVisibility(View.GONE);
                }
            }

        });

        zixun_webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String wlreurl) {
                super.onLoadResource(view, wlreurl);
                System.out.println("每次切换的地址：" + wlreurl);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String wlreurl) {
                System.out.println("url====:" + wlreurl);

                // With a shop_id, the store list or that store's own page closes the screen.
                // Example: shop_id 12 closes on any address containing /wap/store/12.htm. Without
                // it, the store list or the home page closes it.
                if (getIntent().hasExtra("shop_id")) {
                    String shopid = "/wap/store/" + getIntent().getStringExtra("shop_id") + ".htm";
                    //选搬配件 在选择完成或者切换列表或者切换门店时跳转回 上一界面
                    if (wlreurl.contains("/wap/stores.htm?level=0") || wlreurl.contains(shopid)) {
                        BanpenWebViewActivity.this.finish();
                    }
                }else {
                    //选搬配件 在选择完成或者切换列表或者切换门店时跳转回 上一界面
                    if (wlreurl.contains("/wap/stores.htm?level=0")) {
                        BanpenWebViewActivity.this.finish();
                    }
                    //选搬配件  在点击首页的时候跳转回 上一界面
                    if (wlreurl.contains("/wap/home/index.htm")) {
                        BanpenWebViewActivity.this.finish();
                    }
                }

                // Request codes 5 here and 3 below are the ones onActivityResult checks.
                if (wlreurl.contains("/wap/to_my_car.htm?type=bp&open=app")) {
                    Intent intent = new Intent(BanpenWebViewActivity.this, MycarActivity.class);
                    intent.putExtra("middle_choice_car", "Banpen");
                    intent.putExtra("isShow", false);
                    startActivityForResult(intent, 5);
                }
                if (wlreurl.contains("wap/cust/get_my_address.htm")) {
                    Intent intent = new Intent(BanpenWebViewActivity.this, AddressActivity.class);
                    intent.putExtra("middle_choicePlace", "BanpenWebViewActivity");
                    startActivityForResult(intent, 3);
                }
                // Addresses that opened a native screen are not loaded, so the web page stays
                // where it was.
                if (wlreurl.contains("/wap/to_my_car.htm?type=bp&open=app") || wlreurl.contains("wap/cust/get_my_address.htm")) {
                } else {
                    view.loadUrl(wlreurl);
                }
                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        zixun_webview.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果按了返回按钮，并且可以后退，则后退
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back walks the web history first; only at its start does the activity finish before
            // super handles the key.
            if (zixun_webview.canGoBack()) {
                zixun_webview.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backimage) {
            finish();
        }
    }

    /**
     * Starts true so the first onResume resumes the WebView; after that, onResume acts only after
     * a pause has set it again. Both calls go through reflection and only print failures.
     */
    private boolean isOnPause = true;

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (isOnPause) {
                if (zixun_webview != null)
                    zixun_webview.getClass().getMethod("onResume").invoke(zixun_webview, (Object[]) null);
                isOnPause = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (zixun_webview != null) {
                zixun_webview.getClass().getMethod("onPause").invoke(zixun_webview, (Object[]) null);
                isOnPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (zixun_webview != null) {
            // The view is hidden, destroyed and nulled, so later null checks skip it.
            zixun_webview.getSettings().setBuiltInZoomControls(true);
            zixun_webview.setVisibility(View.GONE);
            zixun_webview.destroy();
            zixun_webview = null;
        }
        isOnPause = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either native screen returning 104 loads the start address again.
        switch (requestCode) {
            case 3:
                if (requestCode == 3 && resultCode == 104) {
                    zixun_webview.loadUrl(url);
                }
                break;
            case 5:
                if (requestCode == 5 && resultCode == 104) {
                    zixun_webview.loadUrl(url);
                }
                break;
        }

    }
}
