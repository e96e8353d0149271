/*
 * Shows one vehicle's service details and places an order for it. onCreate reads a serialized
 * BZHGCarBean from the launching intent, and initView fills the screen from it, picks a default
 * one- or three-year term and wires the listeners. The radio group keeps the price and year fields
 * in step with the chosen term. The store id comes either from the launching intent, which locks
 * the store choice, or from VipListActivity through onActivityResult. Pressing buy checks login,
 * then buyBzhg posts the order built from that shared state and, on success, opens
 * Checkout_Activity with the returned order id and amount.
 */
package com.ixdatec.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.main.bean.BZHGCarBean;
import com.ixdatec.main.view.FillNameDialog;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HedgeRepurchase_Details_Activity extends BaseActivityNoGesture implements View.OnClickListener {
    private ImageView backimage;
    private WebView webView;
    private ImageView img_car;
    private TextView tv_vipname, tv_explain, tv_title, tv_pprice, tv_describe;

    private RadioGroup radioGroup_gender;
    private RadioButton radioButton_one;
    private RadioButton radioButton_three;

    private TextView tv_price;
    private Button btn_buy;
    private CheckBox ckb_ok;
    private LinearLayout ll_adviserselect, ll_vipselect;


    /**
     * shopid is the store sent with the order and can come from the intent or from
     * VipListActivity; price and year are set only by the term-selection logic and stay empty if
     * neither service price is nonzero.
     */
    private String shopid = "", price = "", year = "", carname = "";
    /**
     * Required: initView reads it with no null check, so the activity must be started with a
     * "data" extra.
     */
    private BZHGCarBean data;
    private TextView tv_advisername;


    /**
     * shop_id is filled only from the launching intent; once non-empty it makes the store row
     * refuse a new selection.
     */
    private String shop_id = "", shop_title = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hedge_repurchase__details);
        data = (BZHGCarBean) getIntent().getSerializableExtra("data");
        initView();
        // Buying stays off until the ckb_ok listener enables it, so the user must tick the
        // checkbox before an order can be sent.
        btn_buy.setEnabled(false);
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.web);
        // The WebView only displays a bundled image; wide viewport with overview mode fits it to
        // the screen width.
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.getSettings().setLoadWithOverviewMode(true);

        webView.loadUrl("file:///android_res/drawable/bzhgxqy.png");
        backimage = (ImageView) findViewById(R.id.backimage);
        backimage.setOnClickListener(this);

        img_car = (ImageView) findViewById(R.id.img_car);

        tv_vipname = (TextView) findViewById(R.id.tv_vipname);
        tv_explain = (TextView) findViewById(R.id.tv_explain);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_pprice = (TextView) findViewById(R.id.tv_pprice);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        tv_price = (TextView) findViewById(R.id.tv_price);

        radioButton_one = (RadioButton) findViewById(R.id.radioButton_one);
        radioButton_three = (RadioButton) findViewById(R.id.radioButton_three);
        radioGroup_gender = (RadioGroup) findViewById(R.id.radioGroup_gender);

        btn_buy = (Button) findViewById(R.id.btn_buy);
        ckb_ok = (CheckBox) findViewById(R.id.ckb_ok);

        ll_adviserselect = (LinearLayout) findViewById(R.id.ll_adviserselect);
        ll_vipselect = (LinearLayout) findViewById(R.id.ll_vipselect);

        tv_advisername = (TextView) findViewById(R.id.tv_advisername);
        ll_adviserselect.setOnClickListener(this);

        tv_explain.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        ll_vipselect.setOnClickListener(this);

        // Enables the buy button and gives it one colour while the box is ticked, and disables it
        // with a grey colour when unticked.
        ckb_ok.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btn_buy.setEnabled(true);
                    btn_buy.setBackgroundColor(Color.parseColor("#36acfc"));
                } else {
                    btn_buy.setEnabled(false);
                    btn_buy.setBackgroundColor(Color.parseColor("#c0c0c0"));
                }
            }
        });


        // The picture URL is the API base address joined to the car's relative picture path.
        Glide.with(this).load(MyApplication.urlAPI + data.getCarPic()).into(img_car);
        // For brand "A", type "B" and vehicle "C" this gives "A/B/C"; the same string is sent as
        // car_name in the order.
        carname = data.getBrandName() + "/" + data.getTypeName() + "/" + data.getVehicleName();
        tv_title.setText(carname);

        tv_pprice.setText("购置核准价：" + data.getBuyMoney() + "元");
        // getDescription must not return null here, since isEmpty is called on it directly.
        if (data.getDescription().isEmpty())
            tv_describe.setVisibility(View.GONE);
        else {
            tv_describe.setVisibility(View.VISIBLE);
            tv_describe.setText(data.getDescription());
        }


        // The default term is chosen here. A nonzero one-year price wins; otherwise a nonzero
        // three-year price is used. For example, with ServiceMoney1 null and ServiceMoney3 5000,
        // the three-year button is checked, price becomes "5000" and year "3". The fields are set
        // by hand because the group listener is not registered until below.
        if (data.getServiceMoney1() != null && data.getServiceMoney1() != 0) {
            radioButton_one.setVisibility(View.VISIBLE);
            radioButton_one.setChecked(true);
            tv_price.setText(data.getServiceMoney1() + "");
            price = data.getServiceMoney1() + "";
            year = "1";
        } else {
            radioButton_one.setVisibility(View.GONE);
            if (data.getServiceMoney3() != null && data.getServiceMoney3() != 0) {
                radioButton_three.setVisibility(View.VISIBLE);
                radioButton_three.setChecked(true);
                tv_price.setText(data.getServiceMoney3() + "");
                price = data.getServiceMoney3() + "";
                year = "3";
            }

        }

        // The three-year option's visibility is decided on its own, so both buttons show when both
        // prices are nonzero.
        if (data.getServiceMoney3() != null && data.getServiceMoney3() != 0) {
            radioButton_three.setVisibility(View.VISIBLE);
        } else radioButton_three.setVisibility(View.GONE);

        // After setup, switching buttons rewrites the shown price and the price and year fields
        // that buyBzhg sends.
        radioGroup_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton_one:
                        tv_price.setText(data.getServiceMoney1() + "");
                        price = data.getServiceMoney1() + "";
                        year = "1";
                        break;
                    case R.id.radioButton_three:
                        tv_price.setText(data.getServiceMoney3() + "");
                        price = data.getServiceMoney3() + "";
                        year = "3";
                        break;
                    default:
                        break;
                }
            }
        });

        // A store passed in by the caller fills both id fields and the label, and the store row
        // will then refuse to open VipListActivity.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("shop_id"))) {
            shop_id = getIntent().getStringExtra("shop_id");
            shopid = shop_id;
            shop_title = getIntent().getStringExtra("shop_title");
            tv_vipname.setText(shop_title);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.btn_buy:
                // A logged-out user is sent to LoginActivity and the click ends there, so buy must
                // be pressed again after logging in.
                if (!Tools.userIsLogin()) {
                    Intent mIntent = new Intent(HedgeRepurchase_Details_Activity.this, LoginActivity.class);
                    mIntent.putExtra("middle_login", "AddVipActivity");
                    startActivity(mIntent);
                } else {
                    // An empty shopid becomes null so that buyBzhg leaves store_id out of the
                    // order.
                    if (shopid.isEmpty())
                        buyBzhg(null);
                    else buyBzhg(shopid);
                }
                break;
            case R.id.ll_vipselect:
                if (!TextUtils.isEmpty(shop_id))
                    Toast.makeText(this, "门店已绑定", Toast.LENGTH_LONG).show();
                else {
                    Intent intent = new Intent(this, VipListActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.ll_adviserselect:
                // Confirming the dialog copies the typed name into tv_advisername, which buyBzhg
                // later reads as the salesman.
                final FillNameDialog fillNameDialog = new FillNameDialog(this);
                fillNameDialog.setConfirmClicklistener(new FillNameDialog.OnConfirmClicklistener() {
                    @Override
                    public void onConfirmClick() {
                        tv_advisername.setText(fillNameDialog.getEtName());
                        fillNameDialog.dismiss();
                    }
                });
                // The window is adjusted before show so that the dialog sits at the bottom at full
                // width with no padding.
                Window window = fillNameDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                fillNameDialog.show();
                break;
            case R.id.tv_explain:
                // A null engine does nothing; 0 opens ExplainActivity with type 0, and any other
                // value opens it with type 1.
                if (data.getEngine() != null) {
                    final Intent mIntent = new Intent(HedgeRepurchase_Details_Activity.this, ExplainActivity.class);
                    if (data.getEngine() == 0) {
                        mIntent.putExtra("type", 0);
                        startActivity(mIntent);
                    } else {
                        mIntent.putExtra("type", 1);
                        startActivity(mIntent);
                    }
                }
                break;

        }
    }

