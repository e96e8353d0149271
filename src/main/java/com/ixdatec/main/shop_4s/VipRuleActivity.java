/*
 * Shows the VIP rules screen by setting the rule layout and binding the back image and header
 * views, with no click handling attached to either.
 */
package com.ixdatec.main.shop_4s;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdatec.R;

/**
 * description：vip规则
 */
public class VipRuleActivity extends AppCompatActivity {
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.ra)
    RelativeLayout ra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_rule);
        ButterKnife.bind(this);
    }
}
