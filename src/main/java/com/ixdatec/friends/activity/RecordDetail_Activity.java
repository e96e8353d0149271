package com.ixdatec.friends.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.base.BaseActivity;

/**
 * 一条赠送/收到优惠券记录的详情
 */
public class RecordDetail_Activity extends BaseActivity {
    private TextView tv_count;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_record_detail);
    }

    @Override
    protected void bindViews() {
        tv_count = get(R.id.tv_count);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        initTitle("记录详情");
        tv_count.setText(getIntent().getStringExtra("msgssss"));
    }

    @Override
    protected void setListener() {
    }
}
