package com.ixdatec.other;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 车险询价：填写车主、城市、车牌、车辆信息和日期，提交后由客服报价
 */
public class BuyInsuranceActivity extends BaseActivity {

    private static final String[] PROVINCES = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁",
            "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"};

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.et_usename)
    EditText etUsename;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.xingming_j)
    ImageView xingmingJ;
    @BindView(R.id.city)
    RelativeLayout city;
    @BindView(R.id.platechos)
    TextView platechos;
    @BindView(R.id.iv_tu)
    ImageView ivTu;
    @BindView(R.id.lin_platechos)
    LinearLayout linPlatechos;
    @BindView(R.id.platenum)
    EditText platenum;
    @BindView(R.id.et_brandnum)
    EditText etBrandnum;
    @BindView(R.id.et_shibie)
    EditText etShibie;
    @BindView(R.id.tv_fadongji)
    EditText tvFadongji;
    @BindView(R.id.tv_regist_date)
    TextView tvRegistDate;
    @BindView(R.id.iv_regist)
    ImageView ivRegist;
    @BindView(R.id.tv_dao_date)
    TextView tvDaoDate;
    @BindView(R.id.iv_date)
    ImageView ivDate;
    @BindView(R.id.btn_price)
    Button btnPrice;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.rl_regist_date)
    RelativeLayout rlRegistDate;
    @BindView(R.id.rl_dao_date)
    RelativeLayout rlDaoDate;
    @BindView(R.id.lin_view)
    LinearLayout linView;
    @BindView(R.id.sv_chexian)
    ScrollView svChexian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_insurance);
        ButterKnife.bind(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.city:
                startActivityForResult(new Intent(this, Citys_Activity.class), 4);
                break;
            case R.id.lin_platechos:
                new AlertDialog.Builder(this).setItems(PROVINCES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        platechos.setText(PROVINCES[which]);
                    }
                }).show();
                break;
            case R.id.rl_regist_date:
                pickDate(tvRegistDate);
                break;
            case R.id.rl_dao_date:
                pickDate(tvDaoDate);
                break;
            case R.id.btn_price:
                submit();
                break;
        }
    }

    private void pickDate(final TextView target) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                target.setText(String.format(Locale.US, "%d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void submit() {
        String name = etUsename.getText().toString().trim();
        String plate = platechos.getText().toString() + platenum.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, "请输入车主姓名");
            return;
        }
        if (TextUtils.isEmpty(tvCity.getText())) {
            ToastUtils.showToast(this, "请选择投保城市");
            return;
        }
        if (TextUtils.isEmpty(platenum.getText().toString().trim())) {
            ToastUtils.showToast(this, "请输入车牌号");
            return;
        }
        if (!Tools.isChinaPhoneLegal(mobile)) {
            ToastUtils.showToast(this, "请输入正确的手机号");
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("real_name", name);
        params.put("city", tvCity.getText().toString());
        params.put("plate_num", plate);
        params.put("brand_model", etBrandnum.getText().toString().trim());
        params.put("vin", etShibie.getText().toString().trim());
        params.put("engine_no", tvFadongji.getText().toString().trim());
        params.put("regist_date", tvRegistDate.getText().toString());
        params.put("insure_date", tvDaoDate.getText().toString());
        params.put("mobile", mobile);
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "insurance", MyApplication.urlAPI + "api/car_insurance_quote.json",
                params, SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}")), new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            ToastUtils.showToast(BuyInsuranceActivity.this, obj.optString("msg"));
                            if (obj.getBoolean("success")) {
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        ToastUtils.showToast(BuyInsuranceActivity.this, "网络异常，请稍后再试");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4 && resultCode == 101) {
            tvCity.setText(data.getStringExtra("city_name"));
        }
    }
}
