/*
 * Only sets activity_exchange_detail as its content when created; it has no other behavior.
 */
package com.ixdatec.main.shop_4s;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixdatec.R;

//积分详情
public class ExchangeDetailActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_detail);
    }
}
