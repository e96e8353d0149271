/*
 * Shows one group-buy car offer, fetched by the uuid in the launching intent, and lets the user
 * sign up for it or lock an order, then hands off to checkout. initView binds the views and click
 * handlers and then calls initData, which requests the detail JSON with the stored cookie map. The
 * response fills the banner, texts, countdown and HTML detail, and sets buyType from the offer's
 * book type. The purchase button opens CarSelect with buyType 1 or 2, and confirming that dialog
 * calls payCost, which posts the order and starts Checkout_Activity. bean, name, iphone and
 * buyType are written by the detail response and read by the click handlers, so those handlers
 * rely on that response having arrived.
 */
package com.ixdatec.main.onecaraday;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.main.ExplainActivity;
import com.ixdatec.main.adapter.GlideImageLoader;
import com.ixdatec.main.bean.GroupCarBean2;
import com.ixdatec.main.onecaraday.base.BaseActivity;
import com.ixdatec.main.view.ConsultDialog;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.DataUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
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

/**
 * 拼团详情
 */
public class GroupBuyDetailsActivity extends BaseActivity {

    /**
     * Banner image URLs; only appended to, inside the detail response, from the bean's four image
     * fields.
     */
    List<String> images = new ArrayList<>();
    Banner banner;
    TextView coststr, tv_special_price, tv_pnum, tv_price, tv_earnest, tv_name, share, tv_consult, tv_amount, tv_rule;
    TextView rushbuy;//立即拼团
    CountdownView cv_countdownView;
    String uuid;
    WebView web;
    /**
     * Parsed offer detail, assigned only when the detail response reports success; CarSelect and
     * payCost both read from it.
     */
    GroupCarBean2 bean;
    /**
     * Consultant name and phone copied from the bean in the detail response; the consult button
     * shows them and dials the phone.
     */
    String name, iphone;
    ImageView shareimg;
    LinearLayout ll_amount;
    /**
     * Picks what the purchase button does and which "action" payCost sends; it stays 0 unless the
     * offer's book type is "book" or "lock".
     */
    int buyType = 0; // 0 默认状态  1 报名  2 锁单

    @Override
    public int setContentViews() {
        return R.layout.activity_groupbuydetails;
    }

