/*
 * Runs a phone-number plus SMS-code login screen that then places a service order for the car
 * details passed in the launching intent. Sending a code goes through two requests: a GET fetches
 * a "mi" value, the handler splits and transforms it, and a signed POST asks for the SMS; the
 * handler reports each reply by its what code (5, then 6). A 60-second CountDownTimer locks the
 * send button meanwhile, and changeButton unlocks it early on any failure. Logging in posts the
 * code, saves the phone number, then starts both the current-user fetch (registTIM → getSig) and
 * the order request (createOrderInfo), which opens checkout on success.
 */
package com.ixdatec.mine.carworry;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.constant.Constants;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.ClearEditText;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.CookieInterface;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.zixun.Web_Common_Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgLoginActivity extends AppCompatActivity {

    @BindView(R.id.backimg)
    ImageView backimg;
    @BindView(R.id.cet_code_username)
    ClearEditText cetCodeUsername;
    @BindView(R.id.cet_code_password)
    ClearEditText cetCodePassword;
    @BindView(R.id.ll_code_login)
    LinearLayout llCodeLogin;
    @BindView(R.id.logn_bn)
    Button lognBn;
    @BindView(R.id.btn_yzm)
    TextView btnYzm;
    private ProgressDialog pd;
    private SharedPreferences sharedPreferences = null;
    private String code_phoneNo = "";

    private CountDownTimer timer = null;

    private String code = "";
    /**
     * Read once, when the activity is constructed, from the application-wide map; lognFeatch
     * increments only this activity's copy so each login request gets a different tag ("aappp1",
     * "aappp2", ...).
     */
    private int aa = (int) MyApplication.getInstance().getMap().get("aa");

    /**
     * Order fields are overwritten from intent extras in createOrderInfo; the initial values are
     * never sent.
     */
    String order_amt = "0";
    String car_id = "";
    String store_id = "";
    String discount = "";
    String car_name = "";
    String service_year = "";
    String salesman = "";
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.txt_reg)
    TextView txtReg;

    /**
     * Filled from the "mi" reply in handler case 5 and read by getPhoneCodeWithMI, so that request
     * must only be sent after case 5 has parsed a reply.
     */
    private String timestamp = "";
    private String keyflag = "";
    private String MI = "";
    private String sendM = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_login);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        // The saved number is the one lognFeatch writes after a successful login, so the field is
        // prefilled on the next visit; empty on first use.
        sharedPreferences = getSharedPreferences("login_msg", MODE_PRIVATE);// 登陆数据
        String phoneNo = sharedPreferences.getString("phoneNo", "");
        cetCodeUsername.setText(phoneNo);
        // Puts the cursor after the prefilled number rather than at its start.
        cetCodeUsername.setSelection(phoneNo.length());
    }

    @OnClick({R.id.backimg, R.id.logn_bn, R.id.btn_yzm, R.id.tv_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimg:
                finish();
                break;
            case R.id.tv_agreement:
                Intent intent = new Intent(this, Web_Common_Activity.class);
                intent.putExtra("title", "平台协议");
                intent.putExtra("url", "https://wap.autoservice.example/wap/cust/about_ptxy.htm?source=reg&platform=app");
                startActivity(intent);
                break;
            case R.id.logn_bn:
                // Trims and removes inner spaces, so an input of "12 34" is sent as "1234"; only
                // an empty result is rejected.
                code = cetCodePassword.getText().toString().trim().replace(" ", "");
                if (code != null && code.length() != 0 && !code.equals("")) {
                    // Way "1" is passed as the login mode together with the SMS code in the
                    // password parameter.
                    lognFeatch(cetCodeUsername.getText().toString().trim().replace(" ", ""), code, "1");
                } else {
                    Toast.makeText(MsgLoginActivity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_yzm:
                //发送验证码
                code_phoneNo = cetCodeUsername.getText().toString().trim().replace(" ", "");
                // Rejects an empty number or one that fails Tools.isChinaPhoneLegal before any
                // timer or request is started.
                if ((code_phoneNo == null || code_phoneNo.length() == 0 || code_phoneNo.equals("")) || !Tools.isChinaPhoneLegal(code_phoneNo)) {
                    Toast.makeText(MsgLoginActivity.this, "手机号码格式不对", Toast.LENGTH_LONG).show();
                    return;
                } else {

                    // Started before the request so the button is locked at once; a failure
                    // anywhere later in the chain calls changeButton, which cancels this timer and
                    // restores the button early.
                    timer = new CountDownTimer(60000, 1000) {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onTick(long millisUntilFinished) {
                            btnYzm.setClickable(false);
                            btnYzm.setEnabled(false);
                            // Shows whole seconds left by integer division, e.g. 45300 ms
                            // remaining displays 45.
                            btnYzm.setText(millisUntilFinished / 1000 + "秒后再次发送");
                            btnYzm.setTextColor(Color.parseColor("#d6d6d6"));
                        }

                        @Override
                        public void onFinish() {
                            //如果调用了cancel()方法，则不会回调此方法
                            btnYzm.setClickable(true);
                            btnYzm.setEnabled(true);
                            btnYzm.setText("重新获取");
                            btnYzm.setTextColor(Color.parseColor("#4880FF"));
                        }
                    };
                    timer.start();
                    // Begins the two-step send: this GET's reply arrives at handler case 5, which
                    // then issues the signed SMS request.
                    getPhoneCode();
                }
                break;
            default:
                break;

        }

    }

    private void lognFeatch(String username, String password, String way) {
        // Gives this request a new tag each time; the counter starts at the value read from the
        // application map.
        aa++;
        // The dialog is kept in pd and dismissed in both callbacks; getPhoneCodeWithMI reuses the
        // same field.
        pd = ProgressDialog.show(MsgLoginActivity.this, "Please Wait...", "Please Wait...");
        String url = MyApplication.urlAPI + "api/login.json";
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("login_username", username);
        params.put("login_password", password);
        params.put("way", way);
        VolleyHelper.postRequestGetCookie(MyApplication.mQueue, "aappp" + aa, url, params, new VolleyRequest() {
            @Override
            protected void onMyResponse(String bodystr) {
                pd.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(bodystr);
                    // getBoolean throws JSONException when "success" is absent or not
                    // boolean-like, landing in the parse-error toast below.
                    if (jsonObject.getBoolean("success")) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Stored only after success so a wrong number is not prefilled next time.
                        editor.putString("phoneNo", username);
                        editor.commit();
                        // Both calls start independent requests; neither waits for the other, so
                        // the order request does not depend on the user data being loaded.
                        registTIM();
                        createOrderInfo();
                    } else {
                        // Server-side refusals show the server's "msg" text in a one-button dialog
                        // whose "tv" view closes it.
                        View view = getLayoutInflater().inflate(R.layout.checkusername, null);
                        final AlertDialog al1 = new AlertDialog.Builder(MsgLoginActivity.this)
                                .setView(view).show();
                        TextView judge = (TextView) view.findViewById(R.id.tv);
                        TextView textView = (TextView) view.findViewById(R.id.text);
                        textView.setText(jsonObject.getString("msg"));
                        judge.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                al1.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MsgLoginActivity.this, "解析数据出错", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                pd.dismiss();
                // Network or HTTP failures use the same dialog layout with a fixed no-response
                // message instead of the server text.
                View view = getLayoutInflater().inflate(R.layout.checkusername, null);
                final AlertDialog al1 = new AlertDialog.Builder(MsgLoginActivity.this)
                        .setView(view).show();
                TextView judge = (TextView) view.findViewById(R.id.tv);
                TextView textView = (TextView) view.findViewById(R.id.text);
                textView.setText("服务器无响应");
                judge.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        al1.dismiss();
                    }
                });
            }

        }, new CookieInterface() {
            @Override
            public void onResposeCookie(Map<String, String> cookie) {

            }
        });
    }

    public void createOrderInfo() {

        // Every order field comes from the launching intent; a missing extra yields null, which
        // the "" + prefixes below turn into the text "null" for all fields except order_amt and
        // car_id.
        order_amt = getIntent().getStringExtra("order_amt");
        car_id = getIntent().getStringExtra("car_id");
        store_id = getIntent().getStringExtra("store_id");
        discount = getIntent().getStringExtra("discount");
        car_name = getIntent().getStringExtra("car_name");
        service_year = getIntent().getStringExtra("service_year");
        salesman = getIntent().getStringExtra("salesman");
        // Checks run in order: money format, literal zero, then empty; the zero check compares
        // strings, so only "0", "0.0" and "0.00" are caught by it.
        if (!Tools.isReadMoney(order_amt)) {
            MyToast.replaceToast(this, "金额格式有误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (order_amt.equals("0") || order_amt.equals("0.0") || order_amt.equals("0.00")) {
            MyToast.replaceToast(this, "金额不能为0", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Tools.isEmpty(order_amt)) {
            MyToast.replaceToast(this, "请填写金额", Toast.LENGTH_SHORT).show();
            return;
        }


        try {
            // Pressing back while the loading dialog shows closes it and finishes this activity;
            // returning false leaves the key event unconsumed.
            UIHelper.showDialogForLoading_1(this, "正在加载...", false, new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK && UIHelper.isShowDialog()) {
                        dialog.dismiss();
                        finish();
                    }
                    return false;
                }
            });

            Map<String, String> map = new HashMap<>();
            ObjectMapper mapper = new ObjectMapper();
            map.put("order_amt", order_amt);
            map.put("car_id", car_id);
            map.put("store_id", "" + store_id);
            map.put("discount", "" + discount);
            map.put("car_name", "" + car_name);
            map.put("service_year", "" + service_year);
            map.put("salesman", "" + salesman);
            // The order fields are serialized by Jackson into one JSON string and sent as the
            // single "json" form field beside the action.
            String Strmap = mapper.writeValueAsString(map);
            Map<String, String> keys = new HashMap<>();
            // Final so the response callback can pass the same action to checkout as
            // order_type_topay.
            final String action = "ycwy";
            keys.put("action", action);
            keys.put("json", Strmap);
            Map<String, String> newC = null;
            // Falls back to the text "{}" when no cookie is stored, so SerialUtils.toMap receives
            // a JSON object string rather than null.
            String cookies = MyApplication.preferences.getString("cookie2", "{}");// Cookie不存在时默认值传"{}"
            newC = SerialUtils.toMap(cookies);
            VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "pay", "https://api.autoservice.example//api/add_order.json", keys, newC, new VolleyRequest() {
                @Override
                protected void onMyResponse(String bodystr) {

                    try {
                        JSONObject jobj = new JSONObject(bodystr);
                        if (jobj.has("success")) {
                            // Read with getString and compared to "true", so a JSON boolean true
                            // and the string "true" both count as success.
                            String success = jobj.getString("success");
                            if (success.equals("true")) {
                                String order_id = "";
                                if (jobj.has("order_id")) {
                                    order_id = jobj.getString("order_id");
                                }
                                // This local shadows the order_amt field; checkout receives the
                                // amount returned by the server, or "" when the reply has none.
                                String order_amt = "";
                                if (jobj.has("order_amt")) {
                                    order_amt = jobj.getString("order_amt");
                                }
                                Intent intent = new Intent(MsgLoginActivity.this, Checkout_Activity.class);
                                intent.putExtra("payAmt", order_amt);
                                intent.putExtra("orderId", order_id);
                                intent.putExtra("order_type_topay", action);
                                startActivity(intent);

                            } else {
                                if (jobj.has("msg")) {
                                    MyToast.replaceToast(MsgLoginActivity.this, jobj.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                            // The loading dialog is hidden on both the true and false branches,
                            // and in each error path below.
                            UIHelper.hideDialogForLoading();
                        } else {
                            UIHelper.hideDialogForLoading();
                            MyToast.replaceToast(MsgLoginActivity.this, "解析数据出错", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        UIHelper.hideDialogForLoading();
                        MyToast.replaceToast(MsgLoginActivity.this, "解析数据出错", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                protected void onMyErrorResponse(VolleyError error) {
                    UIHelper.hideDialogForLoading();
                }
            });
        } catch (Exception e) {
            UIHelper.hideDialogForLoading();
        }


    }

    /**
     * Both response paths of the SMS flow post here, and handleMessage chooses the step by
     * msg.what: 5 carries the get_mi reply, 6 carries the sendSms reply.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        /**
         * 消息处理
         */

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:// 获取密文
                    String result2 = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result2);
                        // The "mi" value must contain a comma: the part before it is kept as
                        // timestamp and the part after as keyflag, e.g. "A,B" gives timestamp "A"
                        // and keyflag "B". The raw MI string is also sent again with the SMS
                        // request.
                        MI = jsonObject.getString("mi").trim();
                        String[] mi_sz = MI.split(",");
                        timestamp = mi_sz[0];
                        keyflag = mi_sz[1];
                        String mi = Tools.updateMiwen(keyflag);
                        sendM = Tools.sendMiwen(mi);
                        // Only reached after MI and keyflag are set, which getPhoneCodeWithMI's
                        // parameters depend on.
                        getPhoneCodeWithMI();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(MsgLoginActivity.this, "解析数据出错", Toast.LENGTH_LONG).show();
                        // Any parse failure unlocks the send button early so the user can retry.
                        changeButton();
                    }

                    break;
                case 6:
                    String result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String errStr = jsonObject.getString("msg");
                        Boolean resault = jsonObject.getBoolean("success");
                        // The server message is toasted in both cases; only a false success also
                        // ends the countdown.
                        if (!resault) {
                            changeButton();
                        }
                        MyToast.replaceToast(MsgLoginActivity.this, "" + errStr,
                                Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(MsgLoginActivity.this, "解析数据出错", Toast.LENGTH_LONG).show();
                        changeButton();
                    }

                    break;
                default:
                    break;
            }
        }

    };

    private void registTIM() {
        // Uses the application-wide "cookie2" preference, with null as the default when absent,
        // unlike createOrderInfo's "{}" default.
        String cookies = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> newCookies = null;
        newCookies = SerialUtils.toMap(cookies);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.autoservice.example//api/current_user.json", newCookies, new VolleyRequest() {

            @Override
            protected void onMyResponse(String bodystr) {
                try {
                    JSONObject jsonObject = new JSONObject(bodystr);
                    boolean successmsg = jsonObject.getBoolean("success");
                    if (successmsg) {
                        if (jsonObject.has("data")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String cust_id = "";
                            // getSig runs only when the reply has cust_id; the id is also stored
                            // in the application map for other screens.
                            if (data.has("cust_id")){
                                cust_id = data.getString("cust_id");
                                MyApplication.getInstance().getMap().put("cust_id", cust_id);
                                getSig(cust_id);
                            }
                            // Falls back to the mobile number when nick_name is empty; getString
                            // throws if either key is absent, which the catch below swallows.
                            if (Tools.isEmpty(data.getString("nick_name"))) {
                                MyApplication.getInstance().getMap().put("nick_name", data.getString("mobile"));
                            } else {
                                MyApplication.getInstance().getMap().put("nick_name", data.getString("nick_name"));
                            }
                            //用户头像
                            Constants.MYTOUXIANG = data.getString("icon_img_url");
                            // Relative avatar paths are made absolute by prefixing
                            // MyApplication.urlAPI; values already containing "http" are kept as
                            // they are.
                            if (!Constants.MYTOUXIANG.contains("http")) {
                                Constants.MYTOUXIANG = MyApplication.urlAPI + data.getString("icon_img_url");
                            }
                        }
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

    private void getSig(final String cust_id) {
        String cookies = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> newCookies = null;
        newCookies = SerialUtils.toMap(cookies);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.autoservice.example//api/im/getSig.json", newCookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Only a code of 0 is treated as success; any other code is silently ignored.
                    if (0 == code) {
                        String sig = jsonObject.getString("sig");
                        loginTIM(cust_id, sig);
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

    private void loginTIM(final String cust_id, String sig) {
    }

    /**
     * 短信验证活取正确的签名
     */
    private void getPhoneCodeWithMI() {
        pd = ProgressDialog.show(MsgLoginActivity.this, "Please Wait...", "Please Wait...");
        // A TreeMap keeps keys in sorted order, so the signature input is built in a fixed key
        // order whatever order the puts happen in.
        SortedMap<String, Object> parameters = new TreeMap<String, Object>();
        parameters.put("model_id", "1004");
        parameters.put("sms_type", "login");
        parameters.put("trade_type", "APP");
        // keyflag comes from handler case 5, so this method must run after a get_mi reply has been
        // parsed.
        parameters.put("pwd", keyflag);
        String sign = Tools.createSign("UTF-8", parameters, "YOUR_SIGN_KEY");
        String url_upUpdate = "https://api.autoservice.example//api/sendSms.json";
        StringRequest re = new StringRequest(Request.Method.POST, url_upUpdate,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        Message message = Message.obtain();
                        message.what = 6;
                        message.obj = response;
                        // The raw reply is passed to handler case 6, which shows its message and
                        // unlocks the button when success is false.
                        handler.sendMessage(message);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(MsgLoginActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                // On network failure the dialog is closed and the countdown ends early.
                changeButton();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("telephone", code_phoneNo);
                map.put("mi", MI);
                map.put("action", "login");
                map.put("str", sign);

                return map;
            }
        };
        MyApplication.mQueue.add(re);
    }

    /**
     * 获取验证码
     */
    private void getPhoneCode() {
        String url_upUpdate = "https://api.autoservice.example//api/get_mi.json";
        StringRequest re = new StringRequest(Request.Method.GET, url_upUpdate,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply is forwarded to handler case 5, which parses it and sends the
                        // signed SMS request.
                        Message message = Message.obtain();
                        message.what = 5;
                        message.obj = response;
                        handler.sendMessage(message);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MsgLoginActivity.this, "请求数据失败", Toast.LENGTH_LONG).show();
                changeButton();
            }
        });
        MyApplication.mQueue.add(re);
    }

    //铵钮的默认状态
    private void changeButton() {
        // Expects timer to be non-null, so it must only run after the btn_yzm click started the
        // countdown; setting it to null lets onDestroy skip the cancel.
        timer.cancel();
        timer = null;
        btnYzm.setClickable(true);
        btnYzm.setEnabled(true);
        btnYzm.setText("重新获取");
        btnYzm.setTextColor(Color.parseColor("#4880FF"));
    }

}