//===================购买保值回购界面

    private void buyBzhg(String shop_id) {
        // A loading dialog is shown, and each path in the callback hides it, including a response
        // whose success is false, because hiding happens before the response is parsed.
        UIHelper.showDialogForLoading(this, "", true);
        String URL = MyApplication.urlAPI + "api/add_order.json";

        // The JSON is built by concatenation. Only car_name and salesman go through
        // JSONObject.quote, so the other values must not contain quote characters. With price
        // "5000" and year "3", the order includes "order_amt":"5000" and "service_year":"3".
        String foeJson = "{\"car_id\":" + "\"" + data.getTypeId() + "\"" +
                ",\"order_amt\":" + "\"" + price + "\"" +
                ", \"invoice_money\":" + "\"" + data.getBuyMoney() + "\"" +
                ",\"engine\":" + "\"" + data.getEngine() + "\"" +
                ",\"car_name\":" + JSONObject.quote(carname) +
                ",\"service_year\":" + "\"" + year + "\"";
        if (shop_id != null) {
            foeJson = foeJson + ",\"store_id\":" + "\"" + shop_id + "\"";
        }
        // salesman is added only when the adviser label's text differs from the fixed string it is
        // compared with.
        if (!tv_advisername.getText().toString().equals("非必填"))
            foeJson = foeJson + ",\"salesman\":" + JSONObject.quote(tv_advisername.getText().toString());


        // The closing brace is appended last so the optional store_id and salesman fields can come
        // before it.
        foeJson = foeJson + "}";
        Log.i("cx", "add_order jsonStr =" + foeJson);
        Map<String, String> map = new HashMap<>();
        map.put("action", "bzhg");
        map.put("json", foeJson);
        // The cookie map stored under "cookie2" is sent with the request.
        String cartCookie = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> cookieMap = SerialUtils.toMap(cartCookie);
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "buyBzhg", URL, map, cookieMap, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    Log.i("cx", "add_order =" + response);
                    UIHelper.hideDialogForLoading();
                    JSONObject object = new JSONObject(response);
                    // On success, order_id and data.payAmt must both be present, or a
                    // JSONException is caught below and the checkout never opens; a false success
                    // does nothing further.
                    if (object.getBoolean("success")) {

                        Log.i("cx", "订单号=" + object.getString("order_id") + "  订单金额=" + object.getJSONObject("data").getString("payAmt"));

                        Intent i = new Intent(HedgeRepurchase_Details_Activity.this, Checkout_Activity.class);
                        i.putExtra("orderId", object.getString("order_id"));
                        i.putExtra("order_type_topay", "bzhg");
                        i.putExtra("payAmt", object.getJSONObject("data").getString("payAmt"));
                        startActivity(i);


                    }


                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                Log.i("cx", "add_order error =" + error.toString());
                UIHelper.hideDialogForLoading();
            }
        });


    }

    /**
     * Handles request code 1 from VipListActivity. An OK result replaces shopid and the label but
     * leaves shop_id empty, so another store can still be picked; the data parameter here shadows
     * the car field.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String shopname = data.getStringExtra("shopname");
            shopid = data.getStringExtra("shopid");
            tv_vipname.setText(shopname);

        }

    }
}
