/*
 * Shows one commodity's detail screen, with the uuid taken from the intent extra
 * "commodityInfoUuid". On creation it requests that commodity's detail from the server and sets up
 * the banner carousel. The response handler only hides the loading dialog and logs a successful
 * body, so the bound text, image and web views are not filled in here.
 */
package com.ixdatec.main.elevenact;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.adapter.GlideImageLoader;
import com.ixdatec.main.xiche.CustomScrollView;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ElevenCommdityActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_shopname)
    TextView tvShopname;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.tv_shuoming)
    TextView tvShuoming;
    @BindView(R.id.iv_show_jifen)
    ImageView ivShowJifen;
    @BindView(R.id.tv_show_jifen)
    TextView tvShowJifen;
    @BindView(R.id.tv_choose)
    TextView tvChoose;
    @BindView(R.id.rel_choose)
    RelativeLayout relChoose;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.tv_show)
    TextView tvShow;
    /**
     * Replaced in onCreate by the intent extra; when the extra is absent, getStringExtra gives
     * null and string concatenation puts the text "null" into the URL.
     */
    private String commodityInfoUuid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eleven_commdity);
        ButterKnife.bind(this);
        // Must be read before getDataFromServer, which builds the URL from this field.
        commodityInfoUuid = getIntent().getStringExtra("commodityInfoUuid");
        getDataFromServer();
        // The banner setup does not depend on the request, since the response handler never
        // touches the banner.
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new GlideImageLoader());
        banner.isAutoPlay(true);
        // Carousel pages advance automatically every 3500 ms, with a circle indicator centred
        // below them.
        banner.setDelayTime(3500);
        banner.setIndicatorGravity(BannerConfig.CENTER);
    }


    /**
     * 获取商品详情
     */

    public void getDataFromServer() {
        String stt = "smartindex";
        // The uuid is appended as the commodityInfoUuid query parameter of the detail request.
        String url = "  https://lifeapi.mall.example/api/doubleEleven/19/commodityDetail?commodityInfoUuid=" + commodityInfoUuid;
        final Map<String, String> map = SerialUtils.toMap(MyApplication.preferences
                .getString("cookie2", null));

        VolleyHelper.getSmartRequestWithCookie(MyApplication.mQueue, stt, url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    // The loading dialog is hidden on a response, on a JSONException and on a
                    // network error.
                    UIHelper.hideDialogForLoading();
                    JSONObject responses = new JSONObject(response);
                    // A true "success" only logs the body; false, or a missing flag that throws
                    // into the catch, leaves the screen unchanged.
                    if (responses.getBoolean("success")) {
                        Log.d("ss", response.toString());

                    }
                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();

            }
        });
    }


}