    @Override
    public String setTitle() {
        return "环球团车";
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The offer uuid is used in the detail URL, in the copied share text and in the
        // application map before checkout.
        uuid = getIntent().getStringExtra("uuid");
        banner = view.findViewById(R.id.banner);
        coststr = view.findViewById(R.id.coststr);
        tv_special_price = view.findViewById(R.id.tv_special_price);
        tv_pnum = view.findViewById(R.id.tv_pnum);
        tv_price = view.findViewById(R.id.tv_price);
        tv_earnest = view.findViewById(R.id.tv_earnest);
        tv_name = view.findViewById(R.id.tv_name);
        share = view.findViewById(R.id.share);
        tv_consult = view.findViewById(R.id.tv_consult);
        tv_amount = view.findViewById(R.id.tv_amount);
        tv_rule = view.findViewById(R.id.tv_rule);
        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupBuyDetailsActivity.this, ExplainActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });
        rushbuy = view.findViewById(R.id.rushbuy);
        cv_countdownView = view.findViewById(R.id.cv_countdownView);
        web = (WebView) view.findViewById(R.id.web);
        shareimg = view.findViewById(R.id.shareimg);
        ll_amount = view.findViewById(R.id.ll_amount);

        WebSettings settings = web.getSettings();
        // JavaScript is on so the detail HTML can run its scripts; setting a plain WebViewClient
        // keeps link loads inside this WebView instead of handing them to a browser.
        settings.setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());

        //分享口令
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The copied text is a fixed prefix followed by the uuid, so the pasted code
                // carries this offer's id.
                ClipData clipData = ClipData.newPlainText("Label", "hqmckl" + uuid);
                cmb.setPrimaryClip(clipData);
                showToast("口令已复制，快去粘贴吧！");
            }
        });
        //销售顾问
        tv_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // name and iphone are set by the detail response, so the dialog shows what that
                // response returned.
                ConsultDialog dialog = new ConsultDialog(activity, "销售顾问：" + name, "咨询电话：" + iphone, "拨打咨询");
                dialog.setConfirmClicklistener(new ConsultDialog.OnConfirmClicklistener() {
                    @Override
                    public void onConfirmClick() {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + iphone);
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
                dialog.show();
            }
        });

        //立即拼团
        rushbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // buyType is 0 until a "book" or "lock" detail arrives, so pressing the button
                // earlier only shows the status toast.
                switch (buyType) {
                    case 0:
                        showToast("状态异常");
                        break;
                    case 1:
                        CarSelect(1);
                        break;
                    case 2:
                        CarSelect(2);
                        break;
                }
            }
        });

        // Called last because the response callback writes into the views and fields bound above.
        initData();
    }

    private void initData() {
        // The loading dialog is hidden in both the response and the error callback.
        UIHelper.showDialogForLoading(GroupBuyDetailsActivity.this, "", true);
        // /api/commodity/detail.json?uuid=uuid
        final String url = MyApplication.urlAPI + "/api/commodity/detail.json?uuid=" + uuid;
        // 获取到当前sharePreferences里面的cookie值转化的键值对
        Map<String, String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        Log.i("cx", "cookies ==" + cookie.keySet().toString());
        // "lockdetail" is the request tag; the cookie map read from the "cookie2" preference is
        // sent with the GET.
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "lockdetail", url, cookie, new VolleyRequest() {

            @Override
            protected void onMyResponse(String response) {
                // Hidden before parsing, so a malformed body that throws below does not leave the
                // spinner up.
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i("cx", "lockdetail == " + jsonObject.toString());
                    // When success is false nothing is bound, the views keep their layout defaults
                    // and buyType stays 0.
                    if (jsonObject.getBoolean("success")) {
                        Gson gson = new Gson();
                        // The data object is mapped onto GroupCarBean2; each image field that
                        // follows is prefixed with the image host and added unless it equals the
                        // empty string, so the banner gets zero to four images.
                        bean = gson.fromJson(jsonObject.getJSONObject("data").toString(), GroupCarBean2.class);
                        // banner 绑定图片
                        if (!"".equals(bean.getImage1()))
                            images.add("http://api.carshop.example/" + bean.getImage1());
                        if (!"".equals(bean.getImage2()))
                            images.add("http://api.carshop.example/" + bean.getImage2());
                        if (!"".equals(bean.getImage3()))
                            images.add("http://api.carshop.example/" + bean.getImage3());
                        if (!"".equals(bean.getImage4()))
                            images.add("http://api.carshop.example/" + bean.getImage4());
                        //设置banner样式
                        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                        //设置图片加载器
                        banner.setImageLoader(new GlideImageLoader());
                        //设置是否自动轮播（不设置则默认自动）
                        banner.isAutoPlay(true);
                        //设置轮播时间
                        banner.setDelayTime(3500);
                        //设置指示器位置（当banner模式中有指示器时）
                        banner.setIndicatorGravity(BannerConfig.CENTER);
                        //设置图片集合
                        banner.setImages(images);
                        //banner设置方法全部调用完毕时最后调用
                        banner.start();

                        tv_name.setText(bean.getTitle());
                        tv_earnest.setText("¥" + bean.getPrice());
                        // The countdown length comes from DataUtils.toMillisecond3 on end_time.
                        // The next line loads the details HTML with every "/upload" rewritten to
                        // an absolute path on the image host, since the base URL passed is null
                        // and relative paths would not resolve.
                        cv_countdownView.start(DataUtils.toMillisecond3(bean.getEnd_time()));
                        // 设置html
                        web.loadDataWithBaseURL(null, bean.getDetails().toString().replace("/upload", "http://api.carshop.example//upload"), "text/html", "utf-8", null);

                        name = bean.getContact_name();
                        iphone = bean.getContact();

                        // A null book type, or any value other than "book" or "lock", binds none
                        // of the price texts and leaves buyType at 0.
                        if (bean.getBookType() != null) {
                            switch (bean.getBookType()) {
                                case "book": // 报名车
                                    coststr.setText("报名费");
                                    tv_special_price.setText(bean.getGroup1());
                                    tv_pnum.setText("已预订" + bean.getSell_no() + "人");
                                    String cost;
                                    String groupPrice = bean.getGroup_price();
                                    // Only a non-empty group price above 1 is shown; it is
                                    // truncated to an integer, so "258000.5" becomes "258000", and
                                    // anything else becomes the single "?".
                                    if (!Tools.isEmpty(groupPrice) && Double.parseDouble(groupPrice) > 1) { // 初始时实际价格
                                        cost = String.valueOf((int) Double.parseDouble(groupPrice));
                                    } else {
                                        cost = "?";
                                    }
                                    // Masking keeps the first digit and turns every later one into
                                    // "?": for "258000" the loop adds four "?" to the starting
                                    // one, and replace(1, 6, "?????") gives "2?????"; "12" gives
                                    // "1?", and a lone "?" stays as is.
                                    if (cost.length() > 1) { // 价格是2位数及以上
                                        String s = "?";
                                        for (int i = 1; i < cost.length() - 1; i++) {
                                            s = s + "?";
                                        }
                                        StringBuilder stringBuilder = new StringBuilder(cost);
                                        stringBuilder.replace(1, cost.length(), s);// 首位之后替换成?
                                        cost = stringBuilder.toString();
                                    }
                                    tv_price.setText("¥" + cost);
                                    rushbuy.setText("立即报名");
                                    ll_amount.setVisibility(View.GONE);
                                    // Makes the button open CarSelect(1), and payCost then sends
                                    // action "book".
                                    buyType = 1;
                                    break;
                                case "lock": // 锁单车
                                    coststr.setText("锁单费");
                                    tv_special_price.setText(String.valueOf(bean.getEarnest_single()));
                                    tv_pnum.setText("已锁单" + bean.getLock_no() + "人");
                                    tv_price.setText("¥" + bean.getGroup4());
                                    rushbuy.setText("立即锁单");
                                    ll_amount.setVisibility(View.VISIBLE); // 拼团标识显示
                                    // Remaining count is playlock_no minus lock_no, e.g. 10 needed
                                    // and 7 locked shows 3 still missing.
                                    tv_amount.setText("已锁单" + bean.getLock_no() + "人,离开团成功还差" + (bean.getPlaylock_no() - bean.getLock_no()) + "人"); // 所需拼团人数标识显示
                                    // Makes the button open CarSelect(2), and payCost then sends
                                    // action "lock".
                                    buyType = 2;
                                    break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures are only logged; no toast is shown and the page stays
                    // unfilled.
                    Log.i("cx", "lockdetail e == " + e.toString());
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "lockdetail error ==" + error.toString());
                // Network failure hides the spinner and shows a short toast; buyType stays 0.
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 选车弹框
     *
     * @param type 1 报名弹框 2 锁单弹框
     */
    public void CarSelect(int type) {
        // The dialog receives the parsed bean and the type, and its confirm callback returns the
        // chosen purchase option and color.
        CarSelectDialog2 dialog = new CarSelectDialog2(activity, bean, type);
        dialog.setConfirmClicklistener(new CarSelectDialog2.OnConfirmClicklistener() {
            @Override
            public void onConfirmClick(String caryear, String color) {
                Log.i("cx", "carBuyType = " + caryear + " color = " + color + " storeId = " + bean.getStore_id());
                payCost(caryear, color); // 拼团直接支付
            }
        });
        // The window is adjusted after the listener is set and before show: bottom gravity, zero
        // decor padding, full width, content height and the slide style make it sit as a bottom
        // sheet.
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0); //消除边距
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.CarSelectDialogStyle);
        dialog.show();
    }

    /**
     * 产生锁单号，并跳转到锁单支付结算页
     */
    public void payCost(String caryear, String color) {
        UIHelper.showDialogForLoading(this, "", true);
        Gson gson = new Gson();
        // 从配置里，取出用户登录成功时的cookie
        Map<String, String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        // 1.入参的json组装
        // 2.参数封装到post请求所需格式内
        Map<String, Object> jsonParams = new HashMap<>();
        // These five values are serialized by Gson into the single "json" form field, which is
        // posted together with "action".
        jsonParams.put("uuid", bean.getUuid());
        jsonParams.put("purchase", caryear);
        jsonParams.put("title", bean.getTitle());
        jsonParams.put("storeId", bean.getStore_id());
        jsonParams.put("parameter1", color);
        Map<String, String> params = new HashMap<>();
        params.put("json", gson.toJson(jsonParams));
        // A sign-up car (buyType 1) is signed up for, any other is locked.
        params.put("action", buyType == 1 ? "book" : "lock"); // "book"报名   "lock"锁单
        // The order is posted with the same stored cookie map; "add_order" is the request tag.
        String url = MyApplication.urlAPI + "api/add_order.json";
        showLog("confirmOrder 入参 = " + params.toString());

        // 2.请求体
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "add_order", url, params, cookie, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                showLog("add_order 返参 = " + response);
                // Hidden before parsing, so the spinner closes whether or not the body can be
                // read.
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i("cx", "orderMsg =" + jsonObject.getString("msg"));
                    Log.i("cx", "success =" + jsonObject.getBoolean("success"));
                    // On success the order id and data.payAmt are read; otherwise the server's msg
                    // is shown as a toast.
                    if (jsonObject.getBoolean("success")) {
                        Log.i("cx", "订单号=" + jsonObject.getString("order_id") + "  订单金额=" + jsonObject.getJSONObject("data").getString("payAmt"));
                        // 跳转到支付界面
                        String order_id = jsonObject.getString("order_id");
                        String payAmtPay = jsonObject.getJSONObject("data").getString("payAmt");
                        // This buyType is the response's own field, not the activity's; when it is
                        // 8 a confirmation dialog comes first and checkout starts only after
                        // confirming, otherwise checkout starts at once.
                        if (jsonObject.getInt("buyType") == 8) { // type = 8 弹窗
                            // 弹窗
                            ConsultDialog dialog = new ConsultDialog(activity, "由于您未参团需支付", "报名费和锁单费用", "确认支付");
                            dialog.setConfirmClicklistener(new ConsultDialog.OnConfirmClicklistener() {
                                @Override
                                public void onConfirmClick() {
                                    // 跳转到支付界面
                                    Intent intent = new Intent(context, Checkout_Activity.class);
                                    intent.putExtra("orderId", order_id);
                                    intent.putExtra("order_type_topay", "mryctc");
                                    // The uuid and a "zfzt" flag go into the application-wide map
                                    // before checkout starts, on both branches alike.
                                    MyApplication.getInstance().getMap().put("mryc_uuid", uuid);
                                    MyApplication.getInstance().getMap().put("zfzt", "1");
                                    intent.putExtra("payAmt", payAmtPay);
                                    startActivity(intent);
                                    // finish removes this page, so going back from checkout does
                                    // not return here.
                                    finish();
                                }
                            });
                            dialog.show();
                        } else {
                            // Same extras and map entries as the dialog branch, without the
                            // confirmation step.
                            Intent intent = new Intent(context, Checkout_Activity.class);
                            intent.putExtra("orderId", jsonObject.getString("order_id"));
                            intent.putExtra("order_type_topay", "mryctc");
                            MyApplication.getInstance().getMap().put("mryc_uuid", uuid);
                            MyApplication.getInstance().getMap().put("zfzt", "1");
                            intent.putExtra("payAmt", jsonObject.getJSONObject("data").getString("payAmt"));
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    // Any exception, including a missing key in the response, is only logged; the
                    // spinner was already hidden.
                    Log.i("cx", "Exception =" + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // A failed order request only logs and hides the spinner, without the toast that a
                // failed detail request shows.
                showLog("add_order e = " + error.toString());
                UIHelper.hideDialogForLoading();
            }
        });
    }

}
