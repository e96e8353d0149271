/*
 * Shows one group-buy car item, fetched by the uuid passed in the intent, and lets the user buy it
 * alone, start a group order or join an open one. initView sets up the views, then fires two
 * cookie-carrying requests. One stores rushBuyCarBean and fills the banner, prices, labels and
 * HTML description. The other fills the shared list of open group orders and the flipper. Every
 * purchase path goes through CarSelect, which needs rushBuyCarBean loaded and opens the colour
 * dialog before passing the chosen values to ConfirmOrderActivity.
 */
package com.ixdatec.main.onecaraday;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.main.adapter.GlideImageLoader;
import com.ixdatec.main.bean.PingBean;
import com.ixdatec.main.bean.RushBuyCarBean;
import com.ixdatec.main.onecaraday.base.BaseActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.DataUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.adapter.QuickAdapter;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shehuan.niv.NiceImageView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarpoolingDetailsActivity extends BaseActivity {


    Banner banner;
    TextView tv_special_price;
    TextView tv_price;
    TextView tv_num;
    TextView tv_name;
    TextView tv_earnest;
    TextView tv_listnum;
    TextView tv_buy;
    TextView tv_pin;
    RelativeLayout rl_pd;
    ViewFlipper view_flipper;

    WebView web;

    String uuid;
    /**
     * Set only by a successful detail response; while it is null, CarSelect refuses to open the
     * dialog.
     */
    RushBuyCarBean rushBuyCarBean;
    List<String> images = new ArrayList<>();
    /**
     * Holds the open group orders from the pinging request. The same list object is handed to
     * PiningDialog, so the dialog sees whatever the last response put in it.
     */
    List<PingBean> list = new ArrayList<>();

    QuickAdapter<PingBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setContentViews() {
        return R.layout.activity_carpooling_details;
    }

    @Override
    public String setTitle() {
        return "商品详情";
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        banner = view.findViewById(R.id.banner);
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3500);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);

        tv_special_price = view.findViewById(R.id.tv_special_price);
        tv_price = view.findViewById(R.id.tv_price);
        tv_num = view.findViewById(R.id.tv_num);
        tv_name = view.findViewById(R.id.tv_name);
        tv_earnest = view.findViewById(R.id.tv_earnest);
        tv_listnum = view.findViewById(R.id.tv_listnum);
        tv_buy = view.findViewById(R.id.tv_buy);
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {      //判断买车类型
                // Code "4" with empty customer and order ids is used for the buy-alone button,
                // whose text ends in 单独购车.
                CarSelect("4","","");
            }
        });
        tv_pin = view.findViewById(R.id.tv_pin);
        tv_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {      //判断买车类型
                // Code "3" is used for the start-group button, whose text ends in 发起拼单; no
                // existing order is joined, so both ids stay empty.
                CarSelect("3","","");
            }
        });

        rl_pd = view.findViewById(R.id.rl_pd);
        rl_pd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {        //所有正在拼单
                // The dialog reads the current list, which is still empty if pinging has not
                // answered. Choosing an entry joins that order with code "2" and the entry's
                // customer and order ids.
                final PiningDialog piningDialog = new PiningDialog(context, list);
                piningDialog.setConfirmClicklistener(new PiningDialog.OnConfirmClicklistener() {
                    @Override
                    public void onConfirmClick(String pin_cust_id,String pin_order_id) {
                        CarSelect("2",pin_cust_id,pin_order_id);
                    }
                });
                piningDialog.show();
            }
        });

        view_flipper = view.findViewById(R.id.view_flipper);

        web = view.findViewById(R.id.web);
