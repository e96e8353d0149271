/*
 * Only sets activity_main_tenance as its content when created; it holds no further logic.
 */
package com.ixdatec.main.shop_4s;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixdatec.R;

//4s保养
public class MainTenanceActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tenance);
    }
}
