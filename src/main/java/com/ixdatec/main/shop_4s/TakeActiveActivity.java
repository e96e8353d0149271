/*
 * Shows one offer passed in by the launching screen, lets the user pick a ticket count, shows the
 * running total and places an order. onCreate reads the "bean" extra into fields and renders the
 * title, prices and image. The stepper handlers in onClick read the count back from tvTicketNum
 * and recompute the total from the bean's prices. createOrder sends the count and offer data to
 * the server. On success it opens checkout with the amount and pay id the server returns, not the
 * total shown here.
 */
package com.ixdatec.main.shop_4s;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.entity.DriverDetail;
import com.ixdatec.entity.TakeOrder;
import com.ixdatec.main.shop_4s.vip.RuleVipActivity;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeActiveActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.iv_snapProductName)
    ImageView ivSnapProductName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_plus)
    ImageView ivPlus;
    @BindView(R.id.tv_ticket_num)
    TextView tvTicketNum;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.tv_shengming)
    TextView tvShengming;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_vip_price)
    TextView tvVipPrice;
    @BindView(R.id.tv_buy_price)
    TextView tvBuyPrice;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    /**
     * Set once in onCreate; every later price and shop lookup reads it.
     */
    private DriverDetail.DataBean bean = null;
    /**
     * A value of 1 selects the member price wherever a usable VIP price exists.
     */
    private int isMember = 0;
    /**
     * These are built with "" + value, so a null from the bean becomes the text "null".
     */
    private String id = "";
    private String shopName = "";
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_active);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Read as a Serializable extra under the key "bean".
            bean = (DriverDetail.DataBean) intent.getSerializableExtra("bean");
            tvName.setText(bean.getTitle());
            shopName = "" + bean.getShopName();
            tvPrice.setText("" + bean.getPrice());
            id = "" + bean.getId();
            isMember = bean.getIsMember();
            // String form of the VIP price, used only to test whether one is set.
            String vipPrice = "" + bean.getVipPrice();
            phone = "" + bean.getTel();
            if (isMember == 1) {
                // A member sees the VIP price only when its text is not empty, "0" or "null";
                // otherwise everyone pays the regular price. Example: price 100, VIP price 80,
                // member gives the label "(会员价￥80)" and the total "￥80.0". The * 1.0 makes the
                // value a double, hence the decimal.
                if (!TextUtils.isEmpty(vipPrice) && !"0".equals(vipPrice) && !"null".equals(vipPrice)) {
                    tvVipPrice.setText("(会员价￥" + vipPrice + ")");
                    tvVipPrice.setVisibility(View.VISIBLE);
                    tvBuyPrice.setText("￥" + bean.getVipPrice() * 1.0);
                } else {
                    tvBuyPrice.setText("￥" + bean.getPrice() * 1.0);
                    tvVipPrice.setVisibility(View.GONE);
                }
            } else {
                tvBuyPrice.setText("￥" + bean.getPrice() * 1.0);
                tvVipPrice.setVisibility(View.GONE);
            }

            // A relative image path gets the fixed server base put in front. An empty path loads
            // no image.
            String imgUrl = bean.getTitleImgUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                if (!imgUrl.contains("http")) {
                    imgUrl = "http://api.autoshop.example/" + imgUrl;
                }
                ImageLoaderUtils.setImageCircleLoader(this, imgUrl, ivSnapProductName, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
            }

        }
    }

    @OnClick({R.id.backimage, R.id.tv_sure, R.id.iv_plus, R.id.iv_add, R.id.tv_shengming})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_sure:
                createOrder();
                break;
            // Lowers the count but never below 1: from 1 it drops to 0 and is reset to 1. The
            // count lives only in the text view, so it is parsed from there each time.
            case R.id.iv_plus:
                String plus = tvTicketNum.getText().toString();
                int num = Integer.parseInt(plus);
                num = num - 1;
                if (num == 0) {
                    num = 1;
                }
                tvTicketNum.setText("" + num);

                String vipPrice = "" + bean.getVipPrice();


                // Same price rule as in onCreate, multiplied by the count. Example: member, VIP
                // price 80, count 3 gives "￥240.0".
                if (isMember == 1) {
                    if (!TextUtils.isEmpty(vipPrice) && !"0".equals(vipPrice) && !"null".equals(vipPrice)) {
                        tvBuyPrice.setText("￥" + bean.getVipPrice() * 1.0 * num);
                    } else {
                        tvBuyPrice.setText("￥" + bean.getPrice() * 1.0 * num);
                    }
                } else {
                    tvBuyPrice.setText("￥" + bean.getPrice() * 1.0 * num);
                }





                break;
            // Raises the count by 1 with no upper limit, then recomputes the total the same way.
            case R.id.iv_add:
                String plus1 = tvTicketNum.getText().toString();
                int num1 = Integer.parseInt(plus1);
                num1 = num1 + 1;
                tvTicketNum.setText("" + num1);

                String vipPrice1 = "" + bean.getVipPrice();

                if (isMember == 1) {
                    if (!TextUtils.isEmpty(vipPrice1) && !"0".equals(vipPrice1) && !"null".equals(vipPrice1)) {
                        tvBuyPrice.setText("￥" + bean.getVipPrice() * 1.0 * num1);
                    } else {
                        tvBuyPrice.setText("￥" + bean.getPrice() * 1.0 * num1);
                    }
                } else {
                    tvBuyPrice.setText("￥" + bean.getPrice() * 1.0 * num1);
                }


                break;
            // Opens the rule page for this offer's shop, passing a fixed title and ruleId.
            case R.id.tv_shengming:
                Intent intent = new Intent(this, RuleVipActivity.class);
                intent.putExtra("shopId", "" + bean.getShopId());
                intent.putExtra("title", "免责声明");
                intent.putExtra("ruleId", "2");
                startActivity(intent);
                break;
        }
    }



    /**
     * Builds the order from the current count text and the bean values stored in onCreate. It
     * posts the order with the saved cookies under request tag "dlst".
     */
    public void createOrder() {


        String ticket = tvTicketNum.getText().toString();

        Map<String, String> params = new ArrayMap<>();
        params.put("id", id);
        params.put("ticketNum", ticket);
        // mobile is filled from the bean's tel value.
        params.put("mobile", phone);
        params.put("platForm", "android");
        params.put("shopName", shopName);

        String cookie = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> map = SerialUtils.toMap(cookie);
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "dlst",
                "https://api.autoshop.example//api/auto_4s/selfDriverTour/add_order.json", params, map, new VolleyRequest() {
                    @Override
                    protected void onMyErrorResponse(VolleyError volleyError) {
                        // Network or HTTP errors only show a toast; no state changes.
                        Toast.makeText(TakeActiveActivity.this, "下单失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onMyResponse(String s) {
                        try {
                            Log.d("dss", s.toString());
                            JSONObject jsonObject = new JSONObject(s);
                            boolean success = jsonObject.getBoolean("success");
                            // On success the reply is parsed again as a TakeOrder. Checkout opens
                            // only when both it and its data object are present, with payType
                            // "driver" and a fixed order type.
                            if (success) {
                                Log.d("dst", s.toString());
                                final TakeOrder takeOrder = GsonUtil.fromJson(s, TakeOrder.class);
                                if (takeOrder != null) {
                                    TakeOrder.DataBean data1 = takeOrder.getData();
                                    if (data1 != null) {
                                        // The amount sent to checkout is the server's totalAmt,
                                        // not the text in tvBuyPrice.
                                        String totalAmt = "" + data1.getTotalAmt();
                                        String payId = data1.getPayId();
                                        Intent toPay = new Intent(TakeActiveActivity.this, Checkout_Activity.class);
                                        toPay.putExtra("payAmt", totalAmt);
                                        toPay.putExtra("orderId", payId);
                                        toPay.putExtra("payType", "driver");
                                        toPay.putExtra("order_type_topay", "ASGOS");
                                        startActivity(toPay);
                                    }
                                }
                            } else {
                                //失败了！
                                if (jsonObject.has("msg")) {
                                    // A failed reply shows the server's msg when it has one. With
                                    // no msg, nothing visible happens.
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(TakeActiveActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON, or that lacks "success", ends up
                            // here and is only logged.
                            Log.d("ssa", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
    }
}
