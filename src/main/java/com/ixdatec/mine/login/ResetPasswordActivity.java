/*
 * Runs the reset-password screen. On creation it fetches a comma-separated value from the server,
 * keeps it in MI, splits it into timestamp and keyflag, and derives sendM from keyflag. Asking for
 * a code checks the phone number, starts a 60-second countdown on btn_yzm and posts a signed SMS
 * request. Submitting checks the inputs and posts a code check. On success toReg changes the
 * password, then toLogin logs in, stores the phone number and opens MainActivity. Network
 * callbacks pass their responses to handler with what 0, 1 or 2, and changeButton restores btn_yzm
 * after a failure.
 */
package com.ixdatec.mine.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.main.MainActivity;
import com.ixdatec.mine.personalinfomation.ClearEditText;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.CookieInterface;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity handles clicks on back and tv_reg itself; btn_yzm gets its own anonymous listener
 * in initView.
 */
public class ResetPasswordActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    /**
     * phone_number, password and code hold the inputs as read at click time; getParams and toLogin
     * read these fields later, not the text fields.
     */
    private String phone_number = "";
    private String password = "";
    private String code = "";
    private ClearEditText et_phoneNo;
    private TextView tv_reg;
    private ClearEditText et_code;
    private ClearEditText et_password;
    /**
     * One shared dialog field: each request stores a new dialog here, and its callbacks dismiss
     * whatever dialog the field holds when they run.
     */
    private ProgressDialog pd;
    /**
     * timestamp and keyflag are set only in handler case 0, from the two comma-separated parts of
     * MI.
     */
    private String timestamp = "";
    private String keyflag = "";
    //密文
    private String MI = "";
    /**
     * Stays null until the first code request, so changeButton and onDestroy check for null before
     * cancelling.
     */
    private CountDownTimer timer = null;
    private Button btn_yzm;
    /**
     * Derived from keyflag in updateKeyflag; read only when checkPhone builds its URL.
     */
    private String sendM = "";
    /**
     * Assigned in initView and read again in toLogin to save the phone number after a successful
     * login.
     */
    private SharedPreferences sharedPreferences=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        // initData starts an asynchronous request, so its response is handled after initView has
        // already bound the views.
        initData();
        //初始化View
        initView();
    }

    /**
     * 获得密文
     */
    private void initData() {
        pd = ProgressDialog.show(this, "Please Wait...", "Please Wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.service.example//api/get_mi.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                Message message = Message.obtain();
                message.what = 0;
                message.obj = response;
                // The raw response is handed to handler with what 0 and parsed there, not here.
                handler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(ResetPasswordActivity.this, "请求数据失败", Toast.LENGTH_LONG).show();
                // A failed fetch closes the screen, because MI, timestamp and keyflag would stay
                // empty for every later request.
                finish();
            }
        });

        MyApplication.mQueue.add(stringRequest);
    }

    /**
     * 初始化View
     */
    private void initView() {
        //回显登录过的手机
        sharedPreferences= getSharedPreferences("login_msg", MODE_PRIVATE);
        // The default "" keeps setSelection below at position 0 when no number was saved.
        String tel=sharedPreferences.getString("phoneNo","");

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        et_phoneNo = (ClearEditText) findViewById(R.id.et_phoneNo);
        et_phoneNo.setText(tel);
        // Puts the cursor after the prefilled number.
        et_phoneNo.setSelection(tel.length());

        et_code = (ClearEditText) findViewById(R.id.et_code);
        et_password = (ClearEditText) findViewById(R.id.et_password);

        btn_yzm = (Button) findViewById(R.id.btn_yzm);
        btn_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取电话号码
                phone_number = et_phoneNo.getText().toString().trim().replace(" ", "");
                if (!Tools.isChinaPhoneLegal(phone_number)) {
                    Toast.makeText(ResetPasswordActivity.this, "手机号码格式不对", Toast.LENGTH_LONG).show();
                    return;
                }

                // Counts 60000 ms in 1000 ms steps, and onTick shows the whole seconds left, for
                // example 45500 ms shows "45秒后重新获取".
                timer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        btn_yzm.setClickable(false);
                        btn_yzm.setBackground(getResources().getDrawable(R.drawable.bg_edit_report));
                        btn_yzm.setText((millisUntilFinished / 1000) + "秒后重新获取");
                    }

                    @Override
                    public void onFinish() {
                        btn_yzm.setClickable(true);
                        btn_yzm.setBackground(getResources().getDrawable(R.drawable.bg_deep_blue));
                        btn_yzm.setText("重新获取验证码");
                    }
                };
                // The countdown starts before the request is sent, so the failure paths can cancel
                // it through changeButton and make the button usable at once.
                timer.start();
                //调用获取验证码的方法
                getPhoneCode();
            }
        });
        tv_reg = (TextView) findViewById(R.id.tv_reg);
        tv_reg.setOnClickListener(this);
    }

    /**
     * 判断手机号码是否注册
     */
    private void checkPhone() {
        // Sends the phone number and "timestamp,sendM" as query parameters. The response is parsed
        // for success, and any parse error is only printed.
        pd = ProgressDialog.show(this, "Please Wait...", "Please Wait...");
        Map<String, String> params = new ArrayMap<>();
        String url = "https://api.service.example//api/check_cust.json?login_name=" + phone_number + "&mi=" + timestamp + "," + sendM;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
            }
        });
        // With Volley's DefaultRetryPolicy, a 10000 ms timeout, 3 retries and multiplier 2.0 give
        // attempt timeouts of about 10 s, 30 s, 90 s and 270 s, since each retry adds timeout
        // times 2.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0F));
        MyApplication.mQueue.add(stringRequest);
    }

    /**
     * 获取验证码
     */
    private void getPhoneCode() {
        pd = ProgressDialog.show(this, "Please Wait...", "Please Wait...");
        //拼接好字符串
        SortedMap<String, Object> signParams = new TreeMap<>();
        signParams.put("model_id", "1002");
        signParams.put("sms_type", "pwd");
        signParams.put("trade_type", "APP");
        // Uses whatever keyflag handler case 0 has stored by the time the button is pressed.
        signParams.put("pwd", keyflag);
        // The signature is sent in the str POST parameter; it must be effectively final to be
        // captured by getParams below.
        String sign = Tools.createSign("UTF-8", signParams, "YOUR_SIGN_KEY");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.service.example//api/sendSms.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                Message message = Message.obtain();
                message.what = 1;
                message.obj = response;
                // what 1 routes the SMS result to the handler branch that shows its message.
                handler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(ResetPasswordActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                // Cancels the countdown so the user can ask for a code again right away.
                changeButton();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the form-encoded POST body, so it reads
                // phone_number and MI at that time.
                Map<String, String> params = new HashMap<>(); // 创建一个装POST数据的集合
                params.put("telephone", phone_number);
                // Sends the whole MI string, both parts, not just keyflag.
                params.put("mi", MI);
                params.put("action", "pwd");
                params.put("str", sign);
                return params;
            }
        };
        MyApplication.mQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_reg:
                // Reads the number again at submit time, so it may differ from the number the code
                // was sent to.
                phone_number = et_phoneNo.getText().toString().trim().replace(" ", "");
                if (!Tools.isChinaPhoneLegal(phone_number)) {
                    Toast.makeText(ResetPasswordActivity.this, "手机号码格式不对", Toast.LENGTH_LONG).show();
                    return;
                }
                password = et_password.getText().toString().trim().replace(" ", "");
                // The checks run in order: phone format, empty password, empty code, then password
                // length. The first failure shows its toast and returns.
                if (password == null || password.length() == 0 || password.equals("")) {
                    Toast.makeText(ResetPasswordActivity.this, "密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                code = et_code.getText().toString().trim().replace(" ", "");
                if (code == null || code.equals("") || code.length() == 0) {
                    Toast.makeText(ResetPasswordActivity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // For example "abc12" has length 5 and is rejected.
                if (password.length() < 6) {
                    Toast.makeText(ResetPasswordActivity.this, "密码至少6位数", Toast.LENGTH_LONG).show();
                    return;
                }
                pd = ProgressDialog.show(this, "Please Wait...", "Please Wait...");
                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.service.example//api/checkCode.json", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        Message message = Message.obtain();
                        message.obj = response;
                        // what 2 sends the verification result to the handler branch that calls
                        // toReg on success.
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyToast.replaceToast(ResetPasswordActivity.this, "请求数据失败", Toast.LENGTH_LONG).show();
                        pd.dismiss();
                        // A failed verification also resets btn_yzm, cancelling any countdown that
                        // is still running.
                        changeButton();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        map.put("telephone", phone_number);
                        map.put("code", code);
                        map.put("action", "pwd");
                        return map;
                    }
                };
                MyApplication.mQueue.add(stringRequest);
                break;
        }
    }

    /**
     * 重置密码
     */
    private void toReg() {
        // Runs only after handler case 2 reports success; it posts the phone_number and password
        // stored during onClick.
        pd = ProgressDialog.show(this, "Please Wait...", "Please Wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.service.example//api/modifyPwd.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (!success) {
                        String msg = jsonObject.getString("msg");
                        MyToast.replaceToast(ResetPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // After the password changes, logs in with the new password. pd still holds
                    // the dialog dismissed above, and toLogin's callbacks dismiss it again.
                    toLogin();
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyToast.replaceToast(ResetPasswordActivity.this, "解析数据出错", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                MyToast.replaceToast(ResetPasswordActivity.this, "请求数据出错", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("login_name", phone_number);
                map.put("password", password);
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0F));
        MyApplication.mQueue.add(stringRequest);
    }

    /**
     * 进行登录操作
     */
    private void toLogin() {
        // The login URL is built from MyApplication.urlAPI, while the other requests use fixed
        // URLs.
        String url = MyApplication.urlAPI + "api/login.json";
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("login_username", phone_number);
        map.put("login_password", password);
        // The cookie callback passed last is empty, so any cookies it gets are not used here.
        VolleyHelper.postRequestGetCookie(MyApplication.mQueue, "aappp", url, map, new VolleyRequest() {


            @Override
            protected void onMyResponse(String response) {
                pd.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.optString("msg");
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        //存储登录过的电话
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("phoneNo", phone_number);
                        editor.commit();
                        MyToast.replaceToast(ResetPasswordActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                        startActivity(new Intent(ResetPasswordActivity.this, MainActivity.class));
                    } else {
                        MyToast.replaceToast(ResetPasswordActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyToast.replaceToast(ResetPasswordActivity.this, "解析数据出错", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                pd.dismiss();
                MyToast.replaceToast(ResetPasswordActivity.this, "服务器出错", Toast.LENGTH_LONG).show();
            }
        }, new CookieInterface() {
            @Override
            public void onResposeCookie(Map<String, String> stringMap) {

            }
        });
    }

    /**
     * Every network result reaches this handler by its what code: 0 for the server value, 1 for
     * the SMS send, 2 for the code check.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        MI = jsonObject.getString("mi").trim();
                        // Expects "timestamp,keyflag", so "A,B" gives timestamp A and keyflag B. A
                        // value with no comma makes MIs[1] throw ArrayIndexOutOfBoundsException,
                        // which the JSONException catch does not handle.
                        String[] MIs = MI.split(",");
                        timestamp = MIs[0];
                        keyflag = MIs[1];
                        // sendM is recomputed right after keyflag is set, so the two stay matched.
                        updateKeyflag();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ResetPasswordActivity.this, "解析数据出错", Toast.LENGTH_LONG).show();
                        finish();
                    }
                    break;
                case 1:
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.getString("msg");
                        boolean success = jsonObject.getBoolean("success");
                        // Only a failed send resets the countdown; the server message is shown
                        // either way.
                        if (!success) {
                            changeButton();
                        }
                        MyToast.replaceToast(ResetPasswordActivity.this, "" + message, Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ResetPasswordActivity.this, "解析数据出错", Toast.LENGTH_LONG).show();
                        changeButton();
                    }
                    break;

                case 2:
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");
                        if (!success) {
                            String message = jsonObject.getString("msg");
                            MyToast.replaceToast(ResetPasswordActivity.this, "" + message, Toast.LENGTH_LONG).show();
                            changeButton();
                            // This break leaves the switch and skips toReg.
                            break;
                        }
                        toReg();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyToast.replaceToast(ResetPasswordActivity.this, "解析数据出错", Toast.LENGTH_LONG).show();
                        changeButton();
                    }
                    break;
            }
        }
    };

    /**
     * 由keyflag计算发送用的密文
     */
    private void updateKeyflag() {
        // sendM comes from two Tools steps in sequence, and the result of updateMiwen is the input
        // to sendMiwen.
        String updated = Tools.updateMiwen(keyflag);
        sendM = Tools.sendMiwen(updated);
    }

    /**
     * 改变button
     */
    private void changeButton() {
        // timer is null if no code was ever requested.
        if (timer != null) {
            timer.cancel();
        }
        btn_yzm.setClickable(true);
        btn_yzm.setBackground(getResources().getDrawable(R.drawable.bg_deep_blue));
        btn_yzm.setText("重新获取验证码");
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from changing btn_yzm after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
