package com.ixdatec.mine.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.CookieInterface;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：手机号+密码，或手机号+短信验证码。成功后会话由 VolleyHelper 存入 cookie2，
 * 按调用方的 middle_login 返回结果码后关闭。
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backimg;
    private EditText et_phoneNo, et_password, et_code;
    private LinearLayout ll_password, ll_code;
    private Button btn_yzm, logn_bn;
    private TextView tv_switch, tv_reg, tv_forget;
    private ProgressDialog pd;
    private CountDownTimer timer = null;
    private SharedPreferences sharedPreferences = null;
    private boolean codeLogin = true;// true 验证码登录，false 密码登录
    private String phone_number = "";
    private String MI = "";
    private String keyflag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        sharedPreferences = getSharedPreferences("login_msg", MODE_PRIVATE);// 登陆数据
        String phoneNo = sharedPreferences.getString("phoneNo", "");
        backimg = (ImageView) findViewById(R.id.backimg);
        et_phoneNo = (EditText) findViewById(R.id.et_phoneNo);
        et_password = (EditText) findViewById(R.id.et_password);
        et_code = (EditText) findViewById(R.id.et_code);
        ll_password = (LinearLayout) findViewById(R.id.ll_password);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);
        btn_yzm = (Button) findViewById(R.id.btn_yzm);
        logn_bn = (Button) findViewById(R.id.logn_bn);
        tv_switch = (TextView) findViewById(R.id.tv_switch);
        tv_reg = (TextView) findViewById(R.id.tv_reg);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        et_phoneNo.setText(phoneNo);
        et_phoneNo.setSelection(phoneNo.length());
        backimg.setOnClickListener(this);
        btn_yzm.setOnClickListener(this);
        logn_bn.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        tv_reg.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        showWay();
    }

    private void showWay() {
        ll_code.setVisibility(codeLogin ? View.VISIBLE : View.GONE);
        ll_password.setVisibility(codeLogin ? View.GONE : View.VISIBLE);
        tv_switch.setText(codeLogin ? "密码登录" : "验证码登录");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimg:
                finish();
                break;
            case R.id.tv_switch:
                codeLogin = !codeLogin;
                showWay();
                break;
            case R.id.tv_reg:
                startActivity(new Intent(this, NewRegisterActivity.class));
                break;
            case R.id.tv_forget:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            case R.id.btn_yzm:
                phone_number = et_phoneNo.getText().toString().trim().replace(" ", "");
                if (!Tools.isChinaPhoneLegal(phone_number)) {
                    Toast.makeText(this, "手机号码格式不对", Toast.LENGTH_LONG).show();
                    return;
                }
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        btn_yzm.setEnabled(false);
                        btn_yzm.setText(millisUntilFinished / 1000 + "秒后再次发送");
                        btn_yzm.setTextColor(Color.parseColor("#d6d6d6"));
                    }

                    @Override
                    public void onFinish() {
                        changeButton();
                    }
                };
                timer.start();
                getPhoneCode();
                break;
            case R.id.logn_bn:
                phone_number = et_phoneNo.getText().toString().trim().replace(" ", "");
                if (!Tools.isChinaPhoneLegal(phone_number)) {
                    Toast.makeText(this, "手机号码格式不对", Toast.LENGTH_LONG).show();
                    return;
                }
                String password = (codeLogin ? et_code : et_password).getText().toString().trim();
                if (Tools.isEmpty(password)) {
                    Toast.makeText(this, codeLogin ? "验证码不能为空" : "密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                login(phone_number, password);
                break;
            default:
                break;
        }
    }

    /**
     * 获取密文，再发送登录验证码
     */
    private void getPhoneCode() {
        StringRequest re = new StringRequest(Request.Method.GET, MyApplication.urlAPI + "api/get_mi.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            MI = new JSONObject(response).getString("mi").trim();
                            keyflag = MI.split(",")[1];
                            sendSms();
                        } catch (Exception e) {
                            Toast.makeText(LoginActivity.this, "解析数据出错", Toast.LENGTH_LONG).show();
                            changeButton();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LoginActivity.this, "请求数据失败", Toast.LENGTH_LONG).show();
                changeButton();
            }
        });
        MyApplication.mQueue.add(re);
    }

    private void sendSms() {
        SortedMap<String, Object> parameters = new TreeMap<String, Object>();
        parameters.put("model_id", "1004");
        parameters.put("sms_type", "login");
        parameters.put("trade_type", "APP");
        parameters.put("pwd", keyflag);
        final String sign = Tools.createSign("UTF-8", parameters, "YOUR_SIGN_KEY");
        StringRequest re = new StringRequest(Request.Method.POST, MyApplication.urlAPI + "api/sendSms.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (!jsonObject.getBoolean("success")) {
                                changeButton();
                            }
                            MyToast.replaceToast(LoginActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            Toast.makeText(LoginActivity.this, "解析数据出错", Toast.LENGTH_LONG).show();
                            changeButton();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LoginActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                changeButton();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("telephone", phone_number);
                map.put("mi", MI);
                map.put("action", "login");
                map.put("str", sign);
                return map;
            }
        };
        MyApplication.mQueue.add(re);
    }

    private void login(final String username, String password) {
        pd = ProgressDialog.show(this, "Please Wait...", "Please Wait...");
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("login_username", username);
        params.put("login_password", password);
        if (codeLogin) {
            params.put("way", "1");
        }
        VolleyHelper.postRequestGetCookie(MyApplication.mQueue, "login", MyApplication.urlAPI + "api/login.json", params, new VolleyRequest() {
            @Override
            protected void onMyResponse(String bodystr) {
                pd.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(bodystr);
                    if (jsonObject.getBoolean("success")) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("phoneNo", username);
                        editor.commit();
                        // 油卡充值页按 123 刷新，其余调用方按 101 认作登录成功
                        setResult("OilCard".equals(getIntent().getStringExtra("middle_login")) ? 123 : 101, new Intent());
                        getSig();
                        finish();
                    } else {
                        MyToast.replaceToast(LoginActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "解析数据出错", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                pd.dismiss();
                MyToast.replaceToast(LoginActivity.this, "服务器无响应", Toast.LENGTH_LONG).show();
            }
        }, new CookieInterface() {
            @Override
            public void onResposeCookie(Map<String, String> cookie) {
            }
        });
    }

    // 登录后随即登录 IM（MainActivity 只在创建时登录），经销商客服和车主群才能发消息
    private void getSig() {
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "gen-sig", MyApplication.urlAPI + "api/im/gen-sig.json", cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("success")) {
                        TUIKit.login(object.getString("identifier"), object.getString("userSig"), new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                ToastUtil.toastLongMessage("登录失败, errCode = " + errCode + ", errInfo = " + errMsg);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
            }
        });
    }

    //按钮的默认状态
    private void changeButton() {
        if (timer != null) {
            timer.cancel();
        }
        btn_yzm.setEnabled(true);
        btn_yzm.setText("重新获取");
        btn_yzm.setTextColor(Color.parseColor("#4880FF"));
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
