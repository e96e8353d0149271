/*
 * Shows a shop's privilege-service page. onCreate reads the shopId extra and fires two independent
 * cookie-carrying GET requests through Volley. The shop-info response fills name and kfCode, and
 * the chat card later uses kfCode to open a one-to-one chat. The content response wraps the
 * returned HTML in a page template and loads it into the WebView, or hides the card when the
 * content is empty. The rule link opens RuleVipActivity with this shop's id and rule id 4.
 */
package com.ixdatec.main.shop_4s.vip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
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
import com.ixdatec.entity.ShopInfoBean;
import com.ixdatec.main.ChatIMActivity;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivilServiceActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.cardview)
    CardView cardview;
    @BindView(R.id.tv_zhuanshu)
    TextView tvZhuanshu;
    @BindView(R.id.tv_zixum)
    TextView tvZixum;
    /**
     * onCreate overwrites this default with the intent extra, which is null when the extra is
     * missing; string concatenation then puts the word null into the URL.
     */
    private String shopId = "";
    /**
     * Customer-service id from the shop-info response, empty until that response arrives or when
     * the server sends none; while it is empty, the chat card shows a toast instead of opening a
     * chat.
     */
    private String kfCode = "";
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privil_service);
        // Binding must follow setContentView so the ids resolve; the request callbacks later reach
        // webview and cardview through these bound fields.
        ButterKnife.bind(this);
        shopId = getIntent().getStringExtra("shopId");
        // The two requests are queued back to back and either may finish first; neither reads the
        // other's result.
        getGoupInfo();
        getDataInfo();


    }

    /**
     * One handler serves the back image, the rule link and the chat card, switching on the clicked
     * view's id.
     */
    @OnClick({R.id.backimage, R.id.tv_rule, R.id.cardview_show})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_rule:
                Intent intent = new Intent(PrivilServiceActivity.this, RuleVipActivity.class);
                intent.putExtra("shopId", shopId);
                // The title becomes RuleVipActivity's header, and rule id 4 is sent as the id
                // query parameter of its picture/word request.
                intent.putExtra("title", "会员规则");
                intent.putExtra("ruleId", "4");
                startActivity(intent);
                break;
            case R.id.cardview_show:
                // kfCode is non-empty only after getGoupInfo succeeded with a kf code, so this
                // check also covers a tap that comes before that response.
                if (!TextUtils.isEmpty(kfCode)) {
                    Intent intent1 = new Intent(PrivilServiceActivity.this, ChatIMActivity
                            .class);
                    ChatInfo info = new ChatInfo();
                    // C2C makes the conversation a one-to-one chat, addressed by the
                    // customer-service id set next.
                    info.setType(TIMConversationType.C2C);

                    info.setId(kfCode);

                    // The chat title embeds the id; for kfCode abc it reads 与abc对话.
                    info.setChatName("与" + kfCode + "对话");
                    intent1.putExtra("chatInfo", info);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);

                } else {
                    Toast.makeText(PrivilServiceActivity.this, "暂无客服", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 获取门店信息
     */
    public void getGoupInfo() {
        // The query carries the shop id and type=0; with shopId 12 the path ends in
        // shop_info.json?shopId=12&type=0.
        String path = "https://api.autoservice.example//api/auto_4s/car_shop/" + "shop_info.json?" + "shopId=" + shopId +
                "&type=0";
        // The login cookie saved under cookie2 is turned into a map by SerialUtils and passed
        // along with the request.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString
                ("cookie2", null));

        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "dlst", path,
                map, new VolleyRequest() {
                    // Network failures are ignored here, leaving name and kfCode at their earlier
                    // values.
                    @Override
                    protected void onMyErrorResponse(VolleyError volleyError) {

                    }

                    @Override
                    protected void onMyResponse(String s) {
                        try {
                            Log.d("ssa", s.toString());
                            JSONObject object = new JSONObject(s.toString());
                            // getBoolean throws JSONException when success is missing or not a
                            // boolean; the catch below then leaves both fields unchanged.
                            boolean success = object.getBoolean("success");
                            if (success) {
                                // Once success is confirmed, the same text is parsed a second time
                                // with Gson into ShopInfoBean.
                                ShopInfoBean bean = GsonUtil.fromJson(s.toString(),
                                        ShopInfoBean
                                                .class);
                                if (bean != null) {
                                    if (bean.getData() != null) {
                                        name = bean.getData().getShopName();
                                        // A missing kf code is stored as empty so the isEmpty
                                        // check in onClick treats it as no customer service.
                                        kfCode = bean.getData().getKfCode() == null ? "" : bean.getData().getKfCode();
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            Log.d("ssa", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
        );

    }

    /**
     * 获取图文内容
     */
    public void getDataInfo() {
        //添加登录参数
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString
                ("cookie2", null));
        // The fixed id 3 selects the text for this page.
        String path = "https://api.autoservice.example//api/" + "picture/word?&" + "id=3";

        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", path,
                map, new VolleyRequest() {
                    // Network errors are ignored, so the card keeps the visibility the layout
                    // gives it.
                    @Override
                    protected void onMyErrorResponse(VolleyError volleyError) {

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

                                // Only a response with a data object touches the card; otherwise
                                // the page stays as laid out.
                                if (service.getData() != null) {


                                    final String content = service.getData().getContent();

                                    // Empty or null content hides the whole card rather than
                                    // showing a blank WebView.
                                    if (TextUtils.isEmpty(content)) {
                                        cardview.setVisibility(View.GONE);
                                    } else {
                                        WebSettings settings = webview.getSettings();
                                        // JavaScript and DOM storage are switched on before
                                        // loading, so scripts in the server's HTML can run.
                                        settings.setJavaScriptEnabled(true);
                                        settings.setDomStorageEnabled(true);
                                        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
                                        settings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
                                        // The custom client keeps followed links inside this
                                        // WebView and cancels loads that hit certificate errors.
                                        webview.setWebViewClient(new MyWebViewClient(PrivilServiceActivity.this));
                                        // TEXT_AUTOSIZING is only used on KitKat and later; older
                                        // systems fall back to the NORMAL layout.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                                        } else {
                                            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                                        }
                                        // With a null base URL and a null history URL, the wrapped
                                        // HTML is loaded as inline data in UTF-8.
                                        webview.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);
                                        // The card is made visible only after the content has been
                                        // handed to the WebView.
                                        cardview.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // When success is false the server's msg is shown in a hint
                                // dialog; a missing msg throws and is caught below.
                                MyDiaLog.getInstens().showHintDiaLog(PrivilServiceActivity.this,
                                        object.getString("msg"));
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    }

                }
        );

    }

    /**
     * Wraps body HTML in a page whose viewport matches the device width and whose images shrink to
     * fit; for <p>hi</p> the result is the head string, then <p>hi</p>, then </body></html>.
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
     * Being static, the class holds no implicit reference to the outer activity; the activity
     * passed in is only stored.
     */
    static class MyWebViewClient extends WebViewClient {
        private Activity activity;

        public MyWebViewClient(Activity activity) {
            this.activity = activity;
        }

        /**
         * Loading the URL here and returning true keeps every followed link in this WebView
         * instead of handing it to another app.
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
         * Cancelling the handler stops any page whose certificate check fails, so that page never
         * appears.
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
