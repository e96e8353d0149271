/*
 * Screen for sending a friend request to the user described by the intent extras custId, nickName,
 * url and remarkName. It shows the target's avatar and name, and prefills the message with a
 * greeting built from the current user's nick_name. The title bar's right-hand send action posts
 * custId, remarkName and the message to the add-friend endpoint with the stored cookies. The back
 * action and a successful send both hide the keyboard, which this screen forces visible on entry.
 */
package com.ixdatec.friends.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.base.BaseActivity;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Validation_Activity extends BaseActivity {
    private ImageView iv_icon;
    private TextView tv_name;
    private EditText et_content;

    private String nickName, custId, url;
    /**
     * Overwritten in processLogic by the "remarkName" extra, which is null when the extra is
     * missing.
     */
    private String remarkName = "";
    /**
     * Shared by the back action and the success path to hide the forced-visible keyboard.
     */
    private InputMethodManager imm;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_validation);
    }

    @Override
    protected void bindViews() {
        iv_icon = (ImageView) get(R.id.iv_icon);
        tv_name = (TextView) get(R.id.tv_name);
        et_content = (EditText) get(R.id.et_content);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        initTitle("添加好友")
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The keyboard is hidden before finish, since the window keeps it visible.
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        }
                        finish();
                    }
                })
                .setRightText("发送")
                .setRightTextSize(14)
                .setRightTextColor(Color.parseColor("#ff993f"))
                .setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        send();
                    }
                });
        Intent intent = getIntent();
        custId  = intent.getStringExtra("custId");
        nickName = intent.getStringExtra("nickName");
        url = intent.getStringExtra("url");
        remarkName = intent.getStringExtra("remarkName");
        ImageLoaderUtils.setImageLoader(mContext,url,iv_icon,R.drawable.moren_touxiang,R.drawable.moren_touxiang);
        tv_name.setText(nickName);
        et_content.setText("我是: " + MyApplication.getInstance().getMap().get("nick_name"));
        // The cursor starts after the prefilled greeting so the user can append to it.
        et_content.setSelection(et_content.getText().length());

    }

    /**
     * Builds the form fields. A message that is blank after trimming falls back to the same
     * greeting used for the prefill; for example, "   " trims to "" and sends the default. Cookies
     * come from the "cookie2" preference, as in the other screens.
     */
    private void send() {
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        Map<String, String> map1 = new HashMap<>();
        map1.put("custId", custId);
        map1.put("remarkName", remarkName);
        String content = et_content.getText().toString().trim();
        if (Tools.isEmpty(content)) {
            map1.put("verifyWording", "我是: " + MyApplication.getInstance().getMap().get("nick_name"));
        } else {
            map1.put("verifyWording", content);
        }

        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.carclub.example/" + "/api/im/friend/add.json", map1, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // On success the screen stays open; only a toast is shown and the keyboard is
                    // hidden.
                    if (jsonObject.getString("code").equals("0")) {
                        ToastUtils.showToast(mContext, "好友申请发送成功");
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        }
                    }else {
                        ToastUtils.showToast(mContext,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON, or lacks code or msg, is reported as a
                    // failed request.
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, "好友申请发送失败");
                }

            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {

            }
        });
    }

    @Override
    protected void setListener() {
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Swallow the enter key so the message stays on one line
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
    }


}
