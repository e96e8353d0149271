/*
 * Shows a static fuel information page whose only control is a back image that closes it.
 */
package com.ixdatec.mine.addoil;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.BaseActivity;

public class OilwenActivity extends BaseActivity implements View.OnClickListener {
    private ImageView czhang_backimg;// 返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addoilwen);
        czhang_backimg = (ImageView) findViewById(R.id.czhang_backimg);
        czhang_backimg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back image is the only registered click target, and tapping it finishes the
            // activity.
            case R.id.czhang_backimg:// 返回
                finish();
                break;
        }
    }
}