// 启用支持Javascript
        WebSettings settings = web.getSettings();
        // JavaScript is enabled so scripts inside the description HTML run. The plain
        // WebViewClient keeps page navigation inside this WebView instead of handing it to another
        // app.
        settings.setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());

        // Both request URLs append uuid as their only query parameter, so it has to be read before
        // initData and pinging run.
        uuid = getIntent().getStringExtra("uuid");
        initData();
        pinging();
    }

    private void initData() {
        //显示请求对话框
        UIHelper.showDialogForLoading(this, "", true);
        String url = MyApplication.urlAPI  + "api/commodity/detail.json?uuid=" + uuid;
        // The session cookie saved under cookie2 is turned into a map and sent with the request.
        Map<String, String> mycookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "detail", url, mycookie, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    Log.i("cx", "detail == " + jsonObject.toString());
                    // When success is false nothing is shown and a load-failure message appears.
                    // JSON errors are logged and show the same message.
                    if (jsonObject.getBoolean("success")) {
                        rushBuyCarBean = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), RushBuyCarBean.class);
                        //获取图片信息
                        if(!"".equals(rushBuyCarBean.getImage1())){
                            images.add("http://api.carshop.example/" + rushBuyCarBean.getImage1());
                        }
                        if(!"".equals(rushBuyCarBean.getImage2())){
                            images.add("http://api.carshop.example/" + rushBuyCarBean.getImage2());
                        }
                        if(!"".equals(rushBuyCarBean.getImage3())){
                            images.add("http://api.carshop.example/" + rushBuyCarBean.getImage3());
                        }
                        if(!"".equals(rushBuyCarBean.getImage4())){
                            images.add("http://api.carshop.example/" + rushBuyCarBean.getImage4());
                        }
                        // The images are set before start, so the banner begins with the full
                        // list.
                        banner.setImages(images);
                        banner.start();
                        tv_special_price.setText("¥" + rushBuyCarBean.getGroup_price());
                        tv_price.setText("¥" + rushBuyCarBean.getPrice());
                        // The strike-through flag is ORed in, so the paint's existing flags stay
                        // set.
                        tv_price.getPaint().setFlags(tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横杠
                        tv_num.setText("已拼" + rushBuyCarBean.getSell_no() + "辆");
                        tv_name.setText(rushBuyCarBean.getTitle());
                        tv_earnest.setText(rushBuyCarBean.getEarnest());
                        //界面重绘
                        String single_price = "定金：<font color='#fb4e47'>¥" + rushBuyCarBean.getEarnest_single() + "</font><br />单独购车";
                        tv_buy.setText(Html.fromHtml(single_price));
                        String earnest = "定金：¥" + rushBuyCarBean.getEarnest() + "<br />发起拼单";
                        tv_pin.setText(Html.fromHtml(earnest));

                        String detailsHtml = rushBuyCarBean.getDetails().toString();

                        //添加域名
                        String newHtml2 = detailsHtml.replace("/upload", "http://api.carshop.example//upload");
                        web.loadDataWithBaseURL(null, newHtml2, "text/html", "utf-8", null);
                    } else {
                        Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("cx", "detail e == " + e.toString());
                    Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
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

    /**
     * Fetches the open group orders for the same uuid and rebuilds list and the flipper. On
     * success false or bad JSON nothing changes and no message appears; only network errors show a
     * toast.
     */
    private void pinging(){
        //显示请求对话框
        UIHelper.showDialogForLoading(this, "", true);
        String url = MyApplication.urlAPI + "api/commodity/pinging-list.json?uuid=" + uuid;
        Map<String, String> mycookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "pinging", url, mycookie, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    Log.i("cx", "pinging == " + jsonObject.toString());
                    if (jsonObject.getBoolean("success")) {
                        // The flipper's children and list are both cleared first, so a repeated
                        // call replaces the entries instead of appending to them.
                        view_flipper.removeAllViews();
                        list.clear();
                        List<PingBean> pingBeanList = new Gson().fromJson(jsonObject.getJSONArray("data").toString(),
                                new TypeToken<List<PingBean>>() {
                                }.getType());
                        list.addAll(pingBeanList);
                        //界面重绘
                        tv_listnum.setText(list.size() + "人正在拼单");

                        //轮播图滚动
                        for (final PingBean pingBean:list) {
                            // One flipper page is made per order. It is inflated without a parent
                            // because addView attaches it below.
                            View view_pin = getLayoutInflater().inflate(
                                    R.layout.item_pin, null);
                            RelativeLayout item = view_pin.findViewById(R.id.item);
                            NiceImageView img = view_pin.findViewById(R.id.img);
                            TextView name = view_pin.findViewById(R.id.name);
                            TextView p_num = view_pin.findViewById(R.id.p_num);
                            TextView pd = view_pin.findViewById(R.id.pd);
                            CountdownView cv_countdownView = view_pin.findViewById(R.id.cv_countdownView);

                            Glide.with(context).load("http://api.carshop.example/" + pingBean.getIcon_img_url()).into(img);
                            name.setText(pingBean.getNick_name());
                            String s = "还差<font color='#fb4e47'>" + 1 + "人</font>拼成";
                            p_num.setText(Html.fromHtml(s));

                            //开始计时，截取时分
                            long time =  DataUtils.toMillisecond3(pingBean.getCreated_at().split(" ")[1],12);
                            cv_countdownView.start(time);

                            item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {      //判断买车类型
                                    // Tapping an entry joins that order directly, the same as
                                    // choosing it in PiningDialog.
                                    CarSelect("2", pingBean.getCust_id(),pingBean.getAct_order_id());
                                }
                            });

                            view_flipper.addView(view_pin);
                        }
                        //只有一条消息不滚动
                        if (list.size() == 1) {
                            view_flipper.setFlipInterval(99999);
                        } else {
                            view_flipper.setFlipInterval(3000);
                        }
                        view_flipper.startFlipping();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("cx", "pinging e == " + e.toString());
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "pinging error ==" + error.toString());
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 选择颜色、上车人，然后跳转到确认订单
     */
    public void CarSelect(final String buyType,final String pin_cust_id,final String pin_order_id){
        // The dialog needs the loaded item. A tap before the detail response, or after a failed
        // one, only shows the load-failure toast.
        if (rushBuyCarBean == null) {
            Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        final CarSelectDialog goodsSelectDialog = new CarSelectDialog(context, rushBuyCarBean);
        goodsSelectDialog.setConfirmClicklistener(new CarSelectDialog.OnConfirmClicklistener() {
            @Override
            public void onConfirmClick(String carBuyType,String color) {
                Log.i("cx","carBuyType = " + carBuyType + " color = " + color);
                // The dialog is dismissed before navigating, so it does not stay open over this
                // activity when the user returns.
                goodsSelectDialog.dismiss();

                ConfirmOrderActivity.goTo(context,buyType,uuid,rushBuyCarBean.getImage1(),rushBuyCarBean.getTitle(),
                        carBuyType,rushBuyCarBean.getEarnest(),color,pin_cust_id,pin_order_id);

            }
        });
        // The window is pinned to the bottom edge, its padding removed, width set to match parent
        // and height to wrap content. This makes the dialog span the screen width like a bottom
        // sheet with its own slide animation.
        Window win = goodsSelectDialog.getWindow();
        win.setGravity(Gravity.BOTTOM);//设置弹出后所在位置
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setWindowAnimations(R.style.CarSelectDialogStyle);  //设置窗口弹出动画
        goodsSelectDialog.show();
    }

}
