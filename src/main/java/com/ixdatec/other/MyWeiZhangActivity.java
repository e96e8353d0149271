package com.ixdatec.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdatec.R;
import com.ixdatec.entity.Weizhang_detail;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 违章查询：按车牌号和发动机号查出违章记录，显示条数、罚款和扣分
 */
public class MyWeiZhangActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPlate;
    private EditText etEngine;
    private TextView tvTotal;
    private TextView tvMoney;
    private TextView tvJifen;
    private TextView tvNone;
    private View linResult;
    private List<Weizhang_detail> details = new ArrayList<>();
    private WeiZhangAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_weizhang);
        etPlate = (EditText) findViewById(R.id.et_plate);
        etEngine = (EditText) findViewById(R.id.et_engine);
        tvTotal = (TextView) findViewById(R.id.tv_total_weizhang);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvJifen = (TextView) findViewById(R.id.tv_jifen);
        tvNone = (TextView) findViewById(R.id.tv_none);
        linResult = findViewById(R.id.lin_result);
        adapter = new WeiZhangAdapter(details, this);
        ((ListView) findViewById(R.id.lv_weizhang)).setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_query).setOnClickListener(this);
        // 从爱车档案进来时带着车牌号和发动机号（后6位）
        if (getIntent().getStringExtra("brandNameStr") != null) {
            etPlate.setText(getIntent().getStringExtra("brandNameStr"));
        }
        if (getIntent().getStringExtra("engineStr") != null) {
            etEngine.setText(getIntent().getStringExtra("engineStr"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_query:
                String plate = etPlate.getText().toString().trim();
                if (TextUtils.isEmpty(plate)) {
                    ToastUtils.showToast(this, "请输入车牌号");
                    return;
                }
                query(plate, etEngine.getText().toString().trim());
                break;
        }
    }

    private void query(String plate, String engine) {
        String url;
        try {
            url = MyApplication.urlAPI + "api/weizhang_query.json?plate_num=" + URLEncoder.encode(plate, "UTF-8")
                    + "&engine_no=" + URLEncoder.encode(engine, "UTF-8");
        } catch (Exception e) {
            return;
        }
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "weizhang", url,
                SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}")), new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (!obj.getBoolean("success")) {
                                ToastUtils.showToast(MyWeiZhangActivity.this, obj.optString("msg"));
                                return;
                            }
                            JSONObject data = obj.getJSONObject("data");
                            List<Weizhang_detail> list = new Gson().fromJson(data.getJSONArray("list").toString(),
                                    new TypeToken<List<Weizhang_detail>>() {
                                    }.getType());
                            details.clear();
                            details.addAll(list);
                            adapter.notifyDataSetChanged();
                            tvTotal.setText(data.getString("count"));
                            tvMoney.setText(data.getString("money"));
                            tvJifen.setText(data.getString("score"));
                            linResult.setVisibility(View.VISIBLE);
                            tvNone.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        ToastUtils.showToast(MyWeiZhangActivity.this, "网络异常，请稍后再试");
                    }
                });
    }
}
