/*
 * Shows one car-care package passed in through the intent, lets the user pick a three- or
 * five-year term, a service shop and a salesman, and then places an order. Prices come from the
 * intent's model and are scaled by a per-shop discount that queryOrderInfo fetches; discounted()
 * applies it wherever a price is shown or stored in order_amt. isThreeYear, service_year and
 * order_amt are shared state that the term rows, the discount response and createOrderInfo each
 * keep in step. Buying requires login and the agreement box; createOrderInfo posts the order and
 * opens Checkout_Activity with the server's amount, id and optional instalment list.
 */
package com.ixdatec.mine.carworry;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.common.LiveInterface;
import com.ixdatec.main.bean.HuaBeiBean;
import com.ixdatec.main.protect.ProtectListActivity;
import com.ixdatec.main.xiche.CustomScrollView;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.personalinfomation.DistrictCarChildXModel;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.zixun.Web_Common_Activity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

public class CarDetailActivity extends AppCompatActivity {

    /**
     * Multiplier applied to both term prices. It stays 1.0, so prices are unchanged, until a
     * response with a discount key arrives; for example 0.9 turns 1000.0 into 900.0. A response
     * without the key leaves the previous value in place.
     */
    double discount = 1.0;

    @BindView(R.id.iv_backimg)
    ImageView ivBackimg;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.ck_three_year)
    CheckBox ckThreeYear;
    @BindView(R.id.tv_three_year)
    TextView tvThreeYear;
    @BindView(R.id.ck_five_year)
    CheckBox ckFiveYear;
    @BindView(R.id.tv_five_year)
    TextView tvFiveYear;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.iv_service)
    ImageView ivService;
    @BindView(R.id.tv_sale)
    TextView tvSale;
    @BindView(R.id.iv_sale)
    ImageView ivSale;
    @BindView(R.id.lin_three_year)
    LinearLayout linThreeYear;
    @BindView(R.id.lin_five_year)
    LinearLayout linFiveYear;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_cartype)
    ImageView ivCartype;
    @BindView(R.id.ck_agree)
    CheckBox ckAgree;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;

    /**
     * Selected term. The initial true matches what onCreate sets up: the three-year price on
     * screen and service_year = 3. Every place that writes order_amt branches on this flag.
     */
    private boolean isThreeYear = true;

    private double threeYearPrice= 0.0;
    private double fiveYearPrice= 0.0;


    /**
     * Non-empty only when the caller passed a shop; the shop row then refuses changes. A shop
     * picked later through onActivityResult sets store_id but not shop_id, so it can still be
     * changed again.
     */
    private String shop_id = "";
    private String shop_title = "";
    /**
     * Stays empty until the salesman dialog confirms. It is sent as-is both in the login handoff
     * and in the order params.
     */
    private String salesman = "";//服务顾问

    DistrictCarChildXModel districtCarChildXModel;

    /**
     * Shop used by the discount query and by the order. It is set from the intent's shop_id or
     * from a shop picked in ProtectListActivity.
     */
    String store_id = "";
    String car_id = "";
    String car_name = "";
    /**
     * Filled from the add_order response and forwarded to checkout.
     */
    String order_id = "";
    int service_year = 3;
    /**
     * String form of the discounted price for the selected term, such as "900.0". After a
     * successful order it is overwritten by the server's order_amt.
     */
    String order_amt = "";
    /**
     * Instalment options parsed from hbfq. The list is cleared on every response that has a
     * success key, so a repeated purchase does not append to old entries.
     */
    private List<HuaBeiBean> huaBeiBeanList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);
        ButterKnife.bind(CarDetailActivity.this);

        if (getIntent() != null) {
            // Every later price and id read goes through this model, so the caller must always
            // supply it under this key.
            districtCarChildXModel = (DistrictCarChildXModel) getIntent().getSerializableExtra("districtCarChildXModel");
            String pic = districtCarChildXModel.getPic();
            tvPrice.setText("" + districtCarChildXModel.getMaintainPrice3());
            tvName.setText(getIntent().getStringExtra("name"));

            // A pic that already contains "http" is loaded as given. Anything else is treated as a
            // relative path and prefixed with the API host; both cases fall back to no_photo_xiao.
            if (!TextUtils.isEmpty(pic) && pic.contains("http")) {
                ImageLoaderUtils.setImageLoader(CarDetailActivity.this, pic, ivCartype, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
            } else {
                ImageLoaderUtils.setImageLoader(CarDetailActivity.this, "http://api.autocare.example/" + pic, ivCartype, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
            }

            tvDesc.setText("额外获得:" + districtCarChildXModel.getDesc());

            //初始化费用
            threeYearPrice = districtCarChildXModel.getMaintainPrice3();
            fiveYearPrice = districtCarChildXModel.getMaintainPrice5();

            // order_amt starts at the undiscounted three-year price, because discount is still 1.0
            // here. queryOrderInfo replaces it once a discount arrives.
            car_id = districtCarChildXModel.getId()+"";
            order_amt = ""+ districtCarChildXModel.getMaintainPrice3();
            car_name = getIntent().getStringExtra("name");


            // When a shop is passed in, it becomes fixed and its discount is fetched right away.
            // Otherwise discount stays 1.0 until the user picks a shop.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("shop_id"))) {
                shop_id = getIntent().getStringExtra("shop_id");
                store_id = shop_id;

                shop_title = getIntent().getStringExtra("shop_title");
                tvService.setText("" + shop_title);

                queryOrderInfo();
            }


        }
    }

    /**
     * Fetches the discount for store_id, sending the saved cookie as headers, and re-prices
     * whichever term is selected when the response arrives, updating both tvPrice and order_amt.
     * Because the call is asynchronous, a term tap made before the response uses the old discount
     * until this response re-applies the new one.
     */
    public void queryOrderInfo() {
        String url = "https://api.autocare.example//api/easymaintain/order_amt.json?store_id=" + store_id;
        // Defaults to "{}" when no cookie has been saved under cookie2.
        String cookie = MyApplication.preferences.getString("cookie2", "{}");//获取cookie
        Map<String, String> headers = SerialUtils.toMap(cookie);
        UIHelper.showDialogForLoading(CarDetailActivity.this, "", true);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cartyoe", url, headers, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                // The loading dialog is hidden on each path: a normal response, a parse failure
                // and a network error.
                UIHelper.hideDialogForLoading();
                System.out.println("queryOrderInfo:" + response);
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject j = new JSONObject(response);
                    // Without a discount key, neither the discount nor the shown price changes.
                    if (j.has("discount")) {
                        discount = j.getDouble("discount");

                        if (isThreeYear) {
                            order_amt = ""+discounted(districtCarChildXModel.getMaintainPrice3());
                            tvPrice.setText("" + discounted(districtCarChildXModel.getMaintainPrice3()) );
                        } else {
                            tvPrice.setText("" + discounted(districtCarChildXModel.getMaintainPrice5()) );
                            order_amt = ""+discounted(districtCarChildXModel.getMaintainPrice5());
                        }
                    }
                } catch (Exception e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * One handler serves every bound clickable view, and the view id picks the action. The icon
     * and text of the salesman and shop rows share a case.
     */
    @OnClick({R.id.tv_agreement, R.id.tv_service, R.id.iv_backimg, R.id.lin_three_year, R.id.iv_service, R.id.lin_five_year, R.id.iv_sale, R.id.tv_sale,R.id.btn_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_buy://购买
                // The purchase is placed only when the user is logged in and has ticked the
                // agreement box. A logged-out user gets a dialog, and confirming it hands the
                // current order fields to MsgLoginActivity as strings, discount included.
                if (Tools.userIsLogin()) {

                    if (ckAgree.isChecked()) {
                        createOrderInfo();
                    } else {
                        Toast.makeText(CarDetailActivity.this, "必须同意服务协议", Toast.LENGTH_LONG).show();
                    }

                } else {//登录

                    MyDiaLog.getInstens().showIsBuyDiaLog(CarDetailActivity.this,new SelectInterface(){
                        @Override
                        public void confirm() {
                            Intent intent = new Intent(CarDetailActivity.this, MsgLoginActivity.class);
                            intent.putExtra("order_amt",order_amt);
                            intent.putExtra("car_id",car_id);
                            intent.putExtra("store_id",store_id);
                            intent.putExtra("discount",""+discount);
                            intent.putExtra("car_name",car_name);
                            intent.putExtra("service_year",""+ service_year);
                            intent.putExtra("salesman",""+salesman);
                            startActivity(intent);
                        }
                        @Override
                        public void cancel() {

                        }
                    });

                }
                break;
            case R.id.tv_agreement:
                Intent intent1 = new Intent(CarDetailActivity.this, Web_Common_Activity.class);
                intent1.putExtra("title", "养车无忧");
                intent1.putExtra("url", "https://wap.autocare.example/wap/buy_car/index01.htm");
                startActivity(intent1);
                break;
            case R.id.iv_backimg:
                finish();
                break;
            // A term row updates the selection icons, order_amt, service_year and the displayed price
            // together, so all of them keep matching isThreeYear.
            case R.id.lin_three_year:
                isThreeYear = true;
                ckThreeYear.setBackground(getResources().getDrawable(R.drawable.ic_select));
                ckFiveYear.setBackground(getResources().getDrawable(R.drawable.ic_unselect));
                order_amt =""+discounted(districtCarChildXModel.getMaintainPrice3());
                service_year = 3;
                tvPrice.setText("" + discounted(districtCarChildXModel.getMaintainPrice3()));
                break;
            case R.id.lin_five_year://5year
                isThreeYear = false;
                ckFiveYear.setBackground(getResources().getDrawable(R.drawable.ic_select));
                ckThreeYear.setBackground(getResources().getDrawable(R.drawable.ic_unselect));
                tvPrice.setText("" + discounted(districtCarChildXModel.getMaintainPrice5()));
                order_amt =""+discounted(districtCarChildXModel.getMaintainPrice5());
                service_year = 5;
                car_id = districtCarChildXModel.getId()+"";
                break;
            // The text confirmed in the dialog becomes both the label and the salesman sent with
            // the order.
            case R.id.iv_sale:
            case R.id.tv_sale://选择服务顾问
                MyDiaLog.getInstens().showSaleDiaLog(CarDetailActivity.this, new LiveInterface() {
                    @Override
                    public void confirm(String tag) {
                        tvSale.setText(tag);
                        salesman = tag;
                    }

                });
                break;
            case R.id.iv_service:
            case R.id.tv_service: //选择服务店
                // Login is checked before the fixed-shop check, so a logged-out user goes to login
                // even when the shop cannot be changed.
                if (!Tools.userIsLogin()) {//没有登录跳转登录界面
                    startActivity(new Intent(CarDetailActivity.this, LoginActivity.class));
                    return;
                }
                if (!TextUtils.isEmpty(shop_id)) {
                    Toast.makeText(CarDetailActivity.this, "店铺已绑定", Toast.LENGTH_LONG).show();
                    return;
                }

                // This request uses code 1 with "type" set to "2". onActivityResult matches it and
                // expects result code 10 with the extras shop_id and shop_title.
                Bundle bundle = new Bundle();
                Intent in = new Intent(CarDetailActivity.this, ProtectListActivity.class);
                bundle.putString("type", "2");
                in.putExtras(bundle);
                startActivityForResult(in, 1);
                break;
        }
    }


    /**
     * Recomputes order_amt and service_year from isThreeYear instead of relying on earlier values,
     * validates the amount, then posts the order. Example: a five-year price of 2000.0 with
     * discount 0.85 gives order_amt "1700.0" and service_year 5.
     */
    public void createOrderInfo() {
        if (isThreeYear) {
            order_amt = "" + discounted(districtCarChildXModel.getMaintainPrice3());
            service_year =  3;
        } else {
            order_amt = "" + discounted(districtCarChildXModel.getMaintainPrice5());
            service_year =  5;
        }
        car_id = districtCarChildXModel.getId()+"";
        car_name = getIntent().getStringExtra("name");

        if (!Tools.isReadMoney(order_amt)) {
            MyToast.replaceToast(CarDetailActivity.this, "金额格式有误", Toast.LENGTH_SHORT).show();
            return;
        }

        // The zero check compares strings, so only these spellings are caught. A zero price built
        // with "" + double appears as "0.0", which is among them.
        if (order_amt.equals("0") || order_amt.equals("0.0") || order_amt.equals("0.00")) {
            MyToast.replaceToast(CarDetailActivity.this, "金额不能为0", Toast.LENGTH_SHORT).show();
            return;
        }

        if (Tools.isEmpty(order_amt)) {
            MyToast.replaceToast(CarDetailActivity.this, "请填写金额", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Pressing back while this dialog shows dismisses it and closes the screen.
                UIHelper.showDialogForLoading_1(CarDetailActivity.this, "正在加载...", false, new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && UIHelper.isShowDialog()) {
                            dialogInterface.dismiss();
                            finish();
                        }
                        return false;
                    }
                });
                // The order fields are turned into one JSON string and sent as the form field
                // json, next to action "ycwy". Every value is put in as a string.
                Map<String, String> params = new HashMap<String, String>();
                ObjectMapper mapper = new ObjectMapper();
                params.put("order_amt", order_amt);
                params.put("car_id", car_id);
                params.put("store_id", store_id);
                params.put("discount", discount +"");
                params.put("car_name", car_name +"");
                params.put("service_year", service_year +"");
                params.put("salesman", salesman +"");

                String json = mapper.writeValueAsString(params);
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("action", "ycwy");
                params1.put("json", json);
                String cookie = MyApplication.preferences.getString("cookie2", "{}");//获取cookie
                Map<String, String> headers = SerialUtils.toMap(cookie);
                String rechargeUrl = "https://api.autocare.example//api/add_order.json";
                VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "pay", rechargeUrl, params1, headers, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            JSONObject j = new JSONObject(response);
                            // Only a response carrying success is acted on. "true" opens checkout;
                            // any other value shows msg when present. The dialog is hidden on each
                            // branch.
                            if (j.has("success")) {
                                huaBeiBeanList.clear();
                                if (j.getString("success").equals("true")) {
                                    if (j.has("order_id")) {
                                        order_id = j.getString("order_id");
                                    }
                                    if (j.has("order_amt")) {
                                        // The server's amount replaces the one computed here, and
                                        // it is the amount checkout is given to charge.
                                        order_amt = j.getString("order_amt");
                                    }
                                    // Each hbfq entry must have price, couunt and interest. A
                                    // missing field throws into the catch below, which hides the
                                    // dialog without opening checkout.
                                    if (j.has("hbfq")) {
                                        JSONArray array = j.getJSONArray("hbfq");
                                        for (int i = 0; i < array.length(); i++) {
                                            HuaBeiBean huaBeiBean = new HuaBeiBean();
                                            huaBeiBean.setPrice(array.getJSONObject(i).getDouble("price"));
                                            huaBeiBean.setCouunt(array.getJSONObject(i).getInt("couunt"));
                                            huaBeiBean.setInterest(array.getJSONObject(i).getDouble("interest"));
                                            huaBeiBeanList.add(huaBeiBean);
                                        }
                                    }
                                    Intent intent = new Intent(CarDetailActivity.this, Checkout_Activity.class);
                                    intent.putExtra("payAmt", order_amt);
                                    intent.putExtra("orderId", order_id);

                                    // The list is attached only when it is non-empty, so checkout
                                    // gets no huaBeiBeanList extra when there are no instalment
                                    // options.
                                    if (huaBeiBeanList.size() > 0) {
                                        Bundle b = new Bundle();
                                        b.putSerializable("huaBeiBeanList", (Serializable) huaBeiBeanList);
                                        intent.putExtras(b);
                                    }
                                    intent.putExtra("order_type_topay", "ycwy");//当前是什么业务
                                    startActivity(intent);

                                } else {
                                    if (j.has("msg")) {
                                        MyToast.replaceToast(CarDetailActivity.this, j.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                UIHelper.hideDialogForLoading();

                            } else {
                                UIHelper.hideDialogForLoading();
                            }
                        } catch (Exception e) {
                            UIHelper.hideDialogForLoading();

                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        UIHelper.hideDialogForLoading();
                    }
                });
            } catch (Exception e) {
                UIHelper.hideDialogForLoading();

            }
        }
    }

    /**
     * Multiplies BigDecimals built from the decimal strings, so the product is exact before it
     * becomes a double again. For example, 199.9 × 0.8 gives 159.92.
     */
    private double discounted(double price) {
        return new BigDecimal(String.valueOf(price)).multiply(new BigDecimal(String.valueOf(discount))).doubleValue();
    }

    /**
     * Result code 102 closes this screen whatever the request was. A shop picked through request 1
     * (result 10) replaces store_id and the label and refetches the discount, while shop_id stays
     * as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 102) {
            finish();
        } else if (requestCode == 1 && resultCode == 10) {//选择服务店返回
            store_id = data.getStringExtra("shop_id");
            tvService.setText(data.getStringExtra("shop_title"));

            queryOrderInfo();
        }
    }
}
