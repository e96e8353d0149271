/*
 * Shows the car info update layout; onCreate only inflates it and adds no behavior.
 */
package com.ixdatec.mine.youhuijuan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixdatec.R;

public class UpdateCarInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_car_info);
    }
}
