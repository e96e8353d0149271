package com.ixdatec.main.bag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.ActBagEntity;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;

/**
 * 车展礼包申请状态：审核中、审核通过（快递信息），或不能参加的原因（checkStatus 5 与 mark）
 */
public class BagStatusActivity extends BaseActivityNoGesture {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bag_status);
        ((TextView) findViewById(R.id.tv_title)).setText("礼包领取");
        findViewById(R.id.backimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvStatus = (TextView) findViewById(R.id.tv_status);
        TextView tvMark = (TextView) findViewById(R.id.tv_mark);
        ActBagEntity.DataBean dataBean = (ActBagEntity.DataBean) getIntent().getSerializableExtra("dataBean");
        if (dataBean != null) {
            tvStatus.setText(statusText(dataBean.getCheckStatus()));
            if (!TextUtils.isEmpty(dataBean.getExpressNo())) {
                tvMark.setText(dataBean.getExpressCompany() + " " + dataBean.getExpressNo());
            }
        } else {
            tvStatus.setText(statusText(Integer.parseInt(getIntent().getStringExtra("checkStatus"))));
            tvMark.setText(getIntent().getStringExtra("mark"));
        }
    }

    static String statusText(int checkStatus) {
        switch (checkStatus) {
            case 1:
                return "审核中";
            case 2:
                return "审核通过";
            case 3:
                return "审核未通过";
            case 5:
                return "无法参加活动";
            default:
                return "未申请";
        }
    }
}
