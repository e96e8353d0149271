/*
 * Activity that only inflates the activity_active_shop layout in onCreate, with no data loading or
 * click handling.
 */
package com.ixdatec.main.shop_4s;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixdatec.R;

public class ActiveShopActivity extends AppCompatActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_shop);
    }
}
