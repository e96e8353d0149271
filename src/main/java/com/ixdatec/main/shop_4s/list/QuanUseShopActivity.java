package com.ixdatec.main.shop_4s.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ixdatec.R;

/**
 * 4S店券使用: shows the coupon's check code to present at the dealer, and opens the dealer's page.
 */
public class QuanUseShopActivity extends AppCompatActivity implements View.OnClickListener {

    private String shopId = "";
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quan_use_shop);
        Bundle bundle = getIntent().getExtras();
        shopId = bundle.getString("shopId");
        name = bundle.getString("name");
        ((TextView) findViewById(R.id.tv_title)).setText(name);
        ((TextView) findViewById(R.id.tv_code)).setText(bundle.getString("code"));
        findViewById(R.id.backimage).setOnClickListener(this);
        findViewById(R.id.tv_go_shop).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_go_shop:
                Intent intent = new Intent(this, ShopSListActivity.class);
                intent.putExtra("id", shopId);
                intent.putExtra("url", "");
                intent.putExtra("name", name);
                startActivity(intent);
                break;
        }
    }
}
