/*
 * Shows the screen after an order is paid. It reads the order id and type from the launching
 * intent, fetches the paid amount from the pay_point endpoint, and sets which buttons and panels
 * are visible. Volley responses pass through a Handler, which fills in the message text and
 * records the order type returned by the server. Clicks then use the shared order_id_new and
 * orderType fields to open a report page, the comment page, the VIP page or the main screen, or to
 * POST a star rating with review text. Both requests send the saved cookie2 map as a Cookie
 * header.
 */
package com.ixdatec.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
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
import com.ixdatec.R;
import com.ixdatec.main.MainActivity;
import com.ixdatec.main.cusvip.AddVipActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.RatingBar;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//用于支付成功，显示订单号码
public class AtcPaySuccessActivity extends BaseActivityNoGesture implements View.OnClickListener {

    private TextView tv_close, tv_sure, tv_close_leter;
    private TextView tv_showmsg, tv_msg;// 支付成功的描述
    private TextView tv_showmsg_zds, tv_pl_latter, tv_pl_now;//展示名车维护报告
    private String order_id, order_type_topay;// 订单号码和订单类型
    private ScrollView scrollView;
    private EditText et_pj;
    private RatingBar bar_star;
    /**
     * Star count sent with a review. It starts at 5 to match bar_star.setStar(5) and is
     * overwritten on every rating change, so submitting without touching the bar sends 5.0.
     */
    private float star_point = 5;

    /**
     * In fetchData, ll_fbpj is shown only for SVR ids or shop orders, and ll_pl is hidden in every
     * branch.
     */
    private LinearLayout ll_pl, ll_fbpj;

