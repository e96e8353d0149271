/*
 * Shows one order from a 4S shop. onCreate reads the order id and the status text from the
 * launching Intent, chooses the detail type, and decides whether the pay/cancel button bar is
 * visible. getDataInfo then fetches the order detail with the stored cookie and fills the bound
 * views. The fetched actual fare is kept in orderAmt, which the continue-paying button passes to
 * Checkout_Activity along with srv_order_id. The cancel button asks for confirmation in a dialog,
 * then calls the cancel endpoint and closes the screen on success or on a network error.
 */
package com.ixdatec.main.shop_4s.order;

import android.content.Intent;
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
import com.ixdatec.entity.AscOrderBean;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AscOrderDetailActivity extends AppCompatActivity {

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
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_buypeopel)
    TextView tvBuypeopel;
    @BindView(R.id.tv_yuPhone)
    TextView tvYuPhone;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.all_pay)
    TextView allPay;
    @BindView(R.id.r_money)
    RelativeLayout rMoney;
    @BindView(R.id.tv_dingjin)
    TextView tvDingjin;
    @BindView(R.id.r_ding)
    RelativeLayout rDing;
    @BindView(R.id.tv_weikuan)
    TextView tvWeikuan;
    @BindView(R.id.r_wei)
    RelativeLayout rWei;
    @BindView(R.id.l)
    LinearLayout l;
    @BindView(R.id.tv_all_money)
    TextView tvAllMoney;
    @BindView(R.id.r_toatl)
    RelativeLayout rToatl;
    @BindView(R.id.tv_dingkou)
    TextView tvDingkou;
    @BindView(R.id.r_di_kou)
    RelativeLayout rDiKou;
    @BindView(R.id.tv_shiji_pay)
    TextView tvShijiPay;
    @BindView(R.id.r_wei_kuan)
    RelativeLayout rWeiKuan;
    @BindView(R.id.l_zong)
    LinearLayout lZong;
    @BindView(R.id.zhifu_quxiao)
    Button zhifuQuxiao;
    @BindView(R.id.zhifu_jixu)
    Button zhifuJixu;
    @BindView(R.id.ll_zhifu_bts)
    LinearLayout llZhifuBts;
    /**
     * Status text passed by the caller. It is shown in tvZhifutype and compared with "待支付" to pick
     * the pending-payment mode. A missing extra makes it null, and setText shows null as an empty
     * label.
     */
    private String order_msg = "";
    /**
     * Order id from the Intent extra. It is appended as is to both the detail URL and the cancel
     * URL, and sent as orderId to checkout.
     */
    protected String srv_order_id;
    /**
     * Value of the type query parameter: "4s-pay-order" for a pending-payment order, otherwise
     * "4s-order".
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asc_order_detail);
        // Must follow setContentView and come before any use of the bound views; until it runs,
        // every @BindView field is still null.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            srv_order_id = getIntent().getStringExtra("srv_order_id");
            order_msg = getIntent().getStringExtra("order_msg");
            // Putting the constant first keeps a null order_msg from throwing. Only the exact
            // pending-payment text shows the button bar; any other status, or null, hides it and
            // requests "4s-order".
            if ("待支付".equals(order_msg)) {
                type = "4s-pay-order";
                llZhifuBts.setVisibility(View.VISIBLE);
            } else {
                llZhifuBts.setVisibility(View.GONE);
                type = "4s-order";
            }
        }
        // Runs after the Intent branch so the label shows the same text that chose the mode.
        // getDataInfo must come after it because it reads type and srv_order_id.
        setText(tvZhifutype, order_msg);
        getDataInfo();
    }

    /**
     * Single handler for all three click targets. The binding class forwards each view's click
     * here through a debouncing listener, and the switch dispatches on the view id.
     */
    @OnClick({R.id.desc_backimage, R.id.zhifu_quxiao, R.id.zhifu_jixu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.desc_backimage:
                finish();
                break;
            case R.id.zhifu_quxiao:
                cancelOrder();
                break;
            case R.id.zhifu_jixu:
                // orderAmt stays "" until the detail response has been parsed, so tapping before
                // then sends an empty payAmt.
                Intent intent = new Intent(this, Checkout_Activity.class);
                intent.putExtra("payAmt", orderAmt);
                intent.putExtra("orderId", srv_order_id);
                intent.putExtra("payType", "life");
                intent.putExtra("order_type_topay", "ASBY");
                startActivity(intent);
                break;
        }
    }

    /**
     * Only confirm() sends the cancel request; cancel() does nothing and the screen stays open.
     */
    private void cancelOrder() {
        MyDiaLog.getInstens().showCancelDiaLog(this, "是否确认取消订单", new SelectInterface() {

            @Override
            public void confirm() {
                String url_calcel = "https://api.carservice.example/" +
                        "/api/order/cancelOrder.json?payOrderId=" + srv_order_id;
                Log.i("cx", "url_calcel=" + url_calcel);

                // The cookie is stored as a serialized string under "cookie2" and turned back into
                // a header map here; getDataInfo reads the same key.
                Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));

                VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "ss_cancel", url_calcel, map, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String result) {
                        Log.i("cx", "取消订单返回：" + result);
                        try {
                            JSONObject jsonUrl = new JSONObject(result);
                            boolean success = jsonUrl.getBoolean("success");
                            // Only success == true shows the toast and closes the screen. A false
                            // flag leaves the screen as it is, and malformed JSON is only logged.
                            if (success) {
                                ToastUtils.showToast(AscOrderDetailActivity.this, "取消成功");
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        // A network error also closes the screen after the toast, unlike a false
                        // success flag.
                        ToastUtils.showToast(AscOrderDetailActivity.this, "取消订单错误");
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
     * Builds the request from srv_order_id and type, so onCreate must set both first. The views
     * are filled in the response callback, not in this method.
     */
    public void getDataInfo() {
        String url = "https://api.carservice.example/" +
                "/api/order/order_detail.json?orderId=" + srv_order_id + "&type=" + type;
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "draw", url,
                map, new VolleyRequest() {

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    protected void onMyResponse(String result) {

                        try {
                            // Hiding the loading dialog before parsing means every response
                            // dismisses it, including one with a false success flag. The catch
                            // below hides it as well.
                            UIHelper.hideDialogForLoading();
                            System.out.println("请求的数据asc："+result);
                            JSONObject job = new JSONObject(result);
                            boolean success = job.getBoolean("success");
                            if (success) {
                                // The body is parsed twice: once as a JSONObject for the success
                                // flag, then into AscOrderBean for the fields.
                                AscOrderBean ascOrderBean = GsonUtil.fromJson(result, AscOrderBean.class);
                                AscOrderBean.DataBean data = ascOrderBean.getData();
                                // Without a data object or its orderDetail, nothing is shown;
                                // every view stays blank and orderAmt stays "".
                                if (data == null || data.getOrderDetail() == null) {
                                    return;
                                }
                                AscOrderBean.DataBean.OrderDetailBean orderDetailBean = data.getOrderDetail();
                                // Appending "" turns any value, numbers included, into text. A
                                // null value becomes the text "null" and is displayed, because
                                // setText only blanks empty strings.
                                setText(srvOrderId, data.getOrderId() + "");
                                setText(orderTime, data.getOrderTime());
                                setText(orderName, data.getShopName() + "");
                                setText(tvServicePrice, "￥" + data.getOrderActualFare());
                                // Kept as text for the continue-paying Intent; the same actual
                                // fare is also shown in tvServicePrice and tvShijiPay.
                                orderAmt = data.getOrderActualFare()+"";

                                String goodsImg = orderDetailBean.getGoodsImg();

                                // relative image paths are resolved against the API host
                                if (!TextUtils.isEmpty(goodsImg) && !goodsImg.contains("http")) {
                                    // For example, "upload/a.jpg" is appended to the host prefix.
                                    // A value containing "http" anywhere is used unchanged, and an
                                    // empty or null value skips the prefix.
                                    goodsImg = "http://api.carservice.example/" + goodsImg;
                                }
                                // no_photo_xiao is passed for both of the loader's drawable
                                // arguments.
                                ImageLoaderUtils.setImageLoader(AscOrderDetailActivity.this, goodsImg, ivSnapProductName, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                                setText(tvName, orderDetailBean.getGoodsName() + "");
                                setText(tvDesc, orderDetailBean.getGoodsSpecs() + "");
                                setText(tvPrice, orderDetailBean.getActualAmount() + "");
                                setText(tvNumber, "X" + orderDetailBean.getCount());
                                setText(tvBuypeopel, "" + data.getCustomer());
                                setText(tvYuPhone, "" + data.getTel());
                                setText(tvAdress, "" + data.getShopAddress());

                                // This group shows the total, earnest and tail fares; the next
                                // group shows the order total, the coupon deduction and the actual
                                // payment.
                                setText(allPay, "￥" + data.getTotalFare());
                                setText(tvDingjin, "￥" + data.getEarnestFare());
                                setText(tvWeikuan, "￥" + data.getTailFare());

                                setText(tvAllMoney, "￥" + data.getOrderTotalFare());
                                setText(tvDingkou, "￥" + data.getOrderCouponFare());
                                setText(tvShijiPay, "￥" + data.getOrderActualFare());


                            }

                        } catch (Exception j) {
                            // Any failure while parsing or filling views is only logged and hides
                            // the dialog. Views filled before the failure keep their new text.
                            j.printStackTrace();
                            UIHelper.hideDialogForLoading();
                        }

                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        // On a network error, the dialog is hidden and a toast is shown; the
                        // screen stays open with empty views.
                        UIHelper.hideDialogForLoading();
                        ToastUtils.showToast(AscOrderDetailActivity.this, "获取订单详情失败");
                    }
                });
    }

    /**
     * 设置内容
     */
    protected void setText(TextView context, String content) {
        try {
            // Null or empty content clears the view instead of leaving earlier text; the catch
            // also clears it if setText throws.
            if (!TextUtils.isEmpty(content)) {
                context.setText(content);
            } else {
                context.setText("");
            }
        } catch (Exception e) {
            context.setText("");
            e.printStackTrace();
        }
    }

    /**
     * Actual fare of the loaded order as text. It is "" until getDataInfo succeeds and is read by
     * the continue-paying click.
     */
    private String orderAmt = "";

}
