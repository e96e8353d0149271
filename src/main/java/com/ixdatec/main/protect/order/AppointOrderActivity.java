/*
 * Shows a summary of a booking chosen on an earlier screen and submits it as an order. onCreate
 * copies each non-empty Intent extra into its field, reads the saved phone number from the
 * login_msg preferences and fills the views. Tapping tv_appoint requires a contact name. It then
 * builds an Appoint_order from those fields, serializes it to JSON with Jackson and hands it to
 * fetch_order, which posts it with stored cookies. A success reply opens ToPay_Activity with the
 * returned order id; any other reply or a network error shows a toast and hides the loading
 * dialog.
 */
package com.ixdatec.main.protect.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.Appoint_order;
import com.ixdatec.entity.Serclass;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class AppointOrderActivity extends BaseActivityNoGesture {

    /**
     * Booking values taken from the Intent in onCreate and later copied into the order; each keeps
     * its empty default when its extra is missing or empty.
     */
    private String serviceId ="";
    private String storeId = "";
    private String time = "";
    private String shop_name = "";
    private Serclass serclass;
    private String adress = "";
    private String startTime = "";
    private String endTime = "";
    private String  chooseDate = "";
    /**
     * Filled in onCreate from the login_msg preferences and sent as the order's mobile number.
     */
    private String phoneNo ;

    private SharedPreferences sharedPreferences = null;

    @BindView(R.id.tv_storename)
    TextView tvStorename;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    @BindView(R.id.iv_brand)
    ImageView ivBrand;
    @BindView(R.id.tv_car_name)
    TextView tvCarName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_appoint)
    TextView tvAppoint;

    @BindView(R.id.lin_show)
    LinearLayout linShow;

    @BindView(R.id.et_usename)
    EditText etUsename;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    /**
     * price is shown as text and later parsed into the order amount; type is sent as the order
     * type, defaulting to "1" unless the Intent supplies one.
     */
    private String price = "0";
    private String type = "1";
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_order);
        ButterKnife.bind(this);


        sharedPreferences = getSharedPreferences("login_msg", Context.MODE_PRIVATE);
        // Falls back to an empty string when no phone number is saved, so the phone view shows
        // blank.
        phoneNo = sharedPreferences.getString("phoneNo","");
        tvPhone.setText(phoneNo+"");

        // Every extra follows this pattern: only a non-empty value replaces the default, so an
        // empty price extra leaves price at "0".
        if(getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("serviceId"))){
            serviceId = getIntent().getStringExtra("serviceId");
        }

        if(getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("storeId"))){
            storeId = getIntent().getStringExtra("storeId");
        }

        if(getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("time"))){
            time = getIntent().getStringExtra("time");
        }

        if(getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("shop_name"))){
            shop_name = getIntent().getStringExtra("shop_name");
        }
        // serclass stays null when the extra is absent, and then both the car views and the
        // order's car fields are left unset.
        if(getIntent()!=null&&getIntent().getSerializableExtra("serclass")!=null){
            serclass = (Serclass) getIntent().getSerializableExtra("serclass");
        }

        if(getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("adress"))){
            adress = getIntent().getStringExtra("adress");
        }
        if(getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("startTime"))){
            startTime = getIntent().getStringExtra("startTime");
        }
        if(getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("endTime"))){
            endTime = getIntent().getStringExtra("endTime");
        }
        if(getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("chooseDate"))){
            chooseDate = getIntent().getStringExtra("chooseDate");
        }

        if(getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("price"))){
            price = getIntent().getStringExtra("price");
        }

        if(getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("type"))){
            type = getIntent().getStringExtra("type");
        }


        tvPrice.setText(price+"");

        tvTotalPrice.setText("￥" + price);
        tvStorename.setText(shop_name+"");
        tvTime.setText(time+"");
        tvDate.setText(chooseDate);
        tvAddress.setText(adress+"");

        if(serclass!=null){
            tvCarName.setText(serclass.getCarFullName()+"");
            ImageLoaderUtils.setImageLoader(AppointOrderActivity.this,serclass.getCar_img()+"",ivBrand,R.drawable.zanwutupian,R.drawable.zanwutupian);
        }


    }

    @OnClick({R.id.backimage, R.id.tv_appoint})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_appoint://提交预约信息

                // Kept in a field so the order built below uses the name read on this tap.
                userName = etUsename.getText().toString();

                // An empty contact name stops the submit before any request; no other field is
                // checked.
                if(TextUtils.isEmpty(userName)){
                    Toast.makeText(AppointOrderActivity.this, "联系人不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                ObjectMapper obm = new ObjectMapper();
                Appoint_order appoint_order = new Appoint_order();
                appoint_order.setServiceInfoId(serviceId);
                appoint_order.setType(type);
                appoint_order.setStoreId(storeId);
                appoint_order.setChooseDate(chooseDate);
                appoint_order.setStartTime(startTime);
                appoint_order.setEndTime(endTime);
                // price must parse as a double here; for example, "128.5" becomes 128.5.
                appoint_order.setOrder_amt(Double.valueOf(price));
                appoint_order.setRegistrationId(Constants.deviceId + "");
                // Each car value is turned into text with + "", so a null getter result becomes
                // the text "null".
                if(serclass!=null){
                    appoint_order.setBrand_name(serclass.getCarNume()+"");
                    appoint_order.setSerie_name(serclass.getCar_sep()+"");
                    appoint_order.setLevel1(serclass.getCarVolume()+"");
                    appoint_order.setLevel2(serclass.getCarYear()+"");
                }
                appoint_order.setMobile(phoneNo+"");
                appoint_order.setName(userName);
                try {
                    // If serialization throws an IOException, it is only printed, so no request is
                    // sent and no loading dialog appears.
                    String json = obm.writeValueAsString(appoint_order);
                    fetch_order(json, "by4s");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

        }


    }
    private String userName;
    /**
     * Shows a loading dialog, then posts the action name and the order JSON as form parameters.
     * The cookies attached are the ones SerialUtils.toMap builds from the cookie2 preference.
     * Every response path hides the dialog.
     */
    public void fetch_order(String param, String typess) {
        UIHelper.showDialogForLoading(this, "正在加载...", true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", typess);
        params.put("json", param);
        Map<String, String> map2 = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "xiadan", "https://api.service.example//api/add_order.json", params, map2, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {

                try {
                    JSONObject json = new JSONObject(result);
                    String mag = "";
                    String ord_id = "";

                    // Only a msg equal to "success" counts as success. The order id stays empty
                    // when order_id is absent, and ToPay_Activity receives it with the 4s order
                    // type. Any other msg is shown to the user as received.
                    if (json.has("msg") && json.getString("msg").equals("success")) {
                        if (json.has("order_id")) {
                            ord_id = json.getString("order_id");
                        }
                        Intent intent = new Intent(AppointOrderActivity.this, ToPay_Activity.class);
                        intent.putExtra("orderId", ord_id);
                        intent.putExtra("order_type_topay", "4s");
                        startActivity(intent);
                    } else if (json.has("msg")) {
                        mag = json.getString("msg");
                        MyToast.replaceToast(AppointOrderActivity.this, mag + "", Toast.LENGTH_LONG).show();
                    } else {
                        MyToast.replaceToast(AppointOrderActivity.this, "创建订单失败", Toast.LENGTH_LONG).show();
                    }
                    // Reached after each parsed branch; if parsing or a branch throws, the catch
                    // hides the dialog instead.
                    UIHelper.hideDialogForLoading();
                } catch (Exception e) {

                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                    MyToast.replaceToast(AppointOrderActivity.this, "创建订单失败", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // On a network failure the dialog is hidden and a generic toast shown; the form
                // stays open, so the user can tap submit again.
                UIHelper.hideDialogForLoading();
                MyToast.replaceToast(AppointOrderActivity.this, "请求网络失败", Toast.LENGTH_LONG).show();
            }
        });

    }

}
