/*
 * Shows one trip's web page and lets the user share it or sign up from it. onCreate tints the
 * status bar on KitKat and newer and registers the activity in the application's list. It then
 * starts fetchData, which looks up the page link for the intent's id and posts it to
 * handleMessage, which loads it into the WebView. MyWebViewClient catches links containing
 * "tojoin": it opens the login screen when the user is not logged in, otherwise getData checks the
 * signup state.
 */
package com.ixdatec.zixun;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;
import com.ixdatec.zixun.zjy.ZJY_Main_Activity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自驾游Web
 */

public class ZijiayouWebViewActivity extends Activity implements View.OnClickListener, Handler.Callback {

    private WebView zixun_webview;
    private ImageView backimage, fenxiang;
    private ProgressBar img_pro;
    private TextView baoming, wenzhang;
    /**
     * Empty until fetchData finds a link; handleMessage loads it, and the share button builds its
     * link from it, so sharing before the reply arrives uses an empty link.
     */
    private String app_url = "";

    /**
     * Built with this activity as its callback, so posted messages reach handleMessage.
     */
    Handler handler = new Handler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bar flags exist only from KitKat on, so older versions skip both the
        // flag and the tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.orange_normal);//通知栏所需颜色
        }
        setContentView(R.layout.zijiayouwebview);

        MyApplication.getInstance().getList_activity().add(this);

        // Started before the views are looked up; the page itself loads only when handleMessage
        // receives the link.
        fetchData();
        zixun_webview = (WebView) findViewById(R.id.zixun_web);
        img_pro = (ProgressBar) findViewById(R.id.img_pro);

        backimage = (ImageView) findViewById(R.id.backimage);
        fenxiang = (ImageView) findViewById(R.id.fenxiang);
        baoming = (TextView) findViewById(R.id.baoming);
        wenzhang = (TextView) findViewById(R.id.wenzhang);
        wenzhang.setText(getIntent().getStringExtra("dizhi"));
        baoming.setOnClickListener(this);
        fenxiang.setOnClickListener(this);

        backimage.setOnClickListener(this);
        WebSettings settings = zixun_webview.getSettings();
        // JavaScript is enabled for the loaded page, and the client below intercepts navigation to
        // signup links.
        settings.setJavaScriptEnabled(true);
        zixun_webview.setWebViewClient(new MyWebViewClient(this, zixun_webview));


    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only this bit in the window flags, leaving the others unchanged.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //设置是否可以后退
            if (zixun_webview.canGoBack()) {
                //后退
                zixun_webview.goBack();
                // Consumes the key after stepping back in the web history, so the activity stays
                // open.
                return true;
            } else {
                //按原有方法操作
                finish();
            }
        }
        // Reached for other keys and for back with no history; in that case finish has already
        // been called and the event still goes to the default handler.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;


            case R.id.fenxiang:
                // Every "=app" in the link becomes "=weixin" in the shared link; the text and
                // image come from the intent extras.
                String url_1 = app_url.replace("=app", "=weixin");
                OnekeyShare onkeyshare = new OnekeyShare();
                onkeyshare.setTitle("示例车行•GO");
                onkeyshare.setText(getIntent().getStringExtra("dizhi"));
                onkeyshare.setTitleUrl(url_1);
                onkeyshare.setImageUrl(getIntent().getStringExtra("url"));
                onkeyshare.setUrl(url_1);
                onkeyshare.show(this);
                break;
            default:
                break;
        }
    }

    private void fetchData() {
        String url = "https://app.vendor.example/api/gos_id.json?gos_id=" + getIntent().getStringExtra("id");
        VolleyRequestUtil.RequestGet(this, url, "web", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Any msg other than "success" leaves app_url unchanged, and nothing loads.
                    if (object.getString("msg").equals("success")) {
                        JSONArray array = object.getJSONArray("gos");

                        // With several entries each one overwrites app_url, so the last link wins;
                        // an empty array leaves it empty.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject info = array.getJSONObject(i);
                            app_url = "http://app.vendor.example" + info.getString("link");
                        }
                        // A message is posted only when a link was found.
                        if (app_url.length() != 0 && app_url != null) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = app_url;
                            handler.sendMessage(message);
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

            }
        });
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The progress bar shown here is hidden again by onPageFinished.
                img_pro.setVisibility(View.VISIBLE);
                zixun_webview.loadUrl(app_url);
                break;
            default:
                break;
        }
        // Returning false lets the handler's own handleMessage run after this callback.
        return false;
    }


    /***
     * 拦截页面跳转：url中含有tojoin时，已登录则查询报名状态，未登录则跳转登录页面
     */

    public class MyWebViewClient extends WebViewClient {
        private Context con;

        public MyWebViewClient(Context con, WebView web) {
            this.con = con;
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only links containing "tojoin" are handled; taps are skipped while isFastClick
            // returns true, and login state picks between the login screen and the signup check.
            if (url.contains("tojoin")) {
                if (!Tools.isFastClick()) {
                    if (!Tools.userIsLogin()) {
                        Intent intent_toLogin = new Intent(ZijiayouWebViewActivity.this, LoginActivity.class);
                        intent_toLogin.putExtra("middle_login", "Zijiayou_Web");
                        startActivityForResult(intent_toLogin, 100);
                    } else {
                        getData(getIntent().getStringExtra("id"));
                    }
                }
            }


            // Returning true for these links stops the WebView from navigating to them; every
            // other link loads normally.
            return url.contains("tojoin");
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            img_pro.setVisibility(View.GONE);
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            /***
             * 规定是否对请求的资源进行拦截，如果拦截，返回用户指定的数据，
             * 不拦截返回NULL
             */

            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    }
    /**
     * Asks the server about the current user's order for this trip. A "success" value of "true"
     * opens the signup screen with the trip's id, place and image, and any other value shows a
     * toast saying the user has already signed up. Parse errors print a stack trace and network
     * errors do nothing.
     */
    public void getData(final String id) {
        String url="https://app.vendor.example/api/getMyGosOrder.json?gos_id="+id;
        RequestQueue requestQueue = MyApplication.mQueue;
        //指定请求地址和请求方式
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String success=jsonObject.getString("success");
                    if (success.equals("true")){
                        Intent intent=new Intent(ZijiayouWebViewActivity.this,ZJY_Main_Activity.class);
                        intent.putExtra("id",getIntent().getStringExtra("id"));
                        intent.putExtra("place",getIntent().getStringExtra("dizhi"));
                        intent.putExtra("img_url",getIntent().getStringExtra("url"));
                        startActivity(intent);
                    }else {
                        Toast.makeText(ZijiayouWebViewActivity.this,"您已经报名了该自驾游",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The stored cookies are a serialized map under "cookie2", defaulting to an empty
                // object; each entry becomes name=value, joined by ';' with nothing before the
                // first, so entries a=1 and b=2 give "a=1;b=2" in the map's iteration order.
                Map<String, String> hashMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                Map<String, String> headers = new HashMap<>();
                StringBuilder builder = new StringBuilder();
                String sp = "";
                for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                    String key = entry.getKey() + "=" + entry.getValue();
                    builder.append(sp + key);
                    sp = ";";
                }
                headers.put("Cookie", builder.toString());
                return headers;
            }
        };

        //设置请求超时时间和请求失败时连接重试次数
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                3,
                2.0F));
        //将Request对象添加到请求队列中
        requestQueue.add(stringRequest);

    }
    /*
     * 页面计数
     * */
    @Override
    protected void onResume() {
        super.onResume();
        // The page tag opened here is closed in onPause, so both must use the same string for the
        // analytics pairing to match.
        MobclickAgent.onPageStart("B1-1");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("B1-1");
        MobclickAgent.onPause(this);
    }
}
