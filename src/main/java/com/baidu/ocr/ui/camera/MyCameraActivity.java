/*
 * Hosts a camera screen whose onCreate only inflates the activity_my_camera layout, so any
 * behaviour lives in that layout's views.
 */
package com.baidu.ocr.ui.camera;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.baidu.ocr.ui.R;

public class MyCameraActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_camera);
    }
}
