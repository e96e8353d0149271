/*
 * Collects a person's name, ID number and an SMS code, sends them with the stored phone number to
 * a verification endpoint, and on success opens a follow-up screen chosen by the mould type.
 * Getting the SMS code takes two requests: getPhoneCode fetches an "mi" value, handleMessage case
 * 1 splits it, and getPhoneCodeWithMI posts the signed SMS request. Volley callbacks do not
 * continue the flow directly; they post Messages with what 0, 1 or 2 to mhandler, and
 * handleMessage picks the next step from that code. A 60-second CountDownTimer locks the code
 * button, and changeButton cancels it and restores the button when a step of the code request
 * fails.
 */
package com.ixdatec.mine.myagreement;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.ixdatec.entity.AgreeEntity;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IdProveActivity extends AppCompatActivity implements Handler.Callback {

    @BindView(R.id.iv_backimg)
    ImageView ivBackimg;
    @BindView(R.id.btn_yzm)
    TextView btnYzm;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.et_usename)
    EditText etUsename;
    @BindView(R.id.et_idnumber)
    EditText etIdnumber;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    /**
     * Form values are captured when save is tapped; handleMessage reads them again later to fill
     * the extras of the next screen.
     */
    private String useName = "";
    private String phoneNum = "";
    private String idNum = "";
    private String cdode = "";
    /**
     * Replaced on each tap of the code button; changeButton calls cancel on it, so a code request
     * must only start after the timer is assigned.
     */
    private CountDownTimer timer = null;
    private SharedPreferences sharedPreferences;
    /**
     * Copy of phoneNum sent as the "telephone" parameter of the SMS request.
     */
    private String code_phoneNo = "";
    private String mouldType = "";
    /**
     * MI holds the trimmed "mi" string from the server; timestamp and keyflag are its first and
     * second comma-separated parts, and keyflag is signed as "pwd".
     */
    private String timestamp = "";
    private String keyflag = "";
    private String MI = "";
    /**
     * Shared by saveProveInfo and getPhoneCodeWithMI; each call replaces it with a newly shown
     * dialog.
     */
    private ProgressDialog pd;
    private String sendM = "";
    /**
     * Built in onCreate with this activity as the callback, so every posted Message is handled by
     * handleMessage on the thread that created it.
     */
    private Handler mhandler;
    private AgreeEntity agreeEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_prove);
        mhandler = new Handler(this);
        // Without an "agreeEntity" extra, mouldType stays "", which sends handleMessage case 0 to
        // its last branch.
        if (getIntent()!=null) {
            if (getIntent().getSerializableExtra("agreeEntity")!=null) {
                agreeEntity = (AgreeEntity) getIntent().getSerializableExtra("agreeEntity");
                mouldType = agreeEntity.getMould_type();
            }
        }
        // Binding must come before tvPhone is used just below.
        ButterKnife.bind(this);
        // The phone number comes from the "login_msg" preferences, not from user input; when
        // absent it is "", which the save checks reject.
        sharedPreferences = getSharedPreferences("login_msg", MODE_PRIVATE);
        phoneNum = sharedPreferences.getString("phoneNo", "");
        code_phoneNo = phoneNum;
        tvPhone.setText(phoneNum + "");
    }

    @OnClick({R.id.btn_save, R.id.iv_backimg, R.id.btn_yzm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                useName = etUsename.getText().toString();
                idNum = etIdnumber.getText().toString();
                cdode = etCode.getText().toString();
                // Checks run in order and only the first failure is shown; for example, an empty
                // name hides any ID number error.
                if (TextUtils.isEmpty(useName)) {
                    ToastUtils.showToast(IdProveActivity.this,"姓名不能为空");
                } else if (TextUtils.isEmpty(idNum)) {
                    ToastUtils.showToast(IdProveActivity.this,"身份证号不能为空");
                } else if (!Tools.personIdValidation(idNum)) {
                    ToastUtils.showToast(IdProveActivity.this,"身份证号输入不正确");
                } else if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(IdProveActivity.this,"手机号码不能为空");
                } else if (TextUtils.isEmpty(cdode)) {
                    ToastUtils.showToast(IdProveActivity.this,"验证码不能为空");
                } else {
                    saveProveInfo();
                }

                break;
            case R.id.iv_backimg:
                finish();
                break;
            case R.id.btn_yzm:
                // The button text counts down from the remaining time; it stays disabled until
                // onFinish or changeButton re-enables it, so no second timer starts while one is
                // running.
                timer = new CountDownTimer(60000, 1000) {

                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onTick(long millisUntilFinished) {
                        btnYzm.setClickable(false);
                        btnYzm.setEnabled(false);
                        // Integer division truncates, so 59,400 ms remaining shows 59.
                        btnYzm.setText(millisUntilFinished / 1000 + "秒后再次发送");
                        btnYzm.setTextColor(Color.parseColor("#d6d6d6"));
                    }

                    @Override
                    public void onFinish() {
                        btnYzm.setClickable(true);
                        btnYzm.setEnabled(true);
                        btnYzm.setText("重新获取");
                        btnYzm.setTextColor(Color.parseColor("#4880FF"));
                    }
                };
                // The timer starts before the request so the button is locked immediately, even if
                // the request fails at once.
                timer.start();
                getPhoneCode();


                break;
        }
    }

    private void getPhoneCode() {
        // The raw response is handed to handleMessage as what 1 rather than parsed here.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.carservice.example//api/get_mi.json", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = response;
                mhandler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(IdProveActivity.this, "请求数据失败", Toast.LENGTH_LONG).show();
                // A network failure ends the countdown early so the user can retry.
                changeButton();
            }
        });

        MyApplication.mQueue.add(stringRequest);

    }


    private void changeButton() {
        // Cancelling stops further ticks and keeps onFinish from running, so the button state set
        // below is not overwritten.
        timer.cancel();
        timer = null;
        btnYzm.setClickable(true);
        btnYzm.setEnabled(true);
        btnYzm.setText("重新获取");
        btnYzm.setTextColor(Color.parseColor("#4880FF"));
    }

    public void saveProveInfo() {
        pd = ProgressDialog.show(IdProveActivity.this, "正在加载中...", "请稍等...");
        // The contract id comes from the launching intent and is sent as given, even when that
        // extra is missing.
        String contract_id = getIntent().getStringExtra("contract_id");
        final Map<String, String> map = new ArrayMap();
        map.put("personName", useName);
        map.put("idCardNo", idNum);
        map.put("code", cdode);
        map.put("mouldType", mouldType);
        map.put("mobile", phoneNum);
        map.put("contractNo", contract_id);
        // The saved "cookie2" string is turned into a header map by SerialUtils.toMap and sent
        // with the POST.
        String cookie = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> map1 = SerialUtils.toMap(cookie);
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "ddd", "https://api.carservice.example//api/contract/verifyPersonInfo.json", map, map1, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    // Dismissed before parsing so the dialog closes whatever the response holds;
                    // the catch dismisses it too.
                    pd.dismiss();
                    JSONObject object = new JSONObject(response);
                    Log.d("js", response.toString());
                    boolean success = object.getBoolean("success");
                    // Only a true "success" moves on, posting the parsed object as what 0;
                    // otherwise the server's "msg" is shown and the user stays on this screen.
                    if (success) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = object;
                        mhandler.sendMessage(message);
                    } else {
                        Toast.makeText(IdProveActivity.this, object.getString("msg") + "", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                    Toast.makeText(IdProveActivity.this, "解析数据出错", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                pd.dismiss();
                Tools.ToastShow(IdProveActivity.this, null, "网络出错");
            }
        });
    }



    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                //签署合同
                if ("1".equals(mouldType) || "2".equals(mouldType) ||"3".equals(mouldType)) {
                    Intent intent = new Intent(IdProveActivity.this, InputInfoActivity.class);
                    intent.putExtra("idNume", idNum);
                    intent.putExtra("useName", useName);
                    intent.putExtra("mobile", phoneNum);
                    intent.putExtra("mould_type", mouldType);
                    Bundle bundle = new Bundle();
                    // The entity is attached only when it was received, so the next screen may get
                    // the form extras without it.
                    if (agreeEntity!=null) {
                        bundle.putSerializable("agreeEntity",agreeEntity);
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                } else if ("4".equals(mouldType)){
                    Intent intent = new Intent(IdProveActivity.this, CardInfoActivity.class);
                    intent.putExtra("idNume", idNum);
                    intent.putExtra("useName", useName);
                    intent.putExtra("mobile", phoneNum);
                    intent.putExtra("mould_type", mouldType);
                    Bundle bundle = new Bundle();
                    if (agreeEntity!=null) {
                        bundle.putSerializable("agreeEntity",agreeEntity);
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(IdProveActivity.this, AgreementWebActivity.class);
                    intent.putExtra("title", "电子合同");
                    // Name and ID number are URI-encoded for the query string; mouldType is fixed
                    // at 0 and the contract id is read from agreeEntity.
                    intent.putExtra("webUrl", "https://api.carservice.example//api/contract/toDraw.htm?personName=" + Uri.encode(useName) + "&idCardNo=" + Uri.encode(idNum) + "&mouldType=0&contractNo="+agreeEntity.getContract_id()+"&mobile_devices=android");
                    startActivity(intent);
                }

                break;
            case 1:
                try {
                    String response = (String) msg.obj;
                    JSONObject mijsonObject = new JSONObject(response);
                    // "mi" holds "timestamp,key"
                    MI = mijsonObject.getString("mi").trim();
                    // For an "mi" value of "A,B", timestamp becomes "A" and keyflag "B".
                    String[] split = MI.split(",");
                    timestamp = split[0];
                    keyflag = split[1];
                    String s = Tools.updateMiwen(keyflag);
                    sendM = Tools.sendMiwen(s);
                    // The second request is sent only after the "mi" value is parsed, because it
                    // signs with keyflag and posts MI.
                    getPhoneCodeWithMI();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(IdProveActivity.this, "解析数据出错", Toast.LENGTH_LONG).show();
                    changeButton();
                }

                break;

            case 2:

                try {
                    String info = (String) msg.obj;
                    JSONObject jsonObject = new JSONObject(info);
                    String msg1 = jsonObject.getString("msg");
                    boolean flag = jsonObject.getBoolean("success");
                    // On failure the countdown is ended so the code can be requested again; on
                    // success it keeps running, and the server's message is shown in both cases.
                    if (!flag) {
                        changeButton();
                    }
                    MyToast.replaceToast(IdProveActivity.this, msg1 + "", Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(IdProveActivity.this, "解析数据出错", Toast.LENGTH_LONG).show();
                    changeButton();
                }

                break;
        }
        return false;
    }


    private void getPhoneCodeWithMI() {
        pd = ProgressDialog.show(IdProveActivity.this, "Please Wait...", "Please Wait...");
        // A TreeMap keeps parameters sorted by key, so createSign always receives them in the same
        // order.
        SortedMap<String, Object> packageParams = new TreeMap<>();
        packageParams.put("model_id", "1004");
        packageParams.put("sms_type", "login");
        packageParams.put("trade_type", "APP");
        packageParams.put("pwd", keyflag);

        // The sign covers only the four parameters above; it is sent as "str" alongside MI and the
        // phone number.
        String sign = Tools.createSign("UTF-8", packageParams, "YOUR_SIGN_KEY");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.carservice.example//api/sendSms.json", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The dialog is closed before the response is passed on as what 2.
                pd.dismiss();

                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = response;
                mhandler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(IdProveActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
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

        MyApplication.mQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed so a response that arrives late cannot start another
        // activity after this one is destroyed.
        if (mhandler!=null) {
            mhandler.removeMessages(0);
            mhandler.removeMessages(1);
            mhandler.removeMessages(2);
        }
        // Cancelling stops ticks from updating the button after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
