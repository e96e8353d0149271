/*
 * Shows the payment-success screen after an order is paid, using the order id and order-type
 * extras from the launching Intent to decide which sections appear. fetchData asks the server for
 * the paid amount and earned points, and for car-wash orders initView also requests a lottery
 * ticket and a lottery "week" flag. The Volley responses are handed to the handler field, which
 * fills the message, lottery digits and orderType. The click handler then reads the shared fields
 * order_id, order_id_new, orderType, week and star_point to open reports, agreements, lottery
 * pages or post a store comment.
 */
package com.ixdatec.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.zhouwei.library.CustomPopWindow;
import com.ixdatec.R;
import com.ixdatec.main.MainActivity;
import com.ixdatec.main.cusvip.AddVipActivity;
import com.ixdatec.main.lottery.LotteryDrawActivity;
import com.ixdatec.main.lottery.LuckUnwonActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.myagreement.MyAgreeMentActivity;
import com.ixdatec.mine.order.OrderActivity;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.RatingBar;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付成功
 */
public class PaySuccessActivity extends BaseActivityNoGesture implements View.OnClickListener {

    /**
     * Image in the top bar; clicking it does the same as tv_sure and opens the order list.
     */
    private ImageView backimage;
    private TextView tv_view_detail, tv_sure, tv_close, tv_close_leter,
            tv_msg, tv_showmsg, tv_has_luck, tv_showmsg_zds, tv_qianshu, tv_qianshu_scy, tv_pl_latter, tv_pl_now;
    /**
     * Sections that initView and fetchData show or hide by order type: lottery, two
     * agreement-signing variants, and the comment area.
     */
    private LinearLayout lin_lottery, lin_success_order, lin_qianshu, lin_qianshu_scy,
            ll_pl, ll_fbpj;
    private RatingBar bar_star;
    private EditText et_pj;
    private TextView tv_number_one, tv_number_two, tv_number_three, tv_number_four;
    private ImageView huiyuan, iv_scy_img, iv_scy_imgone;
    /**
     * order_id is the raw id from the Intent; week is filled from the lottery_detail response and
     * stays null until that reply arrives.
     */
    private String order_id, week;
    /**
     * Star count sent with a store comment; starts at 5 to match the bar_star.setStar(5f) call and
     * is updated by the rating listener.
     */
    private float star_point = 5.0f;
    /**
     * Order id with any "_" suffix removed, used in the pay_point URL, the success message and the
     * extras of the report and comment screens.
     */
    private String order_id_new = "";
    /**
     * order_type_scy defaults to "1" but is overwritten from the Intent for "cyd" orders, where a
     * missing extra makes it null and selects the second image.
     */
    private String order_type_topay = "", order_type_scy = "1";//传递过来的情况：是哪一个服务的订单

