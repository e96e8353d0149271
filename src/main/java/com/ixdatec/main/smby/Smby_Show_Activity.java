package com.ixdatec.main.smby;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

/**
 * 服务详情: the picture of a door-to-door service category ("photo" extra, its full URL).
 */
public class Smby_Show_Activity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smby_show);
        findViewById(R.id.backimage).setOnClickListener(this);
        ImageView iv_photo = (ImageView) findViewById(R.id.iv_photo);
        ImageLoaderUtils.setImageRequest(this, getIntent().getStringExtra("photo"), iv_photo);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backimage) {
            finish();
        }
    }
}
