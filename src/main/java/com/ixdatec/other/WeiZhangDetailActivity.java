/*
 * Shows the wei_zhang_detail layout and does nothing beyond inflating it.
 */
package com.ixdatec.other;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixdatec.R;

public class WeiZhangDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_zhang_detail);
    }
}
