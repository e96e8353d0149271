/*
 * Screen for adding a friend. The user types a phone number and taps add, which sends a
 * cookie-carrying GET lookup. When the reply's code is "0", its data object goes through a
 * Handler, which reads detail.custId and opens the friend detail screen. The other rows open the
 * contacts list once READ_CONTACTS is granted, the scanner once CAMERA is granted, or the code
 * screen. The lookup and the code row share custId.
 */
package com.ixdatec.friends.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.base.BaseActivity;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONException;
import org.json.JSONObject;

/**添加朋友的页面
 */
public class Add_Friend_Activity extends BaseActivity {

    private EditText et_phone;
    private LinearLayout ll_phone;
    private TextView tv_add;
    private LinearLayout ll_code;
    private LinearLayout ll_scanning;
    /**
     * Null until a lookup succeeds; set in mHandler and passed on to Code_Activity.
     */
    private String custId;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_add_friend);
    }

    @Override
    protected void bindViews() {
        et_phone = (EditText) get(R.id.et_phone);
        tv_add = (TextView) get(R.id.tv_add);
        ll_phone = (LinearLayout) get(R.id.ll_phone);
        ll_code = (LinearLayout) get(R.id.ll_code);
        ll_scanning = (LinearLayout) get(R.id.ll_scanning);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The back action hides the soft keyboard before finishing, so it does not stay open over
        // the previous screen.
        initTitle("添加朋友").setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这句话关闭键盘
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });

    }

    @Override
    protected void setListener() {
        tv_add.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        ll_code.setOnClickListener(this);
        ll_scanning.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.tv_add:
                // The text is trimmed here and again in getCustId, so surrounding spaces are never
                // sent.
                if (Tools.isEmpty(et_phone.getText().toString().trim())){
                    ToastUtils.showToast(mContext,"手机号不能为空");
                }else
                {
                    getCustId();
                }
                break;
            case R.id.ll_phone:
                // Request code 100 is matched by the @PermissionSuccess method doSomething, which
                // opens the contacts list only when READ_CONTACTS is granted.
                PermissionGen.with(this)
                        .addRequestCode(100)
                        .permissions(
                                Manifest.permission.READ_CONTACTS
                        )
                        .request();
                break;
            case R.id.ll_code:
                Intent intent = new Intent(mContext,Code_Activity.class);
                // custId is still null here if no lookup has succeeded yet, and otherwise holds
                // the last person looked up.
                intent.putExtra("custId",custId);
                startActivity(intent);
                break;
            case R.id.ll_scanning:
                // Request code 101 is matched by doSomething2, which opens the scanner once CAMERA
                // is granted.
                PermissionGen.needPermission(this, 101, Manifest.permission.CAMERA);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 is handled; it carries the "data" object from getCustId.
            if (msg.what == 0 ){
                try {
                    // Expects data.detail.custId; if either key is missing a JSONException is only
                    // logged and no screen opens.
                    JSONObject jsonObject = ((JSONObject)msg.obj).getJSONObject("detail");
                    custId = jsonObject.getString("custId");

                    Intent intent = new Intent(mContext,Friend_Detail_Activity.class);
                    intent.putExtra("custId",custId);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**获取用户ID
     */
    private void getCustId() {
        // The saved "cookie2" JSON becomes the cookie map, with "{}" used when nothing is stored.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        // Uri.encode escapes characters such as '+' or spaces so the number reaches the server
        // unchanged in the query.
        String url = "https://api.vipservice.example//api/im/friend/detail.json?q=" + Uri.encode(et_phone.getText().toString().trim());
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // getString turns a numeric code into text, so a numeric 0 also matches "0".
                    if (code.equals("0")){
                        JSONObject jo = jsonObject.getJSONObject("data");
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = jo;
                        mHandler.sendMessage(msg);
                    }else {
                        // Any other code shows the server's own msg text to the user.
                        ToastUtils.showToast(mContext,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, so the user gets no feedback.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                ToastUtils.showToast(mContext,"网络请求失败，请稍后重试");

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which calls the @PermissionSuccess method whose
        // request code matches.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        startActivity(new Intent(mContext, PhoneDirectoryActivity.class));
    }

    @PermissionSuccess(requestCode = 101)
    public void doSomething2() {
        startActivity(new Intent(mContext, Sweep_Activity.class));
    }
}
