/*
 * Registers a new account by phone number, SMS code and password, then logs straight in with the
 * same credentials. On start it fetches a server value `mi`, whose two comma-separated parts fill
 * `timestamp` and `keyflag`; the SMS request later sends `mi` and signs `keyflag`. Each network
 * callback either handles its result directly or forwards the raw response to `handler`, whose
 * `what` codes are 0 for startup, 1 for the SMS request and 2 for the code check. A successful
 * code check leads to registration, then login, then the main screen. Fields hold the inputs and
 * the progress dialog that the asynchronous callbacks read later.
 */
package com.ixdatec.mine.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.ixdatec.zixun.Web_Common_Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen-level controller: it listens for clicks on the login link, the agreement link, back and
 * register, while the code button gets its own listener.
 */
public class NewRegisterActivity extends Activity implements View.OnClickListener{

    private TextView tv_login, tv_reg, tv_agreement;
    private ImageView back;
    private ClearEditText et_phoneNo, et_password, et_code;
    private Button btn_yzm;
    /**
     * Filled from the inputs at click time and read later by the request bodies' getParams, so
     * each request sends what was typed at the last validated click.
     */
    private String phone_number = "", password = "", code = "";
    /**
     * Reassigned for every request, so each callback dismisses whichever dialog was shown most
     * recently.
     */
    private ProgressDialog pd;
    /**
     * Along with keyflag and MI, set only by handler case 0 once the startup request answers;
     * getPhoneCode reads MI and keyflag when it builds the SMS request.
     */
    private String timestamp = "";
    private String keyflag = "";
    private String MI = "";
    /**
     * Stays null until the first code request, which is why onDestroy and changeButton check it
     * before cancelling.
     */
    private CountDownTimer timer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_register);
        // Queues the startup request before the views are bound; its answer is applied through
        // handler, so the order does not matter for the fields it sets.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later onTick calls from updating a button whose screen has been
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void initData() {
        // Blocks the screen until the startup request answers; both callbacks dismiss it.
        pd = ProgressDialog.show(NewRegisterActivity.this, "Please Wait...", "Please Wait...");
        //获取时间戳

        StringRequest sr = new StringRequest(Request.Method.GET, "https://api.autoservice.example//api/get_mi.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = response;
                handler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(NewRegisterActivity.this, "请求数据失败", Toast.LENGTH_LONG).show();
                // Without `mi` the SMS request cannot carry MI or keyflag, so a failed startup
                // request closes the screen instead of letting the user continue.
                finish();
            }
        });
        // All requests in this screen share the application-wide Volley queue.
        MyApplication.mQueue.add(sr);
    }

    /**
     * Runs each response's JSON parsing on the thread that created it; in cases 1 and 2 every
     * failure branch calls changeButton so the user can request a code again.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    try {
                        String rs = (String) msg.obj;
                        JSONObject json = new JSONObject(rs);
                        MI = json.getString("mi").trim();
                        // `mi` must hold a comma; for "123,xyz" timestamp becomes "123" and
                        // keyflag "xyz", and trim only strips whitespace around the whole value,
                        // not around each part.
                        String[] arr = MI.split(",");
                        timestamp = arr[0];
                        keyflag = arr[1];
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(NewRegisterActivity.this, "解析数据出错", Toast.LENGTH_LONG).show();
                        finish();
                    }
                    break;
                case 1:
                    try {
                        String rs = (String) msg.obj;
                        JSONObject json = new JSONObject(rs);
                        String str = json.getString("msg");
                        boolean success = json.getBoolean("success");
                        // On failure the countdown is cancelled and the button restored; on
                        // success the countdown keeps running. The server message is shown in both
                        // cases.
                        if (!success) changeButton();
                        MyToast.replaceToast(NewRegisterActivity.this, "" + str, Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(NewRegisterActivity.this, "解析数据出错", Toast.LENGTH_LONG).show();
                        changeButton();
                    }
                    break;
                case 2:
                    try {
                        String rs = (String) msg.obj;
                        JSONObject json = new JSONObject(rs);
                        boolean success = json.getBoolean("success");
                        // A verified code is the only gate before the registration request; on any
                        // other answer the server message is shown and the code button is
                        // re-enabled.
                        if (success) toReg();
                        else {
                            String str = json.getString("msg");
                            MyToast.replaceToast(NewRegisterActivity.this, "" + str, Toast.LENGTH_LONG).show();
                            changeButton();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyToast.replaceToast(NewRegisterActivity.this, "解析数据出错", Toast.LENGTH_LONG).show();
                        changeButton();
                    }
                    break;
            }
        }
    };
    private void initView() {
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        et_phoneNo = (ClearEditText) findViewById(R.id.et_phoneNo);
        et_password = (ClearEditText) findViewById(R.id.et_password);
        et_code = (ClearEditText) findViewById(R.id.et_code);

        tv_reg = (TextView) findViewById(R.id.tv_reg);
        tv_reg.setOnClickListener(this);

        btn_yzm = (Button) findViewById(R.id.btn_yzm);
        btn_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes inner spaces too, so a number typed in groups with spaces is joined into
                // one digit string before Tools.isChinaPhoneLegal checks it.
                phone_number = et_phoneNo.getText().toString().trim().replace(" ", "");
                if (!Tools.isChinaPhoneLegal(phone_number)) {
                    Toast.makeText(NewRegisterActivity.this, "手机号码格式不对",Toast.LENGTH_LONG).show();
                    return;
                }
                // The password is checked here even though the SMS request does not send it, so
                // the user fixes it before a code is sent; at least 6 characters are required
                // after spaces are removed.
                password = et_password.getText().toString().trim().replace(" ", "");
                if (password == null || password.length() == 0 || password.equals("")) {
                    Toast.makeText(NewRegisterActivity.this, "密码不能为空",Toast.LENGTH_LONG).show();
                    return;
                }
                if (password.length() < 6) {
                    Toast.makeText(NewRegisterActivity.this, "密码至少6位数",Toast.LENGTH_LONG).show();
                    return;
                }
                // Sixty seconds with one-second ticks; onTick shows whole seconds left by integer
                // division, e.g. 45300 ms remaining shows 45.
                timer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The button is disabled from inside onTick rather than before start, and
                        // onFinish restores the same look that changeButton uses.
                        btn_yzm.setClickable(false);
                        btn_yzm.setBackground(getResources().getDrawable(R.drawable.bg_edit_report));
                        btn_yzm.setText(millisUntilFinished / 1000 + "秒后重新获取");
                    }

                    @Override
                    public void onFinish() {
                        btn_yzm.setClickable(true);
                        btn_yzm.setBackground(getResources().getDrawable(R.drawable.bg_deep_blue));
                        btn_yzm.setText("重新获取验证码");
                    }
                };
                // The countdown starts before the request is sent; if the request fails,
                // changeButton cancels it and re-enables the button.
                timer.start();
                getPhoneCode();
            }
        });
    }

    private void getPhoneCode() {
        pd = ProgressDialog.show(NewRegisterActivity.this, "Please Wait...", "Please Wait...");
        // TreeMap keeps the keys sorted, so the signature is computed over a fixed key order.
        SortedMap<String, Object> params = new TreeMap<String, Object>();
        params.put("model_id", "1001");
        params.put("sms_type", "reg");
        params.put("trade_type", "APP");
        params.put("pwd", keyflag);
        // Only this signature leaves the device; the signed fields themselves are not in the
        // request body, which carries telephone, mi, action and str.
        String str = Tools.createSign("UTF-8", params, "YOUR_SIGN_KEY");
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.autoservice.example//api/sendSms.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = response;
                handler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pd.dismiss();
                Toast.makeText(NewRegisterActivity.this, "短信获取失败", Toast.LENGTH_LONG).show();
                // A network error resets the button the same way as a failed response in handler
                // case 1.
                changeButton();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("telephone", phone_number);
                map.put("mi", MI);
                map.put("action", "reg");
                map.put("str", str);
                return map;
            }
        };
        MyApplication.mQueue.add(sr);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_agreement:
                Intent intent = new Intent(NewRegisterActivity.this, Web_Common_Activity.class);
                intent.putExtra("title", "平台协议");
                intent.putExtra("url", "https://wap.autoservice.example/wap/cust/about_ptxy.htm?source=reg&platform=app");
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_login:
                // MainActivity is started first and LoginActivity second, so LoginActivity opens
                // on top of it; this screen is not finished.
                Intent intent1 = new Intent(NewRegisterActivity.this, LoginActivity.class);
                intent1.putExtra("middle_login", "NewRegister");
                startActivity(new Intent(NewRegisterActivity.this, MainActivity.class));
                startActivity(intent1);
                break;
            case R.id.tv_reg:
                // Registration repeats the phone and password checks and re-reads both fields, so
                // edits made after the code was requested are picked up.
                phone_number = et_phoneNo.getText().toString().trim().replace(" ", "");
                if (!Tools.isChinaPhoneLegal(phone_number)) {
                    Toast.makeText(NewRegisterActivity.this, "手机号码格式不对",Toast.LENGTH_LONG).show();
                    return;
                }
                password = et_password.getText().toString().trim().replace(" ", "");
                if (password == null || password.length() == 0 || password.equals("")) {
                    Toast.makeText(NewRegisterActivity.this, "密码不能为空",Toast.LENGTH_LONG).show();
                    return;
                }
                if (password.length() < 6) {
                    Toast.makeText(NewRegisterActivity.this, "密码至少6位数",Toast.LENGTH_LONG).show();
                    return;
                }
                code = et_code.getText().toString().trim().replace(" ", "");
                // Only emptiness is checked locally; checkCode.json judges whether the code is
                // right.
                if (code == null || code.equals("") || code.length() == 0) {
                    Toast.makeText(NewRegisterActivity.this, "验证码不能为空",Toast.LENGTH_LONG).show();
                    return;
                }
                pd = ProgressDialog.show(NewRegisterActivity.this, "Please Wait...", "Please Wait...");
                // Sends telephone and code; a parsed answer arrives in handler case 2, which
                // decides whether toReg runs.
                StringRequest sr1 = new StringRequest(Request.Method.POST, "https://api.autoservice.example//api/checkCode.json", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        Message msg = Message.obtain();
                        msg.obj = response;
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        MyToast.replaceToast(NewRegisterActivity.this, "验证失败", Toast.LENGTH_LONG).show();
                        pd.dismiss();
                        // A network error also re-enables the code button, so a new code can be
                        // requested.
                        changeButton();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("telephone", phone_number);
                        params.put("code", code);
                        return params;
                    }
                };
                MyApplication.mQueue.add(sr1);
                break;
        }
    }

    /**
     * Registers with the validated phone and password; on success it calls toLogin, and on failure
     * the user stays on this screen with the server message.
     */
    private void toReg() {
        pd = ProgressDialog.show(NewRegisterActivity.this, "Please Wait...", "Please Wait...");
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.autoservice.example//api/Reg.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    boolean success = json.getBoolean("success");
                    // A rejected registration only shows the server message and returns; the code
                    // button state is left as it is.
                    if (!success) {
                        MyToast.replaceToast(NewRegisterActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    toLogin();
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyToast.replaceToast(NewRegisterActivity.this, "解析数据出错", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pd.dismiss();
                MyToast.replaceToast(NewRegisterActivity.this, "登录错误", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("telephone", phone_number);
                map.put("log_pass", password);
                map.put("platform", "android");
                return map;
            }
        };
        // Initial timeout of 10 s with up to 3 retries and multiplier 2; Volley grows the timeout
        // by itself times 2 on each retry, giving 10 s, 30 s, 90 s, then 270 s.
        sr.setRetryPolicy(new DefaultRetryPolicy(10000,3,2.0f));
        MyApplication.mQueue.add(sr);
    }

    /**
     * Logs in right after registration with the same phone and password, using VolleyHelper so the
     * response cookies are handled by that helper.
     */
    private void toLogin() {
        String url = MyApplication.urlAPI + "api/login.json";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("login_username", phone_number);
        params.put("login_password", password);
        CookieInterface cookieInterface = new CookieInterface() {
            @Override
            public void onResposeCookie(Map<String, String> headers) {
            }
        };

        // The result toast decides what the user sees; only success with `success` true opens
        // MainActivity, and this screen stays in the back stack.
        VolleyHelper.postRequestGetCookie(MyApplication.mQueue, "aappp", url, params, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                pd.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    boolean success = json.getBoolean("success");
                    if (!success) {
                        MyToast.replaceToast(NewRegisterActivity.this, "注册失败", Toast.LENGTH_LONG).show();
                        return;
                    }
                    MyToast.replaceToast(NewRegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(NewRegisterActivity.this, MainActivity.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyToast.replaceToast(NewRegisterActivity.this, "解析数据出错", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                pd.dismiss();
                // A login transport error shows a server error toast and leaves the user on this
                // screen.
                MyToast.replaceToast(NewRegisterActivity.this, "服务器出错", Toast.LENGTH_LONG).show();
            }
        }, cookieInterface);
    }
    /**
     * Aborts any running countdown and puts the code button back into its clickable state; handler
     * cases 1 and 2 and the network errors of the SMS and code-check requests call it.
     */
    private void changeButton() {
        // The timer only exists once a verification code has been requested
        if (timer != null) {
            timer.cancel();
        }
        // Matches the look set by the timer's onFinish, so the button ends in the same state
        // whether the countdown ran out or was stopped early.
        btn_yzm.setClickable(true);
        btn_yzm.setBackground(getResources().getDrawable(R.drawable.bg_deep_blue));
        btn_yzm.setText("重新获取验证码");
    }
}
