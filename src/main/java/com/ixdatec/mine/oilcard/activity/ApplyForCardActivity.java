package com.ixdatec.mine.oilcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;

/**
 * 申请油卡: pick the company (中石化 or 中石油), then apply for that card with a photo, an
 * address and the fee (BindOilCardActivity, told the pick by "flay_hy").
 */
public class ApplyForCardActivity extends BaseActivityNoGesture implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_card);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_zsh).setOnClickListener(this);
        findViewById(R.id.ll_zsy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_zsh:
                apply("zsh");
                break;
            case R.id.ll_zsy:
                apply("zsy");
                break;
        }
    }

    private void apply(String flay_hy) {
        Intent intent = new Intent(this, BindOilCardActivity.class);
        intent.putExtra("flay_hy", flay_hy);
        startActivity(intent);
        finish();
    }
}
