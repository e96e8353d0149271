/*
 * Shows one order's detail screen. onCreate reads the order id and status text from the launching
 * Intent, then uses the status to pick which button row to show and which request type to send.
 * getDataInfo then fetches the order over Volley with the stored cookie map and fills the bound
 * views. The fetched amount is kept in orderAmt so the continue-payment button can pass it to
 * Checkout_Activity. cancelOrder and the phone-dialing path are reached only through onClick.
 * orderAmt stays "" until a successful fetch, so checkout opened before the response arrives
 * receives an empty amount.
 */
package com.ixdatec.main.shop_4s.driver;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.entity.DriverOrderDetail;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代驾订单详情
 */
public class DriverOrderDetailActivity extends AppCompatActivity {
    @BindView(R.id.desc_backimage)
    ImageView descBackimage;
    @BindView(R.id.tv_zhifutype)
    TextView tvZhifutype;
    @BindView(R.id.srv_order_id)
    TextView srvOrderId;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.order_name)
    TextView orderName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_service_price)
    TextView tvServicePrice;
    @BindView(R.id.iv_snapProductName)
    ImageView ivSnapProductName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_yuPhone)
    TextView tvYuPhone;
    @BindView(R.id.tv_lingPhone)
    TextView tvLingPhone;
    @BindView(R.id.all_pay)
    TextView allPay;
    @BindView(R.id.r_money)
    RelativeLayout rMoney;
    @BindView(R.id.youhuijuan_pay)
    TextView youhuijuanPay;
    @BindView(R.id.r_youhuijuan)
    RelativeLayout rYouhuijuan;
    @BindView(R.id.cash_pay)
    TextView cashPay;
    @BindView(R.id.r_cash)
    RelativeLayout rCash;
    @BindView(R.id.baoxian_pay)
    TextView baoxianPay;
    @BindView(R.id.ll_baoxian)
    RelativeLayout llBaoxian;
    @BindView(R.id.tv_chaojidikou)
    TextView tvChaojidikou;
    @BindView(R.id.rl_chaojidikou)
    RelativeLayout rlChaojidikou;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.real_pay)
    TextView realPay;
    @BindView(R.id.r_shijizhifu)
    RelativeLayout rShijizhifu;
    @BindView(R.id.l)
    LinearLayout l;
    @BindView(R.id.zhifu_quxiao)
    Button zhifuQuxiao;
    @BindView(R.id.zhifu_jixu)
    Button zhifuJixu;
    @BindView(R.id.ll_zhifu_bts)
    LinearLayout llZhifuBts;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.ll_banpen)
    LinearLayout llBanpen;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.lin_lingdui)
    LinearLayout linLingdui;

    //支付金额
    private String orderAmt = "";
    /**
     * Holds the status text from the Intent; it is shown as-is and decides both the visible button
     * row and the request type.
     */
    private String order_msg = "";
    protected String srv_order_id;//订单号，用于查询、支付和取消订单
    protected String zhifu_type;

    /**
     * Sent as the type query parameter. It is set in onCreate before getDataInfo runs:
     * "4s-pay-order" for status 待支付 and "4s-order" for any other status.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_order_detail);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            srv_order_id = getIntent().getStringExtra("srv_order_id");
            zhifu_type = getIntent().getStringExtra("zhifu_type");
            order_msg = getIntent().getStringExtra("order_msg");
            // Appending "" turns a missing extra into the text "null" instead of passing null to
            // setText.
            tvZhifutype.setText(order_msg + "");
            // For 待支付 the pay row shows and the evaluation row hides; for 待评价 only the evaluation
            // row shows; any other status hides both rows.
            if ("待支付".equals(order_msg)) {
                llZhifuBts.setVisibility(View.VISIBLE);
                llBanpen.setVisibility(View.GONE);
                type = "4s-pay-order";
            } else {
                llZhifuBts.setVisibility(View.GONE);
                type = "4s-order";
            }
            // This check runs after the first one, so its else branch also keeps the evaluation
            // row hidden for 待支付.
            if ("待评价".equals(order_msg)) {
                llZhifuBts.setVisibility(View.GONE);
                llBanpen.setVisibility(View.VISIBLE);
            } else {
                llBanpen.setVisibility(View.GONE);
            }
        }
        // The request URL is built from srv_order_id and type, so this call has to come after both
        // are read.
        getDataInfo();
    }

    /**
     * One handler serves all five clickable views, which the binding class wires here; it
     * dispatches on the clicked view's id.
     */
    @OnClick({R.id.desc_backimage, R.id.zhifu_quxiao, R.id.zhifu_jixu, R.id.tv_sure, R.id.lin_lingdui})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.desc_backimage:
                finish();
                break;
            case R.id.zhifu_quxiao://取消订单
                cancelOrder();
                break;
            case R.id.zhifu_jixu://继续支付
                // Checkout receives the amount saved by the last successful detail fetch, the
                // order id and the fixed payType "life".
                Intent intent = new Intent(this, Checkout_Activity.class);
                intent.putExtra("payAmt", orderAmt);
                intent.putExtra("orderId", srv_order_id);
                intent.putExtra("payType", "life");
                //待支付传递ASBY
                intent.putExtra("order_type_topay", "ASBY");
                startActivity(intent);
                break;
            case R.id.tv_sure://评价
                Intent intent1 = new Intent(this, DriverCommentActivity.class);
                intent1.putExtra("orderId", srv_order_id);
                startActivity(intent1);
                break;
            case R.id.lin_lingdui:
                // The number is read back from the displayed text, so it is whatever getDataInfo
                // last wrote there, or the layout's text if the fetch has not filled it.
                final String tel = tvLingPhone.getText().toString();
                // Dialing happens only after the user confirms; cancel does nothing.
                MyDiaLog.getInstens().showContentDiaLog(this, "", "确定拨打" + tel, new SelectInterface() {
                    @Override
                    public void confirm() {
                        callPhone(tel);
                    }

                    @Override
                    public void cancel() {

                    }
                });

                break;
        }
    }

    /**
     * 启动拨号界面
     *
     * @param phone_number
     */
    public void callPhone(String phone_number) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone_number);
        intent.setData(data);
        startActivity(intent);
    }

    //取消订单
    private void cancelOrder() {
        // The cancel request is sent only when the user confirms this dialog, and the cookie map
        // is read from preferences at that moment.
        MyDiaLog.getInstens().showCancelDiaLog(this, "是否确认取消订单", new SelectInterface() {
            @Override
            public void confirm() {
                String url_calcel = "https://api.autoservice.example//api/order/cancelOrder.json?payOrderId=" + srv_order_id;
                Log.i("cx", "url_calcel=" + url_calcel);
                Map<String, String> params_calcel = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
                VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "ss_cancel", url_calcel, params_calcel, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String jsonStr) {
                        Log.i("cx", "取消订单返回：" + jsonStr);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            boolean success = jsonObject.getBoolean("success");
                            // On success the screen toasts and closes. A false success flag leaves
                            // it open with no message, and a parse error is only printed.
                            if (success) {
                                ToastUtils.showToast(DriverOrderDetailActivity.this, "取消成功");
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        ToastUtils.showToast(DriverOrderDetailActivity.this, "取消订单错误");
                        finish();
                    }
                });
            }

            @Override
            public void cancel() {

            }
        });

    }

    /**
     * Fetches the order detail using the cookie map from preferences, with "{}" used when no
     * cookie is stored. It fills the views only when the response's success flag is true and the
     * parsed data is present.
     */
    public void getDataInfo() {
        String requestUrl = "https://api.autoservice.example//api/order/order_detail.json?orderId=" + srv_order_id + "&type=" + type;
        Map<String, String> params = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "draw", requestUrl, params, new VolleyRequest() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            protected void onMyResponse(String jsonStr) {
                try {
                    // The loading dialog is hidden on every path: successful response, exception
                    // while handling it, and network error.
                    UIHelper.hideDialogForLoading();
                    System.out.println("请求的数据s：" + jsonStr);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (jsonObject.has("data")) {
                        jsonObject.getJSONObject("data");
                    }
                    // If success is false, every field keeps its layout text and orderAmt stays
                    // "".
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // The whole response is parsed a second time with Gson into
                        // DriverOrderDetail; the JSONObject above serves only for the success
                        // check.
                        DriverOrderDetail driverModel = GsonUtil.fromJson(jsonStr, DriverOrderDetail.class);
                        if (driverModel != null && driverModel.getData() != null) {
                            setText(srvOrderId, driverModel.getData().getGosOrderId() + "");//订单编号
                            setText(orderTime, Tools.parseDate8(driverModel.getData().getOrderTime()) + "");//下单日期
                            setText(tvTime, Tools.parseDate8(driverModel.getData().getGatherTime()) + "");
                            setText(orderName, driverModel.getData().getShopName() + "");//商家名称
                            setText(tvYuPhone, driverModel.getData().getMobile() + "");//预约手机号
                            setText(tvLingPhone, driverModel.getData().getActConcact() + "");//领用手机号
                            // For example, a ticket count of 2 is shown as "X2".
                            setText(tvNumber, "X" + driverModel.getData().getTicketNum());//购买数量
                            setText(tvName, driverModel.getData().getSnapTitle());//订单名称
                            setText(tvPrice, "￥" + driverModel.getData().getSinglePrice());//订单单价
                            // The same order amount fills three views (total, service price and
                            // real pay); for example, an amount of 100 shows "￥100" in each.
                            setText(allPay, "￥" + driverModel.getData().getOrderAmt());//服务金额
                            setText(tvServicePrice, "￥" + driverModel.getData().getOrderAmt());//服务金额
                            setText(realPay, "￥" + driverModel.getData().getOrderAmt());//实际支付
                            // Stored as text so the continue-payment button can put it straight
                            // into the checkout Intent.
                            orderAmt = driverModel.getData().getOrderAmt() + "";//实际需要支付
                            String shopUrl = driverModel.getData().getImgUrl();
                            // A path without "http" in it is prefixed with the fixed server base,
                            // so "img/a.jpg" becomes base plus "img/a.jpg". Empty values and full
                            // addresses pass through unchanged.
                            if (!TextUtils.isEmpty(shopUrl) && !shopUrl.contains("http")) {
                                shopUrl = "http://api.autoservice.example/" + shopUrl;
                            }
                            // The no_photo_xiao drawable is passed for both of the last two image
                            // arguments.
                            ImageLoaderUtils.setImageLoader(DriverOrderDetailActivity.this, shopUrl, ivSnapProductName, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                ToastUtils.showToast(DriverOrderDetailActivity.this, "获取订单详情失败");
            }
        });
    }

    /**
     * 设置数据
     *
     * @param textView
     * @param s        如果为空则显示 “”
     */
    protected void setText(TextView textView, String s) {
        // TextUtils.isEmpty treats null as empty, so null and "" both clear the view. If setText
        // throws, the view is cleared again in the catch block.
        try {
            if ( !TextUtils.isEmpty(s)) {
                textView.setText(s);
            } else {
                textView.setText("");
            }
        } catch (Exception e) {
            textView.setText("");
            e.printStackTrace();
        }
    }

}