    private ImageView huiyuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atc_pay_success);
        initView();
    }

    /**
     * Finds every view and attaches listeners before calling fetchData, because fetchData changes
     * the visibility of views found here.
     */
    private void initView() {


        tv_showmsg_zds = (TextView) findViewById(R.id.tv_showmsg_zds);
        // Stays hidden unless the intent's order type or the server's orderType is one that shows
        // the report link.
        tv_showmsg_zds.setVisibility(View.GONE);
        tv_showmsg_zds.setOnClickListener(this);//展示名车维护报告
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tv_close_leter = (TextView) findViewById(R.id.tv_close_leter);
        tv_close_leter.setOnClickListener(this);
        tv_showmsg = (TextView) findViewById(R.id.tv_showmsg);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        et_pj = (EditText) findViewById(R.id.et_pj);

        bar_star = (RatingBar) findViewById(R.id.bar_star);
        bar_star.setStar(5);
        bar_star.setmClickable(true);
        bar_star.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                star_point = RatingCount;
            }
        });


        ll_pl = (LinearLayout) findViewById(R.id.ll_pl);
        huiyuan = (ImageView) findViewById(R.id.huiyuan);
        ImageLoaderUtils.setImageLoader(AtcPaySuccessActivity.this, R.drawable.huiyuan, huiyuan, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
        huiyuan.setOnClickListener(this);

        ll_fbpj = (LinearLayout) findViewById(R.id.ll_fbpj);
        tv_pl_latter = (TextView) findViewById(R.id.tv_pl_latter);
        tv_pl_latter.setOnClickListener(this);
        tv_pl_now = (TextView) findViewById(R.id.tv_pl_now);
        tv_pl_now.setOnClickListener(this);


        fetchData();
    }

    /**
     * Order id with everything from the first underscore onward removed. It is used in the
     * pay_point URL, the report intents, the comment page and the review POST, and stays empty if
     * no order_id extra arrived.
     */
    private String order_id_new = "";

    private void fetchData() {
        //取得传值过来的订单号码
        if (getIntent().getStringExtra("order_id") != null) {
            order_id = getIntent().getStringExtra("order_id");
            order_type_topay = getIntent().getStringExtra("order_type_topay");
            // The maintenance order types smby, ddby and ddby4s make the report link visible.
            if (order_type_topay.equals("smby")||order_type_topay.equals("ddby")||order_type_topay.equals("ddby4s")){
                tv_showmsg_zds.setVisibility(View.VISIBLE);
            }else {
                tv_showmsg_zds.setVisibility(View.GONE);
            }

            // Service ids containing SVR and shop orders hide the confirm button and show the
            // review choice panel instead.
            if (order_id.contains("SVR") || order_type_topay.equals("shop") || order_type_topay.equals("shop2")) {
                tv_sure.setVisibility(View.GONE);
                ll_pl.setVisibility(View.GONE);
                ll_fbpj.setVisibility(View.VISIBLE);
            } else {
                tv_sure.setVisibility(View.VISIBLE);
                ll_pl.setVisibility(View.GONE);
                ll_fbpj.setVisibility(View.GONE);
            }

            // split keeps only the part before the first underscore, e.g. "A100_2" becomes "A100"
            // and "A_B_C" becomes "A".
            if (order_id.contains("_")) {
                order_id_new = order_id.split("_")[0];
            } else {
                order_id_new = order_id;
            }

            //动态加载积分的数据
            String url = "https://api.carservice.example//api/order/pay_point.json?orderId=" + order_id_new;

            // The raw body is not parsed here; it is handed to the handler as what 0, where the
            // JSON is read.
            StringRequest loginRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String jsonObject) {
                    System.out.println("支付成功请求到的数据是：" + jsonObject);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = jsonObject;
                    handler.sendMessage(msg);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On a network error the amount line is cleared and the generic prompt shown,
                    // the same result as a response whose success flag is false.
                    tv_msg.setText("");
                    tv_showmsg.setText("点击确认可继续体验环球名车的其他服务");
                }
            }) {
                // Joins the saved cookie map into one header value separated by semicolons with no
                // spaces. For entries k1=v1 and k2=v2 it reads k1=v1;k2=v2, in the map's iteration
                // order. An empty saved map gives an empty Cookie value.
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map1 = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                    ArrayMap<String, String> map = new ArrayMap<String, String>();
                    StringBuilder v = new StringBuilder();
                    String str_v = "";
                    for (Map.Entry<String, String> es : map1.entrySet()) {
                        v.append(str_v);
                        v.append(es.getKey() + "=" + es.getValue());
                        str_v = ";";
                    }
                    map.put("Cookie", v.toString());
                    return map;
                }

                ;
            };
            // The tag lets the queue cancel this request by tag with cancelAll.
            loginRequest.setTag("pay_success");
            // Volley grows the timeout by timeout times multiplier after each failure: 10000 ms,
            // then 30000, 90000 and 270000 ms, for up to three retries.
            loginRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2));
            MyApplication.mQueue.add(loginRequest);
        } else {
            tv_msg.setText("");
            tv_showmsg.setText("点击确认可继续体验环球名车的其他服务");
        }
    }

    /**
     * Created as an activity field with the no-argument constructor, so it binds to the main
     * thread's looper and handleMessage can update views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    try {
                        // A malformed body or a missing key throws JSONException, which is only
                        // printed, leaving the message views as they were.
                        JSONObject jsonObjectall = new JSONObject((String) msg.obj);
                        boolean success = jsonObjectall.getBoolean("success");
                        if (success) {
                            JSONObject jsonObject = jsonObjectall.getJSONObject("data");
                            // These values are not kept, but getString throws if orderName or
                            // addCost is absent, which skips the amount text below.
                            jsonObject.getString("orderName");
                            String payAmt = jsonObject.getString("payAmt");
                            jsonObject.getString("addCost");
                            tv_msg.setText("您的订单编号为:" + order_id_new + "的环球订单已成功支付金额" + payAmt + "元，十分感谢您使用环球名车.");
                            // Stored so that a later tap on the report link picks the report page.
                            // "bp" also shows that link even when the intent's order type did not.
                            orderType = jsonObject.getString("orderType");//获取订单的类型
                            if (orderType.equals("bp")) {
                                tv_showmsg_zds.setVisibility(View.VISIBLE);
                            }

                        } else {
                            tv_msg.setText("");
                            tv_showmsg.setText("点击确认可继续体验环球名车的其他服务");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Expects a body whose data object has service_type. The value 钣喷 opens the Banp
                // report page, and any other value opens the Zheng_Duan page, both given the
                // stripped order id.
                case 1:
                    try {
                        JSONObject jsonObjectall1 = new JSONObject((String) msg.obj);
                        JSONObject jsonObjectall = jsonObjectall1.getJSONObject("data");

                        //根据服务类型选择报告页面
                        String fwlx = jsonObjectall.getString("service_type");
                        Intent intent;
                        if (fwlx.equals("钣喷")) {
                            intent = new Intent(AtcPaySuccessActivity.this, Banp_Report_Activity.class);
                        } else {
                            intent = new Intent(AtcPaySuccessActivity.this, Zheng_Duan_Activity.class);
                        }
                        intent.putExtra("order_id", order_id_new);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Empty until the pay_point response arrives, so a report tap before then always opens the
     * Zheng_Duan page.
     */
    private String orderType = "";//订单的类型

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage://后退键
                System.out.println("支付成功的确定按钮");
                startActivity(new Intent(AtcPaySuccessActivity.this, MainActivity.class));
                break;

            case R.id.tv_showmsg_zds://查看名车维护报告
                // Requires a non-empty order id. Otherwise only a toast is shown and no page
                // opens.
                if (order_id != null && !order_id.equals("") && order_id.length() != 0) {

                    if (order_id.contains("_")) {
                        order_id_new = order_id.split("_")[0];
                    } else {
                        order_id_new = order_id;
                    }

                    Intent intent1;
                    // Chooses the report page from the server's orderType, not from the intent's
                    // order type.
                    if (orderType.equals("bp")) {
                        intent1 = new Intent(AtcPaySuccessActivity.this, Banp_Report_Activity.class);
                    } else {
                        intent1 = new Intent(AtcPaySuccessActivity.this, Zheng_Duan_Activity.class);
                    }
                    intent1.putExtra("order_id", order_id_new);
                    startActivity(intent1);
                } else {
                    MyToast.replaceToast(AtcPaySuccessActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_pl_latter://稍后评价

                // Broadcasts action COM.INFOR with flag AtcPaySuccessActivity before opening the
                // main screen on its order tab via main_type OrderActivity.
                Intent intent = new Intent();
                intent.setAction("COM.INFOR");
                intent.putExtra("flag", "AtcPaySuccessActivity");
                sendBroadcast(intent);

                Intent intent1 = new Intent(AtcPaySuccessActivity.this, MainActivity.class);
                intent1.putExtra("main_type", "OrderActivity");
                startActivity(intent1);
                break;
            case R.id.tv_pl_now://立即评价
                Intent intent2 = new Intent(AtcPaySuccessActivity.this, Comment_Activity.class);
                // Uses order_id_new as set by fetchData, so it is empty if the screen was opened
                // without an order id.
                intent2.putExtra("orderNo", order_id_new);
                startActivity(intent2);
                break;
            case R.id.huiyuan:
                startActivity(new Intent(AtcPaySuccessActivity.this, AddVipActivity.class));
                break;

            case R.id.tv_close://提交评价
                // The review text is read once at click time and captured as final for getParams.
                // An empty box sends an empty content value.
                final String pjnr = et_pj.getText().toString();

                if (order_id.contains("_")) {
                    order_id_new = order_id.split("_")[0];
                } else {
                    order_id_new = order_id;
                }

                // A loading dialog covers the POST. Pressing back while it shows dismisses it and
                // finishes the activity.
                UIHelper.showDialogForLoading_1(AtcPaySuccessActivity.this,
                        "正在加载...", false, new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog,
                                                 int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK && UIHelper.isShowDialog()) {
                                    dialog.dismiss();
                                    finish();
                                }
                                // Returning false leaves the key event unconsumed even after the
                                // dialog is dismissed.
                                return false;
                            }
                        });
                RequestQueue requestQueue = MyApplication.mQueue;
                // Posts the rating and review text as form parameters, with the same cookie header
                // and retry policy as the pay_point request.
                StringRequest dlquest = new StringRequest(Request.Method.POST, "https://api.carservice.example//api/insert_store_comments.json", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            boolean msg = jsonObject.getBoolean("success");
                            // Only a true success flag counts as a saved review and leads back to
                            // the main screen. A false flag or an unparsable body shows the
                            // failure toast and stays on this page.
                            if (msg) {
                                MyToast.replaceToast(AtcPaySuccessActivity.this, "评价成功，感谢您的支持", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(AtcPaySuccessActivity.this, MainActivity.class));
                            } else {
                                MyToast.replaceToast(AtcPaySuccessActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyToast.replaceToast(AtcPaySuccessActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
                        }
                        // Reached after both the success and failure paths, since the catch block
                        // completes normally, so the loading dialog is always hidden once a
                        // response arrives.
                        UIHelper.hideDialogForLoading();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network error the dialog is hidden before the toast, and the screen
                        // stays open for another attempt.
                        UIHelper.hideDialogForLoading();
                        MyToast.replaceToast(AtcPaySuccessActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> map1 = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                        ArrayMap<String, String> map = new ArrayMap<String, String>();
                        StringBuilder v = new StringBuilder();
                        String str_v = "";
                        for (Map.Entry<String, String> es : map1.entrySet()) {
                            v.append(str_v);
                            v.append(es.getKey() + "=" + es.getValue());
                            str_v = ";";
                        }
                        map.put("Cookie", v.toString());
                        return map;
                    }

                    ;

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // star_point is turned into text by string concatenation, so a 4.5 rating
                        // sends "4.5" and the default sends "5.0".
                        Map<String, String> params = new ArrayMap<String, String>();
                        params.put("order_id", order_id_new);
                        params.put("star_count", star_point + "");
                        params.put("content", pjnr);
                        return params;
                    }
                };
                dlquest.setTag("pj");
                dlquest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2));
                requestQueue.add(dlquest);
                break;
            // The confirm and later buttons only open the main screen; no review is sent.
            case R.id.tv_sure:
                System.out.println("支付成功的确定按钮");
                startActivity(new Intent(AtcPaySuccessActivity.this, MainActivity.class));
                break;
            case R.id.tv_close_leter:
                System.out.println("稍后评价支付成功的确定按钮");
                startActivity(new Intent(AtcPaySuccessActivity.this, MainActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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

    //屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses are answered with false and not passed to the superclass, so the
        // default back handling is not started from here. Other keys go through the normal path.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
