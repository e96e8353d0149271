/*
 * Collects a new password twice, rejects an empty or mismatched entry, then posts it either as a
 * password reset or as a registration, depending on the "pass" intent extra. On success, both
 * requests log in with the same phone and password and open MainActivity. The phone number is read
 * from the MyApplication shared map under "phone". The progress dialog is shown by whichever save
 * method runs and dismissed by the callback that ends the request chain. Validation and login
 * problems appear in a checkusername dialog, while save failures appear as toasts.
 */
package com.ixdatec.mine.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.CookieInterface;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on both of its clickable views itself; the EditText values are read only when the
 * complete button is pressed, never while typing.
 */
public class PassActivity extends BaseActivity implements View.OnClickListener {
    private EditText password,password_once;
    private Button complete_bn;
    /**
     * Shared across the request chain: set by saveUserInfoByForget or saveUserInfo and dismissed
     * in their failure callbacks or in login's callbacks, so login must run only after one of the
     * save methods has assigned it.
     */
    private ProgressDialog pd;
    private ImageView backimg;
    private TextView txt_title;
    private Pattern pattern;
    private Matcher matcher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        initView();
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
    /**
     * The "pass" extra supplies both the visible title here and, later in onClick, the choice
     * between the reset and registration requests.
     */
    private void initView() {
        txt_title=(TextView)findViewById(R.id.txt_title);
        txt_title.setText(getIntent().getStringExtra("pass"));
        backimg = (ImageView) findViewById(R.id.backimgpass);
        password = (EditText) findViewById(R.id.password);
        password_once = (EditText) findViewById(R.id.password_once);
        complete_bn = (Button) findViewById(R.id.complete_bn);
        complete_bn.setOnClickListener(this);
        backimg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backimgpass:
                finish();
                break;
            case R.id.complete_bn:
                // Only the first field is tested for emptiness; the second just has to equal it,
                // so once the first is non-empty an empty confirmation fails the match check
                // instead.
                final String password_str = password.getText().toString();
                LayoutInflater inflaterfan = getLayoutInflater();
                // One inflated checkusername view serves whichever validation dialog is shown;
                // each branch returns right after showing its dialog, so the view is attached to
                // at most one dialog.
                final View viewfan = inflaterfan.inflate(R.layout.checkusername, null);
                // An empty password shows a dialog saying it cannot be empty, and its tv view
                // closes the dialog; no request is sent.
                if (Tools.isEmpty(password_str)) {
                    final AlertDialog dialog = new AlertDialog.Builder(PassActivity.this).setView(viewfan).show();
                    TextView tv = (TextView) viewfan.findViewById(R.id.tv);
                    TextView text = (TextView) viewfan.findViewById(R.id.text);
                    text.setText("密码不能为空");
                    tv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    return;

                }
                final String password_once_str = password_once.getText().toString();
                // The comparison is exact, so "abc1" and "abc1 " differ and show the dialog asking
                // to re-enter the password.
                if(!password_once_str.equals(password_str)){
                    final AlertDialog dialog = new AlertDialog.Builder(PassActivity.this).setView(viewfan).show();
                    TextView tv = (TextView) viewfan.findViewById(R.id.tv);
                    TextView text = (TextView) viewfan.findViewById(R.id.text);
                    text.setText("密码输入不一致，请重新输入");
                    tv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    return;
                }
                // phone stays null when the shared map has no "phone" entry and is passed on
                // unchanged to the request parameters.
                String phone = null;
                if(MyApplication.getInstance().getMap().containsKey("phone"))
                    phone = (String) MyApplication.getInstance().getMap().get("phone");
                // The keyboard is hidden before the request starts, so it is not left over the
                // progress dialog.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(password_once.getWindowToken(), 0);
                // Only the exact title 填写新密码 (fill in new password) selects the reset request; any
                // other title sends the registration request. The extra must be present for equals
                // to be called on it.
                if(getIntent().getStringExtra("pass").equals("填写新密码")){
                    saveUserInfoByForget(phone,password_once_str);
                }else{
                    saveUserInfo(phone,password_once_str);
                }

                break;
        }
    }

    /**
     * 忘记密码
     */
    private void saveUserInfoByForget(final String phoneNo, final String pw) {
        // On success this dialog stays open through the login request; each failure branch below
        // dismisses it.
        pd = ProgressDialog.show(PassActivity.this, "Please Wait...", "Please Wait...");
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.carapp.example//api/modifyPwd.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        try {
                            // The reply must be a JSON object whose boolean "success" chooses
                            // between showing its "msg" and logging in. A body that is not JSON,
                            // or that lacks those keys, ends in the catch block with a generic
                            // error toast.
                            JSONObject ob = new JSONObject(s);
                            if(!ob.getBoolean("success")){
                                pd.dismiss();
                                MyToast.replaceToast(PassActivity.this,ob.getString("msg"), Toast.LENGTH_SHORT).show();
                            }else{
                                login(phoneNo, pw);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                            MyToast.replaceToast(PassActivity.this,"登录错误", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pd.dismiss();
                MyToast.replaceToast(PassActivity.this,"登录错误", Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley sends this map as the form fields of the POST body; the reset uses the keys
            // login_name and password.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("login_name", phoneNo);
                map.put("password", pw);
                return map;
            }
        };
        // Volley's default policy allows up to four attempts, each timeout growing by the 2.0
        // multiplier: 10 s, then 30 s, 90 s and 270 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0F));
        // Requests go on the app-wide queue, and Volley delivers the callbacks on the main thread,
        // so they can touch pd and show toasts directly.
        MyApplication.mQueue.add(request);
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo(final String phoneNo, final String pw) {
        pd = ProgressDialog.show(PassActivity.this, "Please Wait...", "Please Wait...");
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.carapp.example//api/Reg.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        try {
                            JSONObject ob = new JSONObject(s);
                            if(!ob.getBoolean("success")){
                                pd.dismiss();
                                MyToast.replaceToast(PassActivity.this,ob.getString("msg"), Toast.LENGTH_SHORT).show();
                            }else{
                                // After a successful registration the user is logged straight in
                                // with the same credentials.
                                login(phoneNo, pw);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                            MyToast.replaceToast(PassActivity.this,"登录错误", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pd.dismiss();
                MyToast.replaceToast(PassActivity.this,"登录错误", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("telephone",phoneNo);
                map.put("log_pass",pw);
                map.put("platform", "android");
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0F));
        MyApplication.mQueue.add(request);
    }
    /**
     * Final step of both save paths: posts login_username and login_password through
     * VolleyHelper.postRequestGetCookie with tag "aappp". On success it starts MainActivity;
     * otherwise it shows a dialog. Both callbacks dismiss pd first, so pd must already have been
     * shown.
     */
    public void login(final String phoneNo, final String password){
        String url = MyApplication.urlAPI + "api/login.json";
        ArrayMap<String,String> map = new ArrayMap<String, String>();
        map.put("login_username",phoneNo);
        map.put("login_password",password);
        VolleyHelper.postRequestGetCookie(MyApplication.mQueue, "aappp", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                // Dismissed before parsing so the spinner closes whatever the reply contains; if
                // parsing fails, only the stack trace is printed and no dialog appears.
                pd.dismiss();
                try {
                    JSONObject ob = new JSONObject(response);
                    if(ob.getBoolean("success")){
                        // PassActivity is not finished here, so it remains on the back stack
                        // beneath MainActivity.
                        Intent intent = new Intent(PassActivity.this, MainActivity.class);
                        startActivity(intent);
                    }else{
                        // A false "success" shows the server error message 服务器错误 in a freshly
                        // inflated checkusername view, closed by tapping its tv view.
                        View mView=getLayoutInflater().inflate(R.layout.checkusername, null);
                        final AlertDialog dialog = new AlertDialog.Builder(PassActivity.this).setView(mView).show();
                        TextView tv=(TextView)mView.findViewById(R.id.tv);
                        TextView text=(TextView)mView.findViewById(R.id.text);
                        text.setText("服务器错误");
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // A transport failure or exhausted timeout shows the no-response message 服务器无响应 in
                // the same dialog layout.
                pd.dismiss();
                View mView=getLayoutInflater().inflate(R.layout.checkusername, null);
                final AlertDialog dialog = new AlertDialog.Builder(PassActivity.this).setView(mView).show();
                TextView tv=(TextView)mView.findViewById(R.id.tv);
                TextView text=(TextView)mView.findViewById(R.id.text);
                text.setText("服务器无响应");
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }, new CookieInterface() {
            @Override
            public void onResposeCookie(Map<String, String> map) {
            }
        });


    }



    /**
     * @describe:这是上传用户信息的post方法
     **/
    public void saveUserInfo_xyc(String telphone, String password ) {
        ArrayMap <String,String>params= new ArrayMap<String, String>();
        //添加参数
        params.put("telephone",telphone);
        params.put("login_password",password);
        params.put("login_username","用户名");
        params.put("real_name","真实姓名");
        VolleyRequestUtil.RequestPost(this,"http://192.168.0.142:8045/api/reg.json","submit", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
            }
            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }
}
