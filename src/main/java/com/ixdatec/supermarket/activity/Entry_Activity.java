/*
 * Shows an entry screen with two image choices and a back button, and routes every click through
 * one onClick switch on the view id. The supermarket image opens ShopChoice_Activity, the shop
 * image opens New_HQShopsActivity, and back finishes this activity.
 */
package com.ixdatec.supermarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.ixdatec.R;
import com.ixdatec.hq_shop2.New_HQShopsActivity;

public class Entry_Activity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_supermarket; //超市
    private ImageView iv_shop;  //商店

    private ImageView button_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);

        initView();

    }

    private void initView() {
        iv_supermarket = (ImageView) findViewById(R.id.iv_supermarket);
        iv_supermarket.setOnClickListener(this);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        iv_shop.setOnClickListener(this);

        button_back = (ImageView) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_supermarket:
                startActivity(new Intent(Entry_Activity.this, ShopChoice_Activity.class));
                break;
            case R.id.iv_shop:
                Intent intent2 = new Intent(Entry_Activity.this, New_HQShopsActivity.class);
                // New_HQShopsActivity receives isShop as false here. Neither target gets any other
                // extra from this screen.
                intent2.putExtra("isShop",false);
                startActivity(intent2);
                break;
            case R.id.button_back:

                finish();
                break;
        }

    }
}