    private ScrollView scrollView;
    private CustomPopWindow mCustomPopWindow;
    /**
     * Order type from the pay_point response; stays empty until that reply arrives, so an early
     * tv_showmsg_zds click opens Zheng_Duan_Activity.
     */
    private String orderType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.success_order);

        // All view lookups, listeners and network requests start here; nothing is restored from
        // savedInstanceState.
        initView();

    }

    /**
     * 功能注释：初始化控件并根据订单类型显示对应区域
     */
    private void initView() {
        tv_showmsg_zds = (TextView) findViewById(R.id.tv_showmsg_zds);
        lin_lottery = (LinearLayout) findViewById(R.id.lin_lottery);
        lin_qianshu = (LinearLayout) findViewById(R.id.lin_qianshu);
        tv_qianshu = (TextView) findViewById(R.id.tv_qianshu);
        tv_qianshu.setOnClickListener(this);
        lin_qianshu_scy = (LinearLayout) findViewById(R.id.lin_qianshu_scy);
        tv_qianshu_scy = (TextView) findViewById(R.id.tv_qianshu_scy);
        tv_qianshu_scy.setOnClickListener(this);
        lin_success_order = (LinearLayout) findViewById(R.id.lin_success_order);
        // Hidden by default; fetchData shows it again only for maintenance order types.
        tv_showmsg_zds.setVisibility(View.GONE);
        tv_showmsg_zds.setOnClickListener(this);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);
        tv_number_one = (TextView) findViewById(R.id.tv_number_one);
        tv_number_two = (TextView) findViewById(R.id.tv_number_two);
        tv_number_three = (TextView) findViewById(R.id.tv_number_three);
        tv_number_four = (TextView) findViewById(R.id.tv_number_four);
        tv_has_luck = (TextView) findViewById(R.id.tv_has_luck);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        backimage = (ImageView) findViewById(R.id.backimage);


        backimage.setOnClickListener(this);
        tv_close_leter = (TextView) findViewById(R.id.tv_close_leter);
        tv_close_leter.setOnClickListener(this);
        tv_showmsg = (TextView) findViewById(R.id.tv_showmsg);
        tv_msg = (TextView) findViewById(R.id.tv_msg);

        et_pj = (EditText) findViewById(R.id.et_pj);
        bar_star = (RatingBar) findViewById(R.id.bar_star);
        tv_view_detail = (TextView) findViewById(R.id.tv_view_detail);
        tv_view_detail.setOnClickListener(this);
        // Initial rating and star_point both start at 5, so an untouched bar submits "5.0".
        bar_star.setStar(5f);
        bar_star.setmClickable(true);
        bar_star.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // Only the field is updated; the comment request reads star_point when Volley
                // builds the POST body.
                star_point = RatingCount;
            }
        });

        ll_pl = (LinearLayout) findViewById(R.id.ll_pl);
        huiyuan = (ImageView) findViewById(R.id.huiyuan);
        iv_scy_imgone = (ImageView) findViewById(R.id.iv_scy_imgone);
        iv_scy_img = (ImageView) findViewById(R.id.iv_scy_img);
        ll_fbpj = (LinearLayout) findViewById(R.id.ll_fbpj);

        tv_pl_latter = (TextView) findViewById(R.id.tv_pl_latter);
        tv_pl_latter.setOnClickListener(this);
        tv_pl_now = (TextView) findViewById(R.id.tv_pl_now);
        tv_pl_now.setOnClickListener(this);


        // Must run after every view lookup above, because fetchData and its error listener write
        // to tv_showmsg_zds, ll_pl, ll_fbpj, tv_msg and tv_showmsg.
        fetchData();

        Log.d("mytopay", getIntent().getStringExtra("order_type_topay") + "!");
        // With no order_type_topay extra, only the lottery section is hidden here; the two
        // agreement sections keep their layout visibility.
        if (null == getIntent() || getIntent().getStringExtra("order_type_topay") == null) {
            lin_lottery.setVisibility(View.GONE);
        } else {
            String type = getIntent().getStringExtra("order_type_topay");
            // Car-wash ("xc") orders show the lottery section and start both lottery requests;
            // handler case 2 hides it again if the lottery reply reports failure.
            if ("xc".equals(type)) {
                lin_lottery.setVisibility(View.VISIBLE);
                lin_qianshu.setVisibility(View.GONE);
                lin_qianshu_scy.setVisibility(View.GONE);
                getLotteryInfo();

                getLotteryDetail();
            } else if ("ycwy".equals(type) || "fqwy".equals(type)) {
                lin_lottery.setVisibility(View.GONE);
                lin_qianshu.setVisibility(View.VISIBLE);
                lin_qianshu_scy.setVisibility(View.GONE);
            } else if ("cyd".equals(type)) {
                lin_lottery.setVisibility(View.GONE);
                lin_qianshu.setVisibility(View.GONE);
                lin_qianshu_scy.setVisibility(View.VISIBLE);
                // Reading the extra again replaces the default "1"; only an exact "1" shows
                // iv_scy_imgone, and any other value, null included, shows iv_scy_img.
                order_type_scy = getIntent().getStringExtra("order_type_scy");
                if ("1".equals(order_type_scy)) {
                    iv_scy_imgone.setVisibility(View.VISIBLE);
                    iv_scy_img.setVisibility(View.GONE);
                } else {
                    iv_scy_imgone.setVisibility(View.GONE);
                    iv_scy_img.setVisibility(View.VISIBLE);
                }
            } else {
                // Any other non-null type hides all three optional sections.
                lin_qianshu_scy.setVisibility(View.GONE);
                lin_qianshu.setVisibility(View.GONE);
                lin_lottery.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fetches the lottery detail with the stored "cookie2" values and keeps only its "week" field,
     * which the tv_view_detail click uses to choose between the draw page and the not-won page.
     */
    public void getLotteryDetail() {
        // The cookie map is rebuilt from preferences on every call, so a cookie saved after login
        // is picked up without restarting the screen.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "draw", "https://api.carservice.example//api/lottery/lottery_detail.json", map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    // Hides a loading dialog before parsing, so it is dismissed even when
                    // "success" is not "true".
                    UIHelper.hideDialogForLoading();
                    JSONObject object = new JSONObject(response);
                    // getString on "success" compares the text, so a JSON boolean true matches as
                    // "true" while a missing key throws and is caught below.
                    if (object.getString("success").equals("true")) {
                        if (object.has("week"))
                            week = object.getString("week");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {

            }
        });
    }


    /**
     * Requests this order's lottery ticket and forwards the raw reply to the handler as message 2,
     * which fills the four digit views and the draw date.
     */
    public void getLotteryInfo() {
        StringRequest request1 = new StringRequest(Request.Method.GET, "https://api.carservice.example//api/lottery/lottery_run.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Message message = new Message();
                message.what = 2;
                message.obj = response;
                // The reply goes through the Handler rather than updating views here, so all
                // lottery parsing sits in handleMessage case 2.
                handler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Builds the Cookie header from the stored "cookie2" map; for entries a=1 and b=2
                // it produces "a=1;b=2", and an empty map sends an empty Cookie header.
                Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                Map<String, String> headers = new android.support.v4.util.ArrayMap<>();
                StringBuilder builder = new StringBuilder();
                String sep = "";
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    builder.append(sep);
                    builder.append(entry.getKey() + "=" + entry.getValue());
                    // The separator is set only after the first entry, so the header never starts
                    // with ";".
                    sep = ";";
                }

                headers.put("Cookie", builder.toString());
                return headers;
            }
        };
        // The tag lets callers cancel this request through the shared queue by name.
        request1.setTag("run_lottery");
        // Volley timeout starts at 10000 ms with up to 3 retries, and each retry grows it by the
        // 2.0 multiplier: 10000, then 30000, 90000 and 270000 ms.
        request1.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
        MyApplication.mQueue.add(request1);
    }

    /**
     * 功能注释：拉取数据
     */
    private void fetchData() {
        // Without an order_id extra no request is made and only the generic prompt is shown.
        if (getIntent().getStringExtra("order_id") != null) {
            //解析出订单编号，并且本界面的其他按钮将获得相应的效果
            order_id = getIntent().getStringExtra("order_id");
            order_type_topay = getIntent().getStringExtra("order_type_topay");
            // Null is turned into "" so the equals checks below cannot throw.
            if (order_type_topay == null) order_type_topay = "";
            // These three maintenance order types show the tv_showmsg_zds link that opens the
            // report screen.
            if (order_type_topay.equals("smby") || order_type_topay.equals("ddby") || order_type_topay.equals("ddby4s")) {
                tv_showmsg_zds.setVisibility(View.VISIBLE);
            } else {
                tv_showmsg_zds.setVisibility(View.GONE);
            }
            // Ids containing "SVR" and the two shop types get the comment form ll_fbpj; ll_pl is
            // hidden in both branches.
            if (order_id.contains("SVR") || order_type_topay.equals("shop") || order_type_topay.equals("shop2")) {//针对服务订单
                ll_pl.setVisibility(View.GONE);
                ll_fbpj.setVisibility(View.VISIBLE);
            } else {
                ll_pl.setVisibility(View.GONE);
                ll_fbpj.setVisibility(View.GONE);
            }
            // Only the part before the first "_" is kept, so "ABC123_2" becomes "ABC123".
            if (order_id.contains("_")) {
                order_id_new = order_id.split("_")[0];
            } else {
                order_id_new = order_id;
            }
            String url = "";
            // Ids starting with "ASPAY" use pay_point_new.json and all others pay_point.json; for
            // "ASPAY99" the URL ends with pay_point_new.json?orderId=ASPAY99.
            if (order_id_new.startsWith("ASPAY")) {
                url = "https://api.carservice.example//api/order/pay_point_new.json?orderId=" + order_id_new;
            } else {
                url = "https://api.carservice.example//api/order/pay_point.json?orderId=" + order_id_new;
            }
            StringRequest request1 = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    System.out.println("支付成功请求到的数据是：" + response);
                    //1.解析支付的金额；
                    Message message = new Message();
                    // Message 0 is parsed by handler case 0, which writes the amount and points
                    // into tv_msg.
                    message.what = 0;
                    message.obj = response;
                    handler.sendMessage(message);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the order message is blanked and only the generic prompt
                    // remains.
                    tv_msg.setText(  "");
                    tv_showmsg.setText("点击确认可继续体验环球名车的其他服务");
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                    Map<String, String> headers = new android.support.v4.util.ArrayMap<>();
                    StringBuilder builder = new StringBuilder();
                    String sep = "";
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        builder.append(sep);
                        builder.append(entry.getKey() + "=" + entry.getValue());
                        sep = ";";
                    }

                    headers.put("Cookie", builder.toString());
                    return headers;
                }
            };
            request1.setTag("pay_success");
            request1.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
            MyApplication.mQueue.add(request1);
        } else {
            tv_msg.setText("");
            tv_showmsg.setText(  "点击确认可继续体验环球名车的其他服务");
        }

    }

    /**
     * Dispatches parsed server replies by message.what: 0 fills the payment summary and orderType,
     * 2 fills the lottery digits and draw date. Created without a Looper argument, it runs on the
     * thread that builds the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        String result = (String) msg.obj;
                        JSONObject object = new JSONObject(result);
                        Log.d("ssss", result.toString());
                        if (object.getBoolean("success") == true) {
                            JSONObject object1 = object.getJSONObject("data");
                            // Reading orderName throws JSONException when the key is missing,
                            // which skips the summary even though the value itself is not used.
                            object1.getString("orderName");
                            String payAmt = object1.getString("payAmt");
                            // addCost is the points earned by this order and decides which message
                            // text is used.
                            String ddPoint = object1.getString("addCost");//获得的订单积分

                            //更改本activity中的内容---成功支付
                            if (ddPoint.equals("0") || ddPoint.equals("") || ddPoint.equals("0.0") || ddPoint.equals("0.0") || ddPoint == null) {
                                tv_msg.setText(  "您的订单编号为:" + order_id_new + "的环球订单已成功支付金额" + payAmt + "元，十分感谢您使用环球名车。");
                            } else {
                                // Orders whose id starts with "DSS" never mention points; for
                                // "DSS123" with addCost "5" the text still omits the points.
                                if (order_id_new.startsWith("DSS")) {
                                    tv_msg.setText(  "您的订单编号为:" + order_id_new + "的环球订单已成功支付金额" + payAmt + "元，十分感谢您使用环球名车。");
                                } else {
                                    tv_msg.setText(  "您的订单编号为:" + order_id_new + "的环球订单已成功支付金额" + payAmt + "元，增加" + ddPoint + "积分。十分感谢您使用环球名车。");
                                }
                            }
                            // Stored for the tv_showmsg_zds click, where "bp" selects
                            // Banp_Report_Activity.
                            if (object1.has("orderType"))
                                orderType = object1.getString("orderType");
                        } else {
                            tv_msg.setText(  "");
                            tv_showmsg.setText("点击确认可继续体验环球名车的其他服务");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    //进入评估的图片页面
                    try {
                        String result = (String) msg.obj;
                        JSONObject object1 = new JSONObject(result);
                        JSONObject object = object1.getJSONObject("data");
                        String ser_type = object.getString("service_type");
                        Intent intent = null;
                        if (ser_type.equals("钣喷")) {
                            intent = new Intent(PaySuccessActivity.this, Banp_Report_Activity.class);
                        } else {
                            intent = new Intent(PaySuccessActivity.this, Zheng_Duan_Activity.class);
                        }
                        intent.putExtra("order_id", order_id_new);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        String result = (String) msg.obj;
                        JSONObject object = new JSONObject(result);
                        if (object.getBoolean("success") == true) {
                            // Shown again on success in case initView's type check hid it.
                            lin_lottery.setVisibility(View.VISIBLE);
                            if (object.has("lotteryNumber")) {
                                String lotteryNumber = object.getString("lotteryNumber");
                                if (!TextUtils.isEmpty(lotteryNumber)) {
                                    // The number is split into digits only when it has exactly 4
                                    // characters; "0382" fills the views with "0", "3", "8" and
                                    // "2", and other lengths leave the layout text in place.
                                    if (lotteryNumber.length() == 4) {
                                        String number = lotteryNumber.substring(0, 1);
                                        String number_two = lotteryNumber.substring(1, 2);
                                        String number_three = lotteryNumber.substring(2, 3);
                                        String number_four = lotteryNumber.substring(3, 4);
                                        tv_number_one.setText("" + number);
                                        tv_number_two.setText("" + number_two);
                                        tv_number_three.setText("" + number_three);
                                        tv_number_four.setText("" + number_four);
                                    }
                                }
                            }
                            if (object.has("lotteryDate")) {
                                String lotteryDate = object.getString("lotteryDate");
                                // The draw date is put into the message text as the server sends
                                // it, without formatting.
                                tv_has_luck.setText("恭喜,获得一注洗车抽奖," + lotteryDate + "开奖");
                            }
                        } else {
                            lin_lottery.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back image and confirm both open the order list with type "2"; this screen is not
            // finished, so it stays on the back stack.
            case R.id.backimage:
            case R.id.tv_sure:
                System.out.println("支付成功的确定按钮");
                Intent intent = new Intent(this, OrderActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.tv_showmsg_zds:
                // Guards against opening a report before an order id has been read from the
                // Intent.
                if (null == order_id || order_id.equals("") || order_id.length() == 0) {
                    MyToast.replaceToast(this, "请求数据失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Repeats the same "_" split as fetchData, so the report opens with the trimmed id
                // even if fetchData did not reach that point.
                if (order_id.contains("_")) {
                    order_id_new = order_id.split("_")[0];
                } else {
                    order_id_new = order_id;
                }
                //点击之后也是与第一次生成评估报告一样
                //先需要区分保养，钣喷
                Intent intent1 = null;
                // orderType comes from the pay_point reply; "bp" opens the body-and-paint report,
                // and anything else, including the empty default, opens Zheng_Duan_Activity.
                if (orderType.equals("bp")) {
                    intent1 = new Intent(this, Banp_Report_Activity.class);
                } else {
                    intent1 = new Intent(this, Zheng_Duan_Activity.class);
                }
                intent1.putExtra("order_id", order_id_new);
                startActivity(intent1);
                break;
            case R.id.tv_pl_latter://稍后评价回到订单列表
                //发布广播命令---刷新页面
                Intent intent_broad = new Intent();
                // Sends the "COM.INFOR" broadcast tagged with this class name before opening
                // MainActivity on its order tab via main_type.
                intent_broad.setAction("COM.INFOR");
                intent_broad.putExtra("flag", "PaySuccessActivity");
                sendBroadcast(intent_broad);
                Intent intent_order = new Intent(PaySuccessActivity.this, MainActivity.class);
                intent_order.putExtra("main_type", "OrderActivity");
                startActivity(intent_order);
                break;
            case R.id.tv_pl_now://立即评价，跳转到评论页面
                Intent intent_write_pl = new Intent(PaySuccessActivity.this, Comment_Activity.class);
                // order_id_new is empty unless fetchData or an earlier click set it from the
                // order_id extra.
                intent_write_pl.putExtra("orderNo", order_id_new);

                startActivity(intent_write_pl);
                break;
            case R.id.huiyuan:
                Intent intent2 = new Intent(PaySuccessActivity.this, AddVipActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_close:
                //提交评价
                String pj_msg = et_pj.getText().toString();
                //订单编号 order_id_new
                if (order_id.contains("_")) {
                    order_id_new = order_id.split("_")[0];
                } else {
                    order_id_new = order_id;
                }
                // Non-cancelable loading dialog; pressing back while it shows dismisses it and
                // finishes this activity, and the request keeps running in the queue.
                UIHelper.showDialogForLoading_1(PaySuccessActivity.this, "正在加载...", false, new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        if ((i == KeyEvent.KEYCODE_BACK) && UIHelper.isShowDialog()) {
                            dialogInterface.dismiss();
                            finish();
                        }
                        return false;
                    }
                });
                RequestQueue requestQueue = MyApplication.mQueue;
                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.carservice.example//api/insert_store_comments.json", new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        //解析返回结果
                        try {
                            JSONObject object = new JSONObject(response);
                            boolean result = object.getBoolean("success");
                            // Only a JSON boolean "success" of true counts as success; a missing
                            // key or a non-boolean value goes to the catch and shows the failure
                            // toast.
                            if (result) {
                                MyToast.replaceToast(PaySuccessActivity.this, "评价成功，感谢您的支持", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
                                startActivity(intent);
                            } else {
                                MyToast.replaceToast(PaySuccessActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyToast.replaceToast(PaySuccessActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
                        }
                        // Runs after both the success and the failure branch, so the loading
                        // dialog is always hidden once a reply is parsed.
                        UIHelper.hideDialogForLoading();
                    }
                }, new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors also hide the dialog, so it never stays open after the
                        // request ends.
                        UIHelper.hideDialogForLoading();
                        MyToast.replaceToast(PaySuccessActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                        Map<String, String> headers = new android.support.v4.util.ArrayMap<String, String>();
                        StringBuilder builder = new StringBuilder();
                        String sep = "";
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            builder.append(sep);
                            builder.append(entry.getKey() + "=" + entry.getValue());
                            sep = ";";
                        }
                        headers.put("Cookie", builder.toString());
                        return headers;
                    }

                    @Override
                    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                        Map<String, String> map = new android.support.v4.util.ArrayMap<String, String>();
                        map.put("order_id", order_id_new);
                        map.put("star_count", star_point + "");
                        map.put("content", pj_msg);
                        return map;
                    }
                };
                stringRequest.setTag("pj");
                // The same 10000 ms timeout, 3 retries and 2.0 multiplier as the other requests;
                // retries can post the same comment again if the server handled an earlier
                // attempt.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
                requestQueue.add(stringRequest);
                break;
            case R.id.tv_close_leter:
                System.out.println("稍后评价支付成功的确定按钮");
                Intent intent_mainListOrder = new Intent(PaySuccessActivity.this, MainActivity.class);
                startActivity(intent_mainListOrder);
                break;
            case R.id.tv_qianshu:
            case R.id.tv_qianshu_scy:
                // Both agreement-signing links open the same agreement list.
                Intent intent_qianshu = new Intent(PaySuccessActivity.this, MyAgreeMentActivity.class);
                startActivity(intent_qianshu);
                break;
            case R.id.tv_view_detail:
                // Only a week value of exactly "1" opens the draw page; null, empty or any other
                // value, including a reply not yet received, opens the not-won page.
                if (!TextUtils.isEmpty(week) && "1".equals(week)) {
                    Intent intent_lottery_draw = new Intent(PaySuccessActivity.this, LotteryDrawActivity.class);
                    startActivity(intent_lottery_draw);
                } else {
                    Intent intent_lk = new Intent(PaySuccessActivity.this, LuckUnwonActivity.class);
                    startActivity(intent_lk);
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            // Returning false without calling super keeps the back key from reaching the
            // Activity's default handling, so this screen is left through its buttons rather than
            // the back key.
            case KeyEvent.KEYCODE_BACK:
                return false;


        }
        // Every other key gets the normal Activity handling.
        return super.onKeyDown(keyCode, event);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
