/*
 * Activity that only shows the activity_care_select layout, with no logic of its own beyond
 * onCreate.
 */
package com.ixdatec.main.shop_4s;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixdatec.R;

public class CareSelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_select);

    }

}
