package com.ixdatec.main.bag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.ActBagEntity;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

/**
 * 车展礼包领用记录：收货信息与审核状态（提交后带 checkStatus 进来）
 */
public class MyBagActivity extends BaseActivityNoGesture {

    private TextView tvStatus, tvName, tvPhone, tvAddress, tvExpress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bag);
        ((TextView) findViewById(R.id.tv_title)).setText("领用记录");
        findViewById(R.id.backimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvExpress = (TextView) findViewById(R.id.tv_express);
        String checkStatus = getIntent().getStringExtra("checkStatus");
        if (!TextUtils.isEmpty(checkStatus)) {
            tvStatus.setText(BagStatusActivity.statusText(Integer.parseInt(checkStatus)));
        }
        getBagInfo();
    }

    private void getBagInfo() {
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        String url = "https://api.autoservice.example//api/autoshow/activity_page_2019.json";
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                ActBagEntity entity = GsonUtil.fromJson(response, ActBagEntity.class);
                if (entity == null || !entity.isSuccess() || entity.getData() == null) {
                    return;
                }
                ActBagEntity.DataBean data = entity.getData();
                tvStatus.setText(BagStatusActivity.statusText(data.getCheckStatus()));
                tvName.setText(TextUtils.isEmpty(data.getHarvestName()) ? "" : data.getHarvestName());
                tvPhone.setText(TextUtils.isEmpty(data.getHarvestPhone()) ? "" : data.getHarvestPhone());
                tvAddress.setText(TextUtils.isEmpty(data.getHarvestAddress()) ? "" : data.getHarvestAddress());
                if (!TextUtils.isEmpty(data.getExpressNo())) {
                    tvExpress.setText(data.getExpressCompany() + " " + data.getExpressNo());
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
            }
        });
    }
}
