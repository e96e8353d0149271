/*
 * A screen that shows a fixed layout and closes itself when its back image is tapped; it keeps no
 * other state.
 */
package com.ixdatec.mine.xieyi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.BaseActivity;

public class PtaiActivity extends BaseActivity implements View.OnClickListener {


    private ImageView ptai_backimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ptaixy);
        initView();
    }

    private void initView() {
        ptai_backimg = (ImageView) findViewById(R.id.ptai_backimg);
        // The activity is its own click listener and only the back image is registered, so onClick
        // only ever has to handle that id, where finish() closes this screen.
        ptai_backimg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ptai_backimg:
                finish();
                break;
            default:
                break;
        }
    }
}
