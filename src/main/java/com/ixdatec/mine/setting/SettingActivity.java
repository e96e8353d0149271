package com.ixdatec.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.mine.personalinfomation.PersonalInfoActivity;
import com.ixdatec.mine.xiaoxizhongxin.XiaoxiActivity;
import com.ixdatec.mine.xieyi.GuyuActivity;
import com.ixdatec.other.New_AdviceActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.Tools;

/**
 * 设置：个人资料、消息中心、平台协议、意见反馈、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.setting_back).setOnClickListener(this);
        findViewById(R.id.ll_personal).setOnClickListener(this);
        findViewById(R.id.ll_message).setOnClickListener(this);
        findViewById(R.id.ll_agreement).setOnClickListener(this);
        findViewById(R.id.ll_feedback).setOnClickListener(this);
        View logout = findViewById(R.id.tv_logout);
        logout.setOnClickListener(this);
        logout.setVisibility(Tools.userIsLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_back:
                finish();
                break;
            case R.id.ll_personal:
                startActivity(new Intent(this, PersonalInfoActivity.class));
                break;
            case R.id.ll_message:
                startActivity(new Intent(this, XiaoxiActivity.class));
                break;
            case R.id.ll_agreement:
                startActivity(new Intent(this, GuyuActivity.class));
                break;
            case R.id.ll_feedback:
                startActivity(new Intent(this, New_AdviceActivity.class));
                break;
            case R.id.tv_logout:
                //清空cookie
                MyApplication.editor.putString("cookie2", null);
                MyApplication.editor.commit();
                MyApplication.getInstance().getMap().put("flagg", true);
                // 123: MainActivity goes back to the home tab
                setResult(123);
                finish();
                break;
        }
    }
}
