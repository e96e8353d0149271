/*
 * Shows a single group-buy item: an image banner, a special price, a struck-through original
 * price, the title, the earnest text, a price-tier dialog and an HTML description in a WebView.
 * initView finds the views, wires the two click handlers and reads the item's uuid from the
 * launching Intent, then initData requests the item's details. The response fills rushBuyCarBean,
 * the banner images and the four group arrays, which the tier dialog and the selection dialog read
 * later. CarSelect opens a full-width CarSelectDialog at the bottom of the screen and, on confirm,
 * starts ConfirmOrderActivity with the item and the chosen options.
 */
package com.ixdatec.main.onecaraday;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.adapter.GlideImageLoader;
import com.ixdatec.main.bean.RushBuyCarBean;
import com.ixdatec.main.onecaraday.base.BaseActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountCarDetailsActivity extends BaseActivity {
    Banner banner;
    List<String> images = new ArrayList<>();
    TextView tv_special_price, tv_price, tv_name, tv_earnest, buy;
    LinearLayout ll_jgsm;
    String uuid;
    RushBuyCarBean rushBuyCarBean;
    WebView web;
    /**
     * Each array holds one tier from the detail response split on "-", so "10-150000" gives
     * ["10","150000"]; all four stay null until that response arrives.
     */
    String[] group1, group2, group3, group4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * All views come from v rather than the activity, and the uuid must be read before initData
     * because it is part of the request URL.
     */
    @Override
    public void initView(View v, Bundle savedInstanceState) {
        banner = (Banner) v.findViewById(R.id.banner);
        ll_jgsm = (LinearLayout) v.findViewById(R.id.ll_jgsm);
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());

        //设置是否允许自动轮播
        banner.isAutoPlay(true);
        //设置时间间隔
        banner.setDelayTime(3500);
        //设置指示器位置
        banner.setIndicatorGravity(BannerConfig.CENTER);

        tv_special_price = (TextView) v.findViewById(R.id.tv_special_price);
        tv_price = (TextView) v.findViewById(R.id.tv_price);
        tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_earnest = (TextView) v.findViewById(R.id.tv_earnest);
        // The dialog receives the group arrays as they are at click time, so it has tier data only
        // after the detail response has been handled.
        ll_jgsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiscountCarDialog discountCarDialog = new DiscountCarDialog(context, group1, group2, group3, group4);
                discountCarDialog.show();
            }
        });

        buy = (TextView) v.findViewById(R.id.buy);

        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CarSelect();
            }
        });
        web = (WebView) v.findViewById(R.id.web);
        web.setWebViewClient(new WebViewClient());
        // JavaScript and DOM storage are enabled for the HTML description that is loaded into this
        // WebView after the detail response.
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        uuid = getIntent().getStringExtra("uuid");
        initData();
    }


    private void initData() {
        UIHelper.showDialogForLoading(this, "", true);
        String url = MyApplication.urlAPI + "api/commodity/detail.json?uuid=" + uuid;
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "detail", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject object = new JSONObject(response);
                    Log.i("cx", "detail == " + object.toString());
                    // Fields are filled only when success is true; a missing success or data key
                    // throws JSONException, which is logged and leaves the screen empty.
                    if (object.getBoolean("success")) {
                        Gson gson = new Gson();
                        rushBuyCarBean = gson.fromJson(object.getJSONObject("data").toString(), RushBuyCarBean.class);
                        // Each of the four image fields becomes a banner slide only when it is not
                        // empty, so an item with two images gets a two-slide banner.
                        if (!"".equals(rushBuyCarBean.getImage1()))
                            images.add("http://api.shop.example/" + rushBuyCarBean.getImage1());
                        if (!"".equals(rushBuyCarBean.getImage2()))
                            images.add("http://api.shop.example/" + rushBuyCarBean.getImage2());
                        if (!"".equals(rushBuyCarBean.getImage3()))
                            images.add("http://api.shop.example/" + rushBuyCarBean.getImage3());
                        if (!"".equals(rushBuyCarBean.getImage4()))
                            images.add("http://api.shop.example/" + rushBuyCarBean.getImage4());
                        banner.setImages(images);
                        banner.start();
                        tv_special_price.setText("¥" + rushBuyCarBean.getGroup_price());
                        tv_price.setText("¥" + rushBuyCarBean.getPrice());
                        // OR-ing in the strike-through flag keeps the paint's existing flags while
                        // crossing out the original price.
                        tv_price.getPaint().setFlags(tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        tv_name.setText(rushBuyCarBean.getTitle());
                        tv_earnest.setText(rushBuyCarBean.getEarnest());

                        // Each group string is split on "-", so "20-140000" gives a two-element
                        // array; a string without "-" gives one element, which DiscountCarDialog
                        // does not count as a tier.
                        group1 = rushBuyCarBean.getGroup1().split("-");
                        group2 = rushBuyCarBean.getGroup2().split("-");
                        group3 = rushBuyCarBean.getGroup3().split("-");
                        group4 = rushBuyCarBean.getGroup4().split("-");
                        // Relative /upload paths in the HTML are rewritten to absolute ones,
                        // because the content is loaded with a null base URL and relative image
                        // paths would otherwise not resolve.
                        String details = rushBuyCarBean.getDetails().toString().replace("/upload", "http://api.shop.example//upload");
                        web.loadDataWithBaseURL(null, details, "text/html", "utf-8", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("cx", "detail e == " + e.toString());
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "detail error ==" + error.toString());
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void CarSelect() {
        // Does nothing until the detail response has set rushBuyCarBean, because the dialog is
        // built from it.
        if (rushBuyCarBean == null) return;
        final CarSelectDialog goodsSelectDialog = new CarSelectDialog(context, rushBuyCarBean);
        goodsSelectDialog.setConfirmClicklistener(new CarSelectDialog.OnConfirmClicklistener() {
            @Override
            public void onConfirmClick(String carBuyType, String color) {
                Log.i("cx", "carBuyType = " + carBuyType + " color = " + color);
                goodsSelectDialog.dismiss();
                // The order screen receives this item's uuid, first image, title and earnest, the
                // buy type and color chosen in the dialog, and fixed values for the remaining
                // arguments.
                ConfirmOrderActivity.goTo(context, "5", uuid, rushBuyCarBean.getImage1(),
                        rushBuyCarBean.getTitle(), carBuyType, rushBuyCarBean.getEarnest(),
                        color, "", "");

            }
        });
        // The window is pinned to the bottom, stripped of decor padding and sized to full width so
        // the dialog spans the screen edge to edge, then given the CarSelectDialogStyle animations
        // before it is shown.
        Window window = goodsSelectDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.CarSelectDialogStyle);
        goodsSelectDialog.show();
    }


    /**
     * Layout resource for this screen, supplied through the BaseActivity override.
     */
    @Override
    public int setContentViews() {
        return R.layout.activity_discount_car_details;
    }

    @Override
    public String setTitle() {
        return "商品详情";
    }
}
