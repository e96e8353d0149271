/*
 * Shows the shop cart layout and nothing else; it binds no views and attaches no handlers.
 */
package com.ixdatec.main.shop_4s.cart;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixdatec.R;

public class ShopSCartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_scart);

    }


}
