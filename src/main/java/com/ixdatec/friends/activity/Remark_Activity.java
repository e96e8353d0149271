/*
 * Lets the user set a remark name for a friend identified by the "custId" extra. The title bar's
 * right-hand text submits the field's content with custId as a cookie-carrying POST through
 * VolleyHelper. A code of "0" closes the screen, and any other code shows the server's msg.
 * Tapping tv_setting copies the friend's nickName into the input without submitting.
 */
package com.ixdatec.friends.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.base.BaseActivity;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置备注界面
 */
public class Remark_Activity extends BaseActivity {
    private EditText et_remark;
    private TextView tv_content;
    private TextView tv_setting;

    private String custId;
    private String nickName;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_remark);
    }

    @Override
    protected void bindViews() {
        et_remark = get(R.id.et_remark);
        tv_content = get(R.id.tv_content);
        tv_setting = get(R.id.tv_setting);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The right-hand title text is the submit button and calls Setting.
        initTitle("设置备注").setRightText("完成").setRightTextColor(Color.parseColor("#ff993f"))
                .setRightTextSize(14).setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Setting();
            }
        });

        custId = getIntent().getStringExtra("custId");
        nickName = getIntent().getStringExtra("nickName");
        // Shows the nickName extra inside the prompt text, which tv_setting's listener can then
        // copy into the field.
        tv_content.setText("设置手机通讯录名字“" + nickName + "”为备注姓名");
    }

    /**
     * 完成
     */
    private void Setting() {
        // The stored "cookie2" map, with "{}" as its default, is passed to VolleyHelper as the
        // request cookies.
        String cookie = MyApplication.preferences.getString("cookie2", "{}");
        Map<String, String> map = SerialUtils.toMap(cookie);
        Map<String, String> params = new HashMap<>();
        params.put("custId", custId);
        // The text is sent exactly as typed, with no trimming or emptiness check.
        params.put("remarkName", et_remark.getText().toString());
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.autoservice.example//api/im/friend/remark.json?custId=", params, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                try {
                    JSONObject jb = new JSONObject(result);
                    // The code is compared as a string, so a numeric 0 in the JSON also matches
                    // after getString converts it.
                    if (jb.getString("code").equals("0")) {
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, jb.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // On a network failure the screen stays open with the input intact.
                ToastUtils.showToast(mContext, "网络异常，备注保存失败");
            }
        });
    }

    @Override
    protected void setListener() {
        tv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only fills the field. Saving still requires the title-bar button.
                et_remark.setText(nickName);
            }
        });
    }
}
