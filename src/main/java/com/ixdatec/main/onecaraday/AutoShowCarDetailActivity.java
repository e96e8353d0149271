/*
 * Shows one dealer car listing, picked by the goods_id extra, and starts an order for it. initView
 * wires the views, configures the banner and web view, then calls initData, which sends the stored
 * cookies with a detail request and fills the banner, prices, shop info and HTML description from
 * the response. The parsed detail is kept in goodsDetailInfo and the contact number in tel, and
 * both are set only when that response arrives, so the dial and buy buttons depend on it. Buying
 * opens a bottom selection dialog whose confirm callback calls addOrder, which posts the order and
 * on success opens the order confirmation screen with the returned order id.
 */
package com.ixdatec.main.onecaraday;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

public class AutoShowCarDetailActivity extends BaseActivity {


    Banner banner;
    TextView tv_special_price;
    TextView tv_pnum, tv_price, tv_price2, shopname, info;
    ImageView shopimg;
    TextView tv_consult, rushbuy;


    WebView web;
    /**
     * Filled by the detail response with up to four picture addresses; nothing clears it, so it
     * matches one load because initData runs once per initView.
     */
    List<String> images = new ArrayList<>();
    String goods_id;
    /**
     * Contact number from the loaded detail, used by the consult button's dial intent.
     */
    String tel;
    /**
     * Null until the detail response is parsed; CarSelect checks it and addOrder reads shop id and
     * pickup time from it.
     */
    GoodsDetail goodsDetailInfo;

    @Override
    public int setContentViews() {
        return R.layout.activity_auto_show_car_detail;
    }

    @Override
    public String setTitle() {
        return "商品详情";
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        // Listing id from the launching intent; it goes into the detail query here and into the
        // order body in addOrder.
        goods_id = getIntent().getStringExtra("goods_id");

        banner = (Banner) view.findViewById(R.id.banner);

        tv_special_price = (TextView) view.findViewById(R.id.tv_special_price);

        tv_pnum = (TextView) view.findViewById(R.id.tv_pnum);
        tv_price = (TextView) view.findViewById(R.id.tv_price);


        tv_price2 = (TextView) view.findViewById(R.id.tv_price2);
        shopimg = (ImageView) view.findViewById(R.id.shopimg);
        shopname = (TextView) view.findViewById(R.id.shopname);
        info = (TextView) view.findViewById(R.id.info);
        tv_consult = (TextView) view.findViewById(R.id.tv_consult);
        rushbuy = (TextView) view.findViewById(R.id.rushbuy);


        web = (WebView) view.findViewById(R.id.web);
        // JavaScript is enabled for the HTML description, and a plain WebViewClient keeps link
        // navigation inside this WebView instead of handing it to a browser.
        web.getSettings().setJavaScriptEnabled(true);//support js
        web.setWebViewClient(new WebViewClient());


        // Banner shows a centred circle indicator and advances every 3500 ms; its images are
        // supplied only after the detail loads.
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new GlideImageLoader());
        banner.isAutoPlay(true);
        banner.setDelayTime(3500);
        banner.setIndicatorGravity(BannerConfig.CENTER);


