/*
 * Shows a rules page chosen by the caller and lets the user leave membership of a shop. onCreate
 * reads the shopId, title and ruleId extras, puts the title in the header and fetches the rule
 * text. That text is wrapped in an HTML page and loaded into the WebView, or the card is hidden
 * when the text is empty. Tapping tv_exit_vip sends a member-exit request for shopId: success
 * shows a toast and closes the screen, and a server refusal shows its msg in a dialog.
 */
package com.ixdatec.main.shop_4s.vip;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.PriviService;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RuleVipActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.cardview)
    CardView cardview;
    @BindView(R.id.tv_exit_vip)
    TextView tvExitVip;
    /**
     * onCreate replaces these defaults with the intent extras, and each becomes null when its
     * extra is missing.
     */
    private String shopId = "";
    private String title = "";
    private String ruleId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_vip);
        ButterKnife.bind(this);
        shopId = getIntent().getStringExtra("shopId");
        title = getIntent().getStringExtra("title");
        ruleId = getIntent().getStringExtra("ruleId");
        // Appending an empty string means a missing title shows as the text null rather than
        // passing null to setText.
        tvTitle.setText(title + "");
        getDataInfo();
    }


    /**
     * Both clickable views share this handler, told apart by id.
     */
    @OnClick({R.id.backimage, R.id.tv_exit_vip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_exit_vip:
                // The exit request is sent at once on tap, with no confirmation step.
                exitVip();
                break;

        }
    }

    //退出会员
    public void exitVip() {
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString
                ("cookie2", null));
        // The shop id goes out as shop_id; with shopId 7 the query ends in exit.json?&shop_id=7.
        String path = "https://api.autoservice.example//api/" + "member/exit.json?" + "&shop_id=" + shopId;
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", path, map, new VolleyRequest() {
            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                // A failed connection is reported, and the screen stays open.
                Toast.makeText(RuleVipActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onMyResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s.toString());
                    System.out.println("shop_id请求到的数据是：" + s.toString());
                    boolean success = object.getBoolean("success");
                    if (success == true) {
                        Toast.makeText(RuleVipActivity.this, "退会员成功", Toast.LENGTH_SHORT).show();
                        // Only a true success closes the screen, returning to whichever screen
                        // opened it.
                        finish();
                    } else {
                        // A false success keeps the screen open and shows the server's msg; a
                        // missing msg throws JSONException, handled below with a parse-error
                        // toast.
                        MyDiaLog.getInstens().showHintDiaLog(RuleVipActivity.this, object.getString
                                ("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body or a missing success field lands here and is reported as a
                    // parse failure.
                    Toast.makeText(RuleVipActivity.this, "数据解析失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * 获取会员规则
     */
    public void getDataInfo() {
        //添加登录参数
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString
                ("cookie2", null));
        // ruleId picks which text the server returns; PrivilServiceActivity passes 4, so the path
        // ends in word?&id=4.
        String path = "https://api.autoservice.example//api/" + "picture/word?&" + "id=" + ruleId;

        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", path,
                map, new VolleyRequest() {
                    @Override
                    protected void onMyErrorResponse(VolleyError volleyError) {
                        // Network failures on the rule request are shown to the user.
                        Toast.makeText(RuleVipActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onMyResponse(String s) {
                        try {
                            JSONObject object = new JSONObject(s.toString());
                            System.out.println("tdds请求到的数据是：" + s.toString());
                            boolean success = object.getBoolean("success");
                            if (success) {
                                PriviService service = GsonUtil.fromJson(s.toString(),
                                        PriviService.class);

                                // A response without a data object leaves the card as laid out.
                                if (service.getData() != null) {


                                    final String content = service.getData().getContent();
                                    // Empty or null content hides the card instead of showing a
                                    // blank WebView.
                                    if (TextUtils.isEmpty(content)) {
                                        cardview.setVisibility(View.GONE);
                                    } else {
                                        WebSettings settings = webview.getSettings();
                                        // Scripts and DOM storage are enabled before loading, so
                                        // script in the rule HTML can run.
                                        settings.setJavaScriptEnabled(true);
                                        settings.setDomStorageEnabled(true);
                                        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
                                        settings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
                                        webview.setWebViewClient(new MyWebViewClient(RuleVipActivity.this));
                                        // TEXT_AUTOSIZING is only used from KitKat on; earlier
                                        // systems get the NORMAL layout.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                                        } else {
                                            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                                        }
                                        // The wrapped HTML loads as inline UTF-8 data, with no
                                        // base URL and no history URL.
                                        webview.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);
                                        cardview.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                MyDiaLog.getInstens().showHintDiaLog(RuleVipActivity.this,
                                        object.getString("msg"));
                            }
                        } catch (JSONException e2) {
                            // Parse errors on the rule text are only printed, so the page stays as
                            // laid out with no message to the user.
                            e2.printStackTrace();
                        }
                    }

                }
        );

    }



    /**
     * Adds a device-width viewport and an image-fitting style around the body; for <b>x</b> the
     * result is the head string, then <b>x</b>, then </body></html>.
     */
    private String getHtmlData(String bodyHTML) {
        //网页无法自适应解决方法：
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>" +
                "<body>";
        String end = "</body></html>";
        String html = head + bodyHTML + end;
        return html;
    }

    /**
     * Same client as the one in PrivilServiceActivity: it keeps links in this WebView and cancels
     * pages with certificate errors.
     */
    static class MyWebViewClient extends WebViewClient {
        private Activity activity;

        public MyWebViewClient(Activity activity) {
            this.activity = activity;
        }

        /**
         * Returning true after loadUrl keeps every followed link inside this WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Cancelling the handler stops loading any page whose certificate check fails.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

}
