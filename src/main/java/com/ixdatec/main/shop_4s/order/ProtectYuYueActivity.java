/*
 * Shows a completion screen whose complete button opens OrderActivity and closes this screen.
 */
package com.ixdatec.main.shop_4s.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdatec.R;
import com.ixdatec.mine.order.OrderActivity;

public class ProtectYuYueActivity extends AppCompatActivity {

    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.iv_yu_yue)
    ImageView ivYuYue;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_complete)
    TextView tvComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protect_yu_yue);
        // Binding has to follow setContentView, because ButterKnife looks up the annotated views
        // in the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_complete)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_complete:
                Intent intent = new Intent(this, OrderActivity.class);
                // "type" is passed as the string "1", not an int, so whatever reads it has to use
                // getStringExtra.
                intent.putExtra("type","1");
                startActivity(intent);
                // finish removes this screen, so pressing Back in OrderActivity does not return
                // here.
                finish();
                break;
        }
    }
}
