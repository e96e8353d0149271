/*
 * Runs a phone verification screen for registration or, when the title passed in is 忘记密码, for
 * password reset. Typing a number enables code_check. Tapping it fetches a comma-separated "mi"
 * value from get_mi.json, signs SMS parameters with its second part and posts them to
 * sendSms.json. The next button posts the typed code to checkCode.json and, on success, stores the
 * phone number and opens PassActivity. Network callbacks either update code_check directly or pass
 * the raw reply to handler under message codes 1, 2 and 3, and every failure path resets canClick
 * and code_check together.
 */
package com.ixdatec.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.ixdatec.utils.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ToReg_Activity extends AppCompatActivity implements View.OnClickListener {

    private EditText et_phone;
    private EditText et_code;
    private CheckBox code_check;
    private TextView txt_title;
    /**
     * Copy of the flag_login extra; four places compare it with 忘记密码 to pick the reset variant of
     * a request or screen.
     */
    private String strTitle = "";
    /**
     * Set only when code_check is tapped, and read later by every getParams, so checkCode is sent
     * the number captured at the last code request, not the field's current text.
     */
    private String phoneNo = "";
    /**
     * Trimmed text of et_code, captured when the next button is pressed and read by the checkCode
     * request's getParams.
     */
    private String code_yuy = "";
    private Button regist_next;
    private String url_img = "";
    /**
     * 1 lets a code request start; 0 means the phone field is empty or a request is under way.
     */
    private int canClick = 0;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_reg);
        initView();

    }

    /**
     * Wires every view and listener; must run after setContentView so findViewById can resolve the
     * ids.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        txt_title = (TextView) findViewById(R.id.txt_title);
        // The launching intent must carry flag_login; the "" prefix makes a missing extra show as
        // the text null instead of passing a null CharSequence.
        strTitle = getIntent().getStringExtra("flag_login");
        txt_title.setText("" + strTitle);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        code_check = (CheckBox) findViewById(R.id.code_check);
        code_check.setText("获取验证码");
        // Throughout the class, checked plus unclickable marks code_check as unavailable, and
        // unchecked plus clickable marks it as ready; it starts unavailable.
        code_check.setChecked(true);

        code_check.setClickable(false);


        regist_next = (Button) findViewById(R.id.regist_next);

        regist_next.setOnClickListener(this);

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so any change to the number re-arms code_check and sets
                // canClick to 1, even after a code was sent or while a request is under way.
                if (s.length() >= 1) {
                    canClick = 1;
                    code_check.setText("获取验证码");
                    code_check.setChecked(false);
                    code_check.setClickable(true);
                } else {
                    // Clearing the field disables code requests again.
                    canClick = 0;
                    code_check.setText("获取验证码");
                    code_check.setChecked(true);
                    code_check.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        code_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("是否可以点击：" + code_check.isClickable());
                System.out.println("是否可以22点击：" + code_check.isChecked());

                // canClick drops to 0 at once, so a second tap before any reply arrives does
                // nothing.
                if (canClick == 1) {
                    canClick = 0;

                    code_check.setText("发送中");
                    code_check.setChecked(true);

                    code_check.setClickable(false);
                    phoneNo = et_phone.getText().toString().trim();
                    // Because of trim, input of only spaces counts as empty; the state is restored
                    // so the user can retry.
                    if (phoneNo == null || phoneNo.equals("")) {
                        MyToast.replaceToast(ToReg_Activity.this, "手机号码不能为空", Toast.LENGTH_LONG).show();
                        code_check.setText("获取验证码");
                        code_check.setChecked(false);

                        code_check.setClickable(true);
                        canClick = 1;
                        return;
                    }

                    // First step of the SMS flow: the reply, holding the "mi" value, goes to
                    // handler as message 2.
                    url_img = "https://api.carservice.example//api/get_mi.json";
                    StringRequest stringRequest2 = new StringRequest(Request.Method.GET, url_img, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Message message = Message.obtain();
                            message.obj = response;
                            message.what = 2;
                            handler.sendMessage(message);

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // A network failure restores the ready state so another request can be
                            // made.
                            MyToast.replaceToast(ToReg_Activity.this, "网络异常", Toast.LENGTH_LONG).show();
                            code_check.setText("获取验证码");
                            code_check.setChecked(false);

                            code_check.setClickable(true);
                            canClick = 1;
                        }
                    });
                    // All requests share the queue held in MyApplication.mQueue.
                    MyApplication.mQueue.add(stringRequest2);
                }
            }
        });
    }

    /**
     * Created by the field initializer on the thread that builds the activity and bound to that
     * thread's looper; msg.what picks the reply type and msg.obj carries the raw response string.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    String response1 = (String) msg.obj;
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.carservice.example//api/check_image.json", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.has("success")) {
                                    if (jsonObject.getBoolean("success")) {
                                        code_check.setText("已发送");
                                        code_check.setClickable(false);
                                        code_check.setChecked(true);
                                        canClick = 1;
                                    } else {
                                        if (jsonObject.has("msg")) {
                                            String str = jsonObject.getString("msg");
                                            MyToast.replaceToast(ToReg_Activity.this, "" + str, Toast.LENGTH_LONG).show();
                                        }
                                        code_check.setText("获取验证码");
                                        code_check.setChecked(false);

                                        code_check.setClickable(true);
                                        canClick = 1;

                                    }
                                } else {
                                    code_check.setText("获取验证码");
                                    code_check.setChecked(false);
                                    code_check.setClickable(true);
                                    canClick = 1;
                                    MyToast.replaceToast(ToReg_Activity.this, "请求验证码失败", Toast.LENGTH_LONG).show();

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            MyToast.replaceToast(ToReg_Activity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
                            code_check.setText("获取验证码");
                            code_check.setChecked(false);

                            code_check.setClickable(true);
                            canClick = 1;
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> param = new HashMap<>();
                            param.put("telephone", phoneNo);
                            param.put("viewCode", response1);
                            param.put("v", "1");
                            if (strTitle.equals("忘记密码")) {
                                param.put("action", "pwd");
                            }
                            return param;
                        }
                    };
                    MyApplication.mQueue.add(stringRequest);

                    break;
                // Reply from checkCode.json: getBoolean throws JSONException if "success" is
                // absent, which is caught below and only printed.
                case 1:
                    String response = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        if (jsonObject.getBoolean("success")) {

                            // Stores the verified number under the key "phone" in the map returned
                            // by MyApplication.getInstance().getMap().
                            MyApplication.getInstance().getMap().put("phone", phoneNo);

                            Intent intent = new Intent(ToReg_Activity.this, PassActivity.class);
                            // The "pass" extra carries 填写新密码 on the reset path and 填写密码 otherwise.
                            if (strTitle.equals("忘记密码")) {
                                intent.putExtra("pass", "填写新密码");
                            } else {
                                intent.putExtra("pass", "填写密码");
                            }
                            startActivity(intent);


                        } else {
                            // A rejected code only shows the server's msg; code_check is left as
                            // it is.
                            String str = jsonObject.getString("msg");
                            MyToast.replaceToast(ToReg_Activity.this, "" + str, Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;


                // Reply from get_mi.json.
                case 2:
                    try {
                        String response2 = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response2);

                        // "mi" must hold at least two comma-separated parts; for example "abc,xyz"
                        // gives iv "abc" and key "xyz", and the whole "abc,xyz" is passed on as
                        // well.
                        String mi = jsonObject.getString("mi");
                        String[] aaa = mi.split(",");
                        String iv = aaa[0];
                        String key = aaa[1];


                        gotoGetMsg(iv, key, mi);


                    } catch (JSONException e) {
                        // A reply without a readable "mi" resets code_check so the user can try
                        // again.
                        e.printStackTrace();
                        code_check.setText("获取验证码");
                        code_check.setChecked(false);

                        code_check.setClickable(true);
                        canClick = 1;
                    }
                    break;
                // Reply from sendSms.json.
                case 3:

                    try {

                        String response3 = (String) msg.obj;
                        JSONObject jsonObject1 = new JSONObject(response3);
                        // msg is read before success, so a reply without msg throws and resets
                        // code_check even when it reports success.
                        String msg1 = jsonObject1.getString("msg");
                        // On success code_check stays checked and unclickable with the text 发送中,
                        // and canClick stays 0 until the phone field is edited.
                        if (!jsonObject1.getBoolean("success")) {
                            code_check.setText("获取验证码");
                            code_check.setChecked(false);

                            code_check.setClickable(true);
                            canClick = 1;
                        }
                        // The server's msg is shown whether the send succeeded or failed.
                        MyToast.replaceToast(ToReg_Activity.this, "" + msg1, Toast.LENGTH_LONG).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        code_check.setText("获取验证码");
                        code_check.setChecked(false);

                        code_check.setClickable(true);
                        canClick = 1;
                    }
                    break;
            }

        }
    };

    /**
     * Second step of the SMS flow: builds a signed sendSms.json request and sends its reply to
     * handler as message 3.
     */
    private void gotoGetMsg(String iv, String key, String mi) {
        // Registration uses model_id 1001 with sms_type reg; the reset title switches these to
        // 1002 and pwd, and trade_type is always APP.
        String model_id = "1001";
        String trade_type = "APP";
        String sms_type = "reg";
        if (strTitle.equals("忘记密码")) {
            model_id = "1002";
            sms_type = "pwd";

        }
        // The anonymous request's getParams can only capture effectively final locals, and
        // sms_type is reassigned above, so a final copy is taken.
        final String fSms_type = sms_type;
        //请求短信验证码
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("model_id", model_id);
        params.put("sms_type", sms_type);
        params.put("trade_type", trade_type);
        // The key part of "mi" goes only into the signature input; it is never sent as a request
        // parameter.
        params.put("pwd", key);
        // The returned signature is sent as the "str" parameter.
        String str = Tools.createSign("UTF-8", params, "YOUR_SIGN_KEY");
        StringRequest stringRequest4 = new StringRequest(Request.Method.POST, "https://api.carservice.example//api/sendSms.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("是否发短信成功：" + response);
                Message message = Message.obtain();
                message.obj = response;
                message.what = 3;
                handler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failure restores the ready state of code_check.
                MyToast.replaceToast(ToReg_Activity.this, "网络错误", Toast.LENGTH_LONG).show();
                code_check.setText("获取验证码");
                code_check.setChecked(false);

                code_check.setClickable(true);
                canClick = 1;
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body; the server gets the phone
                // number, the whole "mi" string, the action and the signature.
                Map<String, String> params = new HashMap<>();
                params.put("telephone", phoneNo);
                params.put("mi", mi);
                params.put("action", fSms_type);
                params.put("str", str);
                return params;
            }
        };
        MyApplication.mQueue.add(stringRequest4);
    }

    /**
     * Handles the back image and the next button; code_check has its own listener set in initView.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.regist_next:
                // The code is checked only for being empty after trimming; the phone number sent
                // with it comes from phoneNo.
                code_yuy = et_code.getText().toString().trim();
                if (code_yuy == null || code_yuy.equals("")) {
                    MyToast.replaceToast(ToReg_Activity.this, "语音验证码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // The reply goes to handler as message 1.
                StringRequest stringRequest3 = new StringRequest(Request.Method.POST, "https://api.carservice.example//api/checkCode.json", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("验证的时候：" + response);
                        Message message = Message.obtain();
                        message.obj = response;
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        // Failure also re-arms code_check so a new code can be requested.
                        MyToast.replaceToast(ToReg_Activity.this, "验证失败", Toast.LENGTH_LONG).show();
                        code_check.setText("获取验证码");
                        code_check.setChecked(false);

                        code_check.setClickable(true);
                        canClick = 1;
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> param = new HashMap<>();
                        param.put("telephone", phoneNo);
                        param.put("code", code_yuy);
                        // The "action" parameter is added only on the reset path, as in the code
                        // request.
                        if (strTitle.equals("忘记密码")) {
                            param.put("action", "pwd");
                        }
                        return param;
                    }
                };
                MyApplication.mQueue.add(stringRequest3);
                break;
            case R.id.back:
                // Closing the activity leaves any queued request to finish on its own.
                finish();
                break;
        }
    }
}
