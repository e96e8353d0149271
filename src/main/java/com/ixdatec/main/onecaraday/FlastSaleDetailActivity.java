/*
 * Shows one flash-sale car's details and lets the user call the dealer or order the car. initView
 * binds the views, sets up the banner and web view, wires the two buttons and then calls initData.
 * initData fetches the detail with the saved cookies and fills each view from it. The parsed
 * detail is kept in goodsDetailInfo and tel, so the buy and call buttons depend on that response
 * having arrived. Buying opens CarSelectDialog3, whose confirm callback calls addOrder; that posts
 * the order and, on success, opens ConfirmOrderActivity2 with the returned order id.
 */
package com.ixdatec.main.onecaraday;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.main.adapter.GlideImageLoader;
import com.ixdatec.main.bean.GoodsDetail;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FlastSaleDetailActivity extends BaseActivity {

    Banner banner;
    TextView tv_special_price;
    TextView tv_pnum;
    TextView tv_price;
    TextView tv_price2;
    CountdownView cv_countdownView;
    ImageView shopimg;
    TextView shopname;
    TextView info;
    /**
     * Filled in pic1 to pic4 order, skipping empty entries, so one detail response adds between
     * zero and four URLs.
     */
    List<String> images = new ArrayList<>();
    TextView rushbuy;
    TextView tv_consult;
    WebView web;
    /**
     * Read from the launching Intent's "goods_id" extra; it is used in the detail URL and again in
     * the order parameters.
     */
    String goods_id;
    /**
     * Null until the detail response is parsed; CarSelect returns early while it is null, so
     * tapping buy before loading does nothing.
     */
    GoodsDetail goodsDetailInfo;
    /**
     * Dealer phone number from the detail response, read only when the consult button is tapped.
     */
    String tel;

    @Override
    public String setTitle() {
        return "商品详情";
    }

    @Override
    public int setContentViews() {
        return R.layout.activity_flast_sale_detail;
    }

    @Override
    public void initView(View rootview, Bundle savedInstanceState) {
        goods_id = getIntent().getStringExtra("goods_id");
        banner = (Banner) rootview.findViewById(R.id.banner);
        tv_special_price = (TextView) rootview.findViewById(R.id.tv_special_price);
        tv_pnum = (TextView) rootview.findViewById(R.id.tv_pnum);
        tv_price = (TextView) rootview.findViewById(R.id.tv_price);
        tv_price2 = (TextView) rootview.findViewById(R.id.tv_price2);
        cv_countdownView = (CountdownView) rootview.findViewById(R.id.cv_countdownView);
        shopimg = (ImageView) rootview.findViewById(R.id.shopimg);
        shopname = (TextView) rootview.findViewById(R.id.shopname);
        info = (TextView) rootview.findViewById(R.id.info);
        tv_consult = (TextView) rootview.findViewById(R.id.tv_consult);
        rushbuy = (TextView) rootview.findViewById(R.id.rushbuy);
        web = (WebView) rootview.findViewById(R.id.web);
        // JavaScript is enabled and a plain WebViewClient is set, so links in the HTML description
        // load inside this view instead of being handed to another app.
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new GlideImageLoader());
        banner.isAutoPlay(true);
        // Slides advance every 3500 ms while autoplay is on; the images themselves are supplied
        // later by initData.
        banner.setDelayTime(3500);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        tv_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed
                // and no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + tel));
                startActivity(intent);
            }
        });
        rushbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection dialog is always opened with buy type 2 from this button.
                CarSelect(2);
            }
        });
        // This runs last, so every view field is bound before the response callback writes to
        // them.
        initData();
    }

    private void initData() {
        UIHelper.showDialogForLoading(this, "", true);
        // goods_id is appended to the query string as it is, without encoding.
        String load_url = MyApplication.urlAPI + "api/commodity/4s/goods/detail.json?goods_id=" + goods_id;
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        Log.i("cx", "cookies ==" + cookies.keySet().toString());
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "goodsDetail", load_url, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "goodsDetail == " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Gson gson = new Gson();
                    // Only the "data" object is mapped onto GoodsDetail; if the "data" key is
                    // missing, JSONException is thrown and the views stay empty, while the loading
                    // dialog is already hidden.
                    GoodsDetail goodsDetail = gson.fromJson(jsonObject.getJSONObject("data").toString(), GoodsDetail.class);
                    goodsDetailInfo = goodsDetail;
                    tel = goodsDetail.getContacter_tel();
                    // Each nonempty relative picture path gets the fixed host prefix. For example,
                    // pic1 "a.jpg", an empty pic2 and pic3 "c.jpg" give two slides in that order.
                    if (!TextUtils.isEmpty(goodsDetail.getPic1())) {
                        images.add("http://api.shop.example/" + goodsDetail.getPic1());
                    }
                    if (!TextUtils.isEmpty(goodsDetail.getPic2())) {
                        images.add("http://api.shop.example/" + goodsDetail.getPic2());
                    }
                    if (!TextUtils.isEmpty(goodsDetail.getPic3())) {
                        images.add("http://api.shop.example/" + goodsDetail.getPic3());
                    }
                    if (!TextUtils.isEmpty(goodsDetail.getPic4())) {
                        images.add("http://api.shop.example/" + goodsDetail.getPic4());
                    }
                    // The banner is started only after its image list is set.
                    banner.setImages(images);
                    banner.start();
                    tv_special_price.setText(goodsDetail.getDeposit());
                    tv_pnum.setText("已抢购" + goodsDetail.getSell_num() + "辆");
                    tv_price.setText(goodsDetail.getSeckill_price());
                    tv_price2.setText("¥" + goodsDetail.getGuide_price());
                    // OR-ing in the strike-through flag keeps the paint's existing flags, so the
                    // guide price shows crossed out.
                    tv_price2.getPaint().setFlags(tv_price2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                    Glide.with(context).load("http://api.shop.example/" + goodsDetail.getShop_img()).into(shopimg);
                    // The leave time is parsed as a whole number and multiplied by 1000 to give
                    // the countdown length; for example, "90" starts a 90000 ms countdown. An
                    // empty value leaves the countdown unstarted.
                    if (!goodsDetail.getLeaveTime().isEmpty())
                        cv_countdownView.start(Integer.parseInt(goodsDetail.getLeaveTime()) * 1000);
                    shopname.setText(goodsDetail.getShop_name());
                    info.setText(goodsDetail.getGoods_name());
                    String detail = goodsDetail.getDetail().toString();
                    // The description HTML is rendered from the string itself rather than fetched
                    // from a URL.
                    web.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("cx", "goodsDetail e == " + e.toString());
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "goodsDetail error ==" + error.toString());
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void CarSelect(int buyType) {
        // Nothing happens until the detail has loaded.
        if (goodsDetailInfo == null) return;
        CarSelectDialog3 carSelectDialog = new CarSelectDialog3(activity, goodsDetailInfo, buyType);
        carSelectDialog.setConfirmClicklistener(new CarSelectDialog3.OnConfirmClicklistener() {
            @Override
            public void onConfirmClick(final String carBuyType, GoodsDetail.GoodSpecsBean goodSpecsBean) {
                Log.i("cx", "carBuyType = " + carBuyType
                        + " color = " + goodSpecsBean
                        + " stopId = " + goodsDetailInfo.getShop_id());
                // The buy type string and spec chosen in the dialog go straight into the order
                // request.
                addOrder(carBuyType, goodSpecsBean);
            }
        });
        Window window = carSelectDialog.getWindow();
        // These window settings are applied before show(). Bottom gravity, zero decor padding and
        // full width make the dialog span the bottom edge of the screen, and the style gives its
        // enter and exit animation.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0); //消除边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.CarSelectDialogStyle);//添加动画
        carSelectDialog.show();
    }

    /**
     * @param goodSpecsBean 车规格
     */
    private void addOrder(String carBuyType, GoodsDetail.GoodSpecsBean goodSpecsBean) {
        UIHelper.showDialogForLoading(this, "", true);
        Gson gson = new Gson();
        // Unlike initData, a missing cookie here falls back to an empty JSON object string.
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        // The order fields are nested. Gson serializes params1 into the single "json" form field,
        // which is sent with a constant "action" value, e.g. {json={"goods_id":"12",...},
        // action=4skill}.
        Map<String, String> params1 = new HashMap<>();
        params1.put("goods_id", goods_id);
        params1.put("purchase", carBuyType);
        params1.put("storeId", goodsDetailInfo.getShop_id());
        params1.put("parameter1", goodSpecsBean.getName());
        // get_car_time comes from the loaded detail, so addOrder relies on goodsDetailInfo being
        // set, which CarSelect ensures before the dialog can call back.
        params1.put("get_car_time", goodsDetailInfo.getGet_car_time());
        params1.put("goods_specs_id",goodSpecsBean.getGoods_specs_id());
        Map<String, String> params = new HashMap<String, String>();
        params.put("json", gson.toJson(params1));
        params.put("action", "4skill");
        String orderUrl = MyApplication.urlAPI + "api/add_order.json";
        showLog("confirmOrder 入参 = " + params.toString());
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "add_order", orderUrl, params, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                showLog("add_order 返参 = " + response);
                UIHelper.hideDialogForLoading();
                try {
                    // Any failure here, including a missing "order_id" key, is caught and reported
                    // with a toast instead of opening the next screen.
                    JSONObject json = new JSONObject(response);
                    Intent orderIntent = new Intent(context, ConfirmOrderActivity2.class);
                    orderIntent.putExtra("order_id", json.getString("order_id"));
                    // The confirm screen always receives buyType 1, and the pickup time travels
                    // through the application-wide map rather than the Intent.
                    orderIntent.putExtra("buyType", 1);
                    MyApplication.getInstance().getMap().put("get_car_time",goodsDetailInfo.getGet_car_time());
                    startActivity(orderIntent);
                } catch (Exception e) {
                    Log.i("cx", "Exception =" + e.toString());
                    e.printStackTrace();
                    Toast.makeText(context, "下单失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                showLog("add_order e = " + error.toString());
                // On failure the dialog is hidden and a network message is shown.
                UIHelper.hideDialogForLoading();
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
