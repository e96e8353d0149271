package com.ixdatec.mine.personalinfomation;

import android.support.v7.app.AppCompatActivity;

import com.ixdatec.utils.MyApplication;

/**
 * The base of the app's screens. A screen that put itself in the application's activity list
 * leaves it when destroyed.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().getList_activity().remove(this);
    }
}
