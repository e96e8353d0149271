/*
 * Shows the czhangz screen and closes it when its back image is tapped, with the activity acting
 * as its own click listener.
 */
package com.ixdatec.main.cusvip;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.BaseActivity;

public class ChengzActivity extends BaseActivity implements View.OnClickListener {

    private ImageView czhang_backimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.czhangz);
        initView();
    }


    /**
     * Must run after setContentView, otherwise findViewById finds no view and setOnClickListener
     * fails on null.
     */
    private void initView() {
        czhang_backimg = (ImageView) findViewById(R.id.czhang_backimg);
        czhang_backimg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image registers this listener, so other ids never reach here and fall
        // through doing nothing.
        switch (v.getId()) {
            case R.id.czhang_backimg:
                finish();
                break;
        }
    }
}
