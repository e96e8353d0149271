/*
 * Lets the user pick a three-year or five-year membership term and then starts the purchase for
 * one of their cars. The year buttons swap the highlight images and update vipYear, which defaults
 * to "3". Paying without being logged in opens the login screen. Otherwise the car list is
 * fetched. With no cars, the car screen opens to add one, with vipYear attached. With a single
 * car, VipCifActivity opens with a Serclass built from that car. With several, the car screen
 * opens for a result, and onActivityResult sends the picked car to VipCifActivity. vipYear is read
 * only when a screen is launched, so the latest selection is the one passed on.
 */
package com.ixdatec.main.cusvip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.Serclass;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.MycarActivity;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyVipActivity extends BaseActivity implements View.OnClickListener {
    private ImageView addshow_back;
    private ImageView iv_tu;
    private TextView tv_pay;
    private boolean isThreeYear = true;
    /**
     * Holds the chosen term as a string because it is passed on only as an Intent or Bundle
     * string. "3" matches the three-year button that is highlighted at start.
     */
    private String vipYear = "3";
    private ImageView iv_three_year, iv_five_year;
    private ImageView ivYouHui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_vip);
        initView();
    }

    /**
     * iv_tu gets no image here. It only receives one after a year button is tapped.
     */
    public void initView() {
        addshow_back = (ImageView) findViewById(R.id.addshow_back);
        iv_tu = (ImageView) findViewById(R.id.iv_tu);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
        addshow_back.setOnClickListener(this);
        iv_three_year = (ImageView) findViewById(R.id.iv_three_year);
        iv_five_year = (ImageView) findViewById(R.id.iv_five_year);
        iv_three_year.setOnClickListener(this);
        iv_five_year.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addshow_back:
                finish();
                break;
            case R.id.iv_three_year:
                // Selecting three years loads the matching preview into iv_tu, with no_photo_xiao
                // as both the loading and error placeholder. It then swaps the two button images
                // so only the three-year one looks selected.
                ImageLoaderUtils.setImageLoader(this, R.drawable.ic_vip_qua, iv_tu, R.drawable
                        .no_photo_xiao, R.drawable.no_photo_xiao);
                isThreeYear = true;
                vipYear = "3";
                iv_three_year.setImageResource(R.drawable.ic_three_year);
                iv_five_year.setImageResource(R.drawable.ic_five_unyear);
                break;
            case R.id.iv_five_year:
                // Selecting five years mirrors the three-year case: it swaps both button images
                // and sets vipYear to "5".
                ImageLoaderUtils.setImageLoader(this, R.drawable.ic_vip_five_qua, iv_tu, R.drawable
                        .no_photo_xiao, R.drawable.no_photo_xiao);
                iv_three_year.setImageResource(R.drawable.ic_three_unyear);
                iv_five_year.setImageResource(R.drawable.ic_five_year);
                vipYear = "5";
                break;
            case R.id.tv_pay:
                // Only logged-in users reach the car lookup. Others go to login, tagged with the
                // middle_login extra.
                if (Tools.userIsLogin()) {
                    selectDefault();
                } else {
                    Intent intent = new Intent(BuyVipActivity.this, LoginActivity.class);
                    intent.putExtra("middle_login", "AddVipActivity");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Fetches the user's cars using the stored cookie2 session and branches on the size of
     * custcar. With zero cars, the user adds one. With one car, it goes straight to confirmation.
     * With more, the user chooses one and the choice comes back through onActivityResult with
     * request code 1.
     */
    private void selectDefault() {
        UIHelper.showDialogForLoading(BuyVipActivity.this, "", true);
        Map<String, String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.autoservice.example//api/get_car_list.json", cookie, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                // Closing the dialog first means it is gone even if the parsing below throws.
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray jsonObjects = object.getJSONArray("custcar");
                    if (jsonObjects.length() == 0) {//车库中没有车,跳转到新增车界面
                        Intent intent = new Intent(BuyVipActivity.this, MycarActivity.class);
                        intent.putExtra("isShow", false);
                        intent.putExtra("middle_choice_car", "vip");
                        intent.putExtra("vipYear", vipYear);
                        startActivity(intent);
                    } else if (jsonObjects.length() == 1) {//车库有一辆车 直接进入vip开通
                        JSONObject obj = jsonObjects.getJSONObject(0);
                        // Every Serclass field is filled from its JSON key when present, else set
                        // to "", so the next screen never sees a missing value from an absent key.
                        // For example, with level2 "2018" and level1 "1.6T", car_serie becomes
                        // "2018 1.6T" and carYear becomes "2018".
                        Serclass s = new Serclass();
                        if (obj.has("brand_name")) {
                            s.setCarNume(obj.getString("brand_name"));
                        } else {
                            s.setCarNume("");
                        }
                        if (obj.has("level1")) {
                            s.setCarVolume(obj.getString("level1"));
                        } else {
                            s.setCarVolume("");
                        }
                        if (obj.has("level2")) {
                            s.setCar_serie(obj.getString("level2") + " " + obj.getString
                                    ("level1"));
                        } else {
                            s.setCar_serie("");
                        }
                        if (obj.has("is_default")) {
                            s.setIsDefault(obj.getString("is_default"));
                        } else {
                            s.setIsDefault("");
                        }
                        if (obj.has("cust_car_id")) {
                            s.setCust_car_id(obj.getString("cust_car_id"));
                        } else {
                            s.setCust_car_id("");
                        }
                        if (obj.has("plate_num")) {
                            s.setPlate_num(obj.getString("plate_num"));
                        } else {
                            s.setPlate_num("");
                        }
                        if (obj.has("spec_id")) {
                            s.setSpec_id(obj.getString("spec_id"));
                        } else {
                            s.setSpec_id("");
                        }
                        if (obj.has("level2")) {
                            s.setCarYear(obj.getString("level2"));
                        } else {
                            s.setCarYear("");
                        }
                        if (obj.has("serie_name")) {
                            s.setCar_sep(obj.getString("serie_name"));
                        } else {
                            s.setCar_sep("");
                        }
                        if (obj.has("atc_price")) {
                            s.setAtc_price(obj.getString("atc_price"));
                        } else {
                            s.setAtc_price("");
                        }
                        if (obj.has("car_type")) {
                            s.setCar_type(obj.getString("car_type"));
                        } else {
                            s.setCar_type("");
                        }
                        if (obj.has("car_img_url")) {
                            s.setCar_img(obj.getString("car_img_url"));
                        } else {
                            s.setCar_img("");
                        }
                        Intent intent = new Intent(BuyVipActivity.this, VipCifActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("serclass", s);
                        // car_type is also sent as its own bundle string. optString falls back to
                        // "" like the Serclass field does.
                        bundle.putString("car_type", obj.optString("car_type", ""));
                        bundle.putString("vipYear", vipYear);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {//车库有多辆车
                        // vipYear rides along to the car screen so that screen also has the chosen
                        // term.
                        Intent intent = new Intent(BuyVipActivity.this, MycarActivity.class);
                        intent.putExtra("middle_choice_car", "vip");
                        intent.putExtra("vipYear", vipYear);
                        intent.putExtra("isShow", false);
                        startActivityForResult(intent, 1);
                    }
                } catch (JSONException e) {
                    // When parsing fails, the exception is only printed and no screen is opened.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                // A network failure only shows a toast. The user can tap pay again to retry.
                Toast.makeText(BuyVipActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with data counts as a picked car. The returned Intent must carry the
        // serclass object and the car_type string.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            Intent intent = new Intent(BuyVipActivity.this, VipCifActivity.class);
            Serclass s = (Serclass) data.getSerializableExtra("serclass");
            String car_type = data.getStringExtra("car_type");
            Bundle bundle = new Bundle();
            bundle.putSerializable("serclass", s);
            bundle.putString("car_type", car_type);
            bundle.putString("ss", "1111");
            // vipYear is read here when the result arrives, not when the request was sent, so a
            // term changed in between is the one that is used.
            bundle.putString("vipYear", vipYear);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
