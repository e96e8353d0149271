package com.ixdatec.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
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

/**
 * 短信验证：给 RegisterActivity 传来的 phonenum 发验证码，校验通过后去 PassActivity 填密码。
 * flag "0" 为忘记密码，"1" 为注册。
 */
public class CodeActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back;
    private TextView txt_title, txt_phone;
    private EditText et_code;
    private Button btn_yzm, regist_next;
    private CountDownTimer timer = null;
    private String phone = "";
    private boolean forget = false;
    private String MI = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        forget = "0".equals(getIntent().getStringExtra("flag"));
        phone = getIntent().getStringExtra("phonenum");
        back = (ImageView) findViewById(R.id.back);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_yzm = (Button) findViewById(R.id.btn_yzm);
        regist_next = (Button) findViewById(R.id.regist_next);
        txt_title.setText(forget ? "忘记密码" : "注册");
        txt_phone.setText(phone);
        back.setOnClickListener(this);
        btn_yzm.setOnClickListener(this);
        regist_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_yzm:
                timer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        btn_yzm.setEnabled(false);
                        btn_yzm.setText(millisUntilFinished / 1000 + "秒后重新获取");
                    }

                    @Override
                    public void onFinish() {
                        changeButton();
                    }
                };
                timer.start();
                getPhoneCode();
                break;
            case R.id.regist_next:
                final String code = et_code.getText().toString().trim();
                if (Tools.isEmpty(code)) {
                    MyToast.replaceToast(this, "验证码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                StringRequest sr = new StringRequest(Request.Method.POST, MyApplication.urlAPI + "api/checkCode.json", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getBoolean("success")) {
                                MyApplication.getInstance().getMap().put("phone", phone);
                                Intent intent = new Intent(CodeActivity.this, PassActivity.class);
                                intent.putExtra("pass", forget ? "填写新密码" : "填写密码");
                                startActivity(intent);
                            } else {
                                MyToast.replaceToast(CodeActivity.this, json.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        MyToast.replaceToast(CodeActivity.this, "验证失败", Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("telephone", phone);
                        params.put("code", code);
                        if (forget) {
                            params.put("action", "pwd");
                        }
                        return params;
                    }
                };
                MyApplication.mQueue.add(sr);
                break;
            default:
                break;
        }
    }

    /**
     * 先取密文，再按注册(1001/reg)或找回密码(1002/pwd)发短信
     */
    private void getPhoneCode() {
        StringRequest sr = new StringRequest(Request.Method.GET, MyApplication.urlAPI + "api/get_mi.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    MI = new JSONObject(response).getString("mi").trim();
                    sendSms(MI.split(",")[1]);
                } catch (Exception e) {
                    Toast.makeText(CodeActivity.this, "解析数据出错", Toast.LENGTH_LONG).show();
                    changeButton();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CodeActivity.this, "请求数据失败", Toast.LENGTH_LONG).show();
                changeButton();
            }
        });
        MyApplication.mQueue.add(sr);
    }

    private void sendSms(String keyflag) {
        final String action = forget ? "pwd" : "reg";
        SortedMap<String, Object> params = new TreeMap<String, Object>();
        params.put("model_id", forget ? "1002" : "1001");
        params.put("sms_type", action);
        params.put("trade_type", "APP");
        params.put("pwd", keyflag);
        final String str = Tools.createSign("UTF-8", params, "YOUR_SIGN_KEY");
        StringRequest sr = new StringRequest(Request.Method.POST, MyApplication.urlAPI + "api/sendSms.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (!json.getBoolean("success")) {
                        changeButton();
                    }
                    MyToast.replaceToast(CodeActivity.this, json.getString("msg"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    Toast.makeText(CodeActivity.this, "解析数据出错", Toast.LENGTH_LONG).show();
                    changeButton();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(CodeActivity.this, "短信获取失败", Toast.LENGTH_LONG).show();
                changeButton();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("telephone", phone);
                map.put("mi", MI);
                map.put("action", action);
                map.put("str", str);
                return map;
            }
        };
        MyApplication.mQueue.add(sr);
    }

    private void changeButton() {
        if (timer != null) {
            timer.cancel();
        }
        btn_yzm.setEnabled(true);
        btn_yzm.setText("重新获取验证码");
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