        tv_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + tel));
                startActivity(intent);
            }
        });


        rushbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Purchase type 1 goes to the dialog as given. Before the detail has loaded
                // CarSelect does nothing.
                CarSelect(1);
            }
        });

        // Runs after every view is bound, because the response handlers write straight into these
        // views.
        initData();

    }

    private void initData() {
        // Both callbacks below hide this loading dialog.
        UIHelper.showDialogForLoading(this, "", true);

        // The id is appended to the query as is, with no encoding.
        String url = MyApplication.urlAPI + "api/commodity/4s/goods/detail.json" + "?goods_id=" + goods_id;

        // Cookies are kept as one serialized string under "cookie2" and turned into a map that
        // goes with the request.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        Log.i("cx", "cookies count ==" + map.size());

        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "goodsDetail", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                // Hidden before parsing, so the dialog closes even when parsing fails.
                UIHelper.hideDialogForLoading();
                Log.i("cx", "goodsDetail == " + response);
                try {
                    JSONObject jo = new JSONObject(response);
                    Gson gson = new Gson();
                    // Only the "data" object is mapped to GoodsDetail; if it is missing a
                    // JSONException skips the rest, goodsDetailInfo stays null and buying does
                    // nothing.
                    GoodsDetail detail = gson.fromJson(jo.getJSONObject("data").toString(), GoodsDetail.class);
                    goodsDetailInfo = detail;
                    tel = detail.getContacter_tel();

                    // Each picture field is added only when it is not the empty string; for
                    // example, pic1 and pic3 set with pic2 and pic4 empty gives a two-slide
                    // banner.
                    if (!"".equals(detail.getPic1())) {
                        images.add("http://api.carmall.example/" + detail.getPic1());
                    }
                    if (!"".equals(detail.getPic2())) {
                        images.add("http://api.carmall.example/" + detail.getPic2());
                    }
                    if (!"".equals(detail.getPic3())) {
                        images.add("http://api.carmall.example/" + detail.getPic3());
                    }
                    if (!"".equals(detail.getPic4())) {
                        images.add("http://api.carmall.example/" + detail.getPic4());
                    }

                    // The list must be set before start so the banner renders these pictures.
                    banner.setImages(images);
                    banner.start();

                    tv_special_price.setText(detail.getShow_price()); //专场价
                    tv_pnum.setText("已订购" + detail.getSell_num() + "辆");
                    tv_price.setText(detail.getGuide_price()); //指导价
                    tv_price2.setText(detail.getDeposit()); //定金
                    // The shop image is a relative path that is prefixed with the server base
                    // before loading.
                    Glide.with(context).load("http://api.carmall.example/" + detail.getShop_img()).into(shopimg);
                    shopname.setText(detail.getShop_name());
                    info.setText(detail.getGoods_name());

                    // The description is loaded as HTML markup with no base URL rather than
                    // fetched as an address.
                    String url = detail.getDetail().toString();
                    web.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);

                    setRightIM(detail.getCustom(), detail.getShop_name());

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



    /**
     * 立即购买
     */

    public void CarSelect(int buyType) {
        if (goodsDetailInfo == null) return;
        // The dialog receives the loaded detail and buy type, and its confirm callback reports the
        // chosen purchase type string and colour spec.
        CarSelectDialog3 dialog = new CarSelectDialog3(activity, goodsDetailInfo, buyType);

        dialog.setConfirmClicklistener(new CarSelectDialog3.OnConfirmClicklistener() {
            @Override
            public void onConfirmClick(String carBuyType, GoodsDetail.GoodSpecsBean color) {
                Log.i("cx", "carBuyType = " + carBuyType + " color = " + color + " stopId = " + goodsDetailInfo.getShop_id());

                addOrder(carBuyType, color);
            }
        });

        // Window attributes are applied before show so the dialog first appears pinned to the
        // bottom, full width, unpadded and with its slide style.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.CarSelectDialogStyle);  //添加动画
        dialog.show();
    }

    /**
     * Sends the chosen options as an order for this listing; the order fields are serialized into
     * a single "json" form field sent alongside an "action" field.
     */
    private void addOrder(String buyType, GoodsDetail.GoodSpecsBean color) {
        UIHelper.showDialogForLoading(this, "", true);

        Gson gson = new Gson();
        // Here the cookie string defaults to "{}" when none is stored.
        Map<String, String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));


        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id); //商品id
        map.put("purchase", buyType); //商品类型
        // Shop id and pickup time come from the loaded detail, so this must only run after it is
        // set, as CarSelect ensures.
        map.put("storeId", goodsDetailInfo.getShop_id()); //店铺id
        // The selected spec supplies both the colour name and its spec id.
        map.put("parameter1", color.getName()); //颜色
        map.put("get_car_time", goodsDetailInfo.getGet_car_time()); //提车时间
        map.put("goods_specs_id", color.getGoods_specs_id()); //颜色id

        Map<String, String> map2 = new HashMap<>();
        map2.put("json", gson.toJson(map));
        map2.put("action", "4scar");  //4s店纯车
        String url = MyApplication.urlAPI + "api/add_order.json";
        showLog("confirmOrder 入参 = " + map2.toString());
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "add_order", url, map2, cookie, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                showLog("add_order 返参 = " + response);
                // Hidden before parsing so a bad response still closes the dialog.
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject jo = new JSONObject(response);
                    Intent intent = new Intent(context, ConfirmOrderActivity2.class);
                    // A response without order_id throws and lands in the catch below, which shows
                    // the order-failed toast instead of navigating.
                    intent.putExtra("order_id", jo.getString("order_id"));  //订单id
                    // The next screen always receives buy type 2, whatever purchase type was
                    // chosen in the dialog.
                    intent.putExtra("buyType", 2);
                    // Pickup time travels through the application-wide map rather than the intent.
                    MyApplication.getInstance().getMap().put("get_car_time", goodsDetailInfo.getGet_car_time());
                    startActivity(intent);
                } catch (Exception e) {
                    Log.i("cx", "Exception =" + e.toString());
                    e.printStackTrace();
                    Toast.makeText(context, "下单失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                showLog("add_order e = " + error.toString());
                // On failure the dialog closes and a network message is shown.
                UIHelper.hideDialogForLoading();
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
