package com.ixdatec.main.ddby;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.main.MainActivity;
import com.ixdatec.mine.personalinfomation.BaseActivity;

/**
 * 预约成功 (Ddby_Make_1_Activity): the store, the order total ("cgby_price") and the extra
 * labour fee ("gsf").
 */
public class Ddby_Success_1_Activity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ddby_success_1);
        findViewById(R.id.backimage).setOnClickListener(this);
        findViewById(R.id.tv_back_home).setOnClickListener(this);
        ShopInfo shopInfo = (ShopInfo) getIntent().getSerializableExtra("shopInfo");
        if (shopInfo != null) {
            ((TextView) findViewById(R.id.shopTitle)).setText(shopInfo.getShopTitle());
            ((TextView) findViewById(R.id.address)).setText(shopInfo.getAddress());
        }
        String gsf = getIntent().getStringExtra("gsf");
        ((TextView) findViewById(R.id.tv_gsf)).setText(gsf == null || gsf.equals("null") || gsf.equals("") ? "￥0" : "￥" + gsf);
        ((TextView) findViewById(R.id.tv_total)).setText("￥" + getIntent().getStringExtra("cgby_price"));
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }
}
