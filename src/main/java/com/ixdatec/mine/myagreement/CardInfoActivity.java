/*
 * Shows a contract's party details for an agreement order and collects vehicle details, typed by
 * hand or filled in from a photographed vehicle licence, then posts them and opens the signing
 * page. onCreate reads the mould type and AgreeEntity from the launching Intent, and getInfo then
 * loads the contract and fills the form. The scan layout starts the camera for a result,
 * onActivityResult passes the saved image to the recognizer, and infoPopText copies the recognized
 * fields into the edit texts. Save validates the fields in a fixed order and saveCardInfo posts
 * them. A success message sent through mhandler then makes handleMessage open AgreementWebActivity
 * with URL-encoded parameters.
 */
package com.ixdatec.mine.myagreement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.ixdatec.R;
import com.ixdatec.entity.AgreeEntity;
import com.ixdatec.entity.AgreementInfo;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.orc.FileUtil;
import com.ixdatec.mine.orc.OrcBean;
import com.ixdatec.mine.orc.RecognizeService;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CardInfoActivity extends AppCompatActivity implements Handler.Callback {
    @BindView(R.id.iv_backimg)
    ImageView ivBackimg;
    @BindView(R.id.tv_buy_type)
    TextView tvBuyType;
    @BindView(R.id.lin_buy_type)
    LinearLayout linBuyType;
    @BindView(R.id.et_usename)
    EditText etUsename;
    @BindView(R.id.et_idnumber)
    EditText etIdnumber;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.lin_adress)
    LinearLayout linAdress;
    @BindView(R.id.et_brandnum)
    EditText etBrandnum;
    @BindView(R.id.et_platenum)
    EditText etPlatenum;
    @BindView(R.id.et_car_vin)
    EditText etCarVin;
    @BindView(R.id.et_fadong_num)
    EditText etFadongNum;
    @BindView(R.id.lin_gou_price)
    LinearLayout linGouPrice;
    @BindView(R.id.lin_car_info)
    LinearLayout linCarInfo;
    @BindView(R.id.tv_card_price)
    TextView tvCardPrice;
    @BindView(R.id.lin_fen_qi)
    LinearLayout linFenQi;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.lin_view)
    LinearLayout linView;

    /**
     * Set only when the launching Intent carries an "agreeEntity" extra; getInfo and handleMessage
     * both read its contract id from here.
     */
    private AgreeEntity agreeEntity;
    /**
     * Sent both to the contract query and to the signing URL; it takes whatever the Intent extra
     * holds, which may be null.
     */
    private String mould_type = "";

    private String order_id = "";

    /**
     * These five hold the values from the last save validation; onClick fills them just before
     * saveCardInfo posts them.
     */
    private String adress = "";
    private String car_no = "";
    private String car_plate = "";
    private String car_vin = "";
    private String battery_no = "";

    /**
     * Kept from a passing save validation so that handleMessage can put them into the signing URL.
     */
    private String userName = "";
    private String idNum = "";
    /**
     * Built in onCreate with this activity as its callback, so messages sent from the save
     * response reach handleMessage on the main thread.
     */
    private Handler mhandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_info);
        ButterKnife.bind(this);
        // Read before the null check below; if the extra is absent, mould_type becomes null.
        mould_type = getIntent().getStringExtra("mould_type");
        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("agreeEntity") != null) {
                agreeEntity = (AgreeEntity) getIntent().getSerializableExtra("agreeEntity");
                order_id = agreeEntity.getOrder_id();
            }
        }

        // The handler must exist before any save response arrives; getInfo runs after
        // ButterKnife.bind so its response can write into the bound views.
        mhandler = new Handler(this);
        getInfo();
    }

    /**
     * Shows a loading dialog and sends a GET with the stored cookie map as headers; both outcomes
     * hide the dialog before doing anything else.
     */
    private void getInfo() {
        UIHelper.showDialogForLoading(this, "", true);
        // The stored cookie string defaults to "{}" when the preference has never been written.
        Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        // Only mould_type is URL-encoded; the contract id is appended exactly as the entity
        // returns it.
        String url = "https://api.autoservice.example//api/contract/show-contract.json?contract_id=" + agreeEntity.getContract_id()+"&mould_type="+encodeParam(mould_type);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, headers, new VolleyRequest() {

            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                JSONObject jsonObject = null;
                try {
                    Log.d("ss", response);
                    // Parsing with JSONObject first means malformed text throws JSONException and
                    // shows the load-failure toast before Gson is tried.
                    jsonObject = new JSONObject(response);
                    AgreementInfo agreementInfo = GsonUtil.fromJson(response, AgreementInfo.class);
                    if (agreementInfo != null) {
                        // The "" + prefix turns a null getter result into the text "null" instead
                        // of passing null to setText.
                        tvBuyType.setText("" + agreementInfo.getCarInfo());
                        etUsename.setText("" + agreementInfo.getParty_name());
                        etIdnumber.setText("" + agreementInfo.getId_number());
                        tvPhone.setText("" + agreementInfo.getPhone_number());
                        etAddress.setText("" + agreementInfo.getAddress());
                        tvCardPrice.setText("" + agreementInfo.getOrder_amt());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(CardInfoActivity.this, "数据加载失败");
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                ToastUtils.showToast(CardInfoActivity.this, "网络请求失败");
            }
        });
    }

    /**
     * Links the camera result in onActivityResult back to the scan layout's
     * startActivityForResult.
     */
    private static final int REQUEST_CODE_VEHICLE_LICENSE = 120;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled captures are ignored.
        if (requestCode == REQUEST_CODE_VEHICLE_LICENSE && resultCode == RESULT_OK) {
            // The camera was told to write to this same FileUtil save path, so the recognizer
            // reads the photo just taken; its listener hands the raw JSON text to infoPopText.
            RecognizeService.recVehicleLicense(this, FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }
    }

    /**
     * Reads the recognizer's JSON, where each key under words_result maps to an object whose
     * "words" entry holds the text. Only four values reach the form: engine number, plate number,
     * VIN and vehicle type; the rest stay in the local OrcBean. Any parse error, including a
     * listed key without "words", shows a toast and keeps the fields already set. For example,
     * words_result {"号牌号码": {"words": X}} sets etBrandnum to X and leaves the other fields
     * unchanged.
     */
    private void infoPopText(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject != null) {
                    OrcBean orcBean = new OrcBean();
                    if (jsonObject.has("log_id"))
                        jsonObject.getLong("log_id");
                    if (jsonObject.has("words_result_num")) {
                        int words_num = jsonObject.getInt("words_result_num");
                    }
                    if (jsonObject.has("words_result")) {
                        JSONObject jsonObject_word = jsonObject.getJSONObject("words_result");
                        if (jsonObject_word != null) {

                            if (jsonObject_word.has("品牌类型"))
                                orcBean.brandName = jsonObject_word.getJSONObject("品牌类型").getString("words");

                            if (jsonObject_word.has("发证日期"))
                                orcBean.publishDate = jsonObject_word.getJSONObject("发证日期").getString("words");

                            if (jsonObject_word.has("使用性"))
                                orcBean.useType = jsonObject_word.getJSONObject("使用性").getString("words");
                            if (jsonObject_word.has("发动机号码")) {
                                orcBean.engineNum = jsonObject_word.getJSONObject("发动机号码").getString("words");
                                // The engine number goes into etFadongNum, which save later sends
                                // as battery_no.
                                etFadongNum.setText("" + orcBean.engineNum);
                            }

                            if (jsonObject_word.has("号牌号码")) {
                                orcBean.haoPaiNum = jsonObject_word.getJSONObject("号牌号码").getString("words");
                                etBrandnum.setText("" + orcBean.haoPaiNum);
                            }

                            if (jsonObject_word.has("所有人"))
                                orcBean.usePeople = jsonObject_word.getJSONObject("所有人").getString("words");

                            if (jsonObject_word.has("住址"))
                                orcBean.adress = jsonObject_word.getJSONObject("住址").getString("words");

                            if (jsonObject_word.has("注册日期"))
                                orcBean.registDate = jsonObject_word.getJSONObject("注册日期").getString("words");

                            if (jsonObject_word.has("车辆识别代号")) {
                                orcBean.vin = jsonObject_word.getJSONObject("车辆识别代号").getString("words");
                                etCarVin.setText("" + orcBean.vin);
                            }

                            if (jsonObject_word.has("车辆类型")) {
                                orcBean.carType = jsonObject_word.getJSONObject("车辆类型").getString("words");
                                // The vehicle type goes into etPlatenum, which save validates and
                                // sends as car_plate.
                                etPlatenum.setText("" + orcBean.carType);
                            }

                        }
                    }
                    if (orcBean != null) {
                        Log.d("ss", orcBean.vin + "," + orcBean.engineNum);
                    }

                }

            } catch (Exception e) {
                ToastUtils.showToast(this, "识别结果解析失败");
            }
        }
        Log.d("tag", result);
    }

    /**
     * Posts six values as a form map: order_id comes from the AgreeEntity and the rest from the
     * last validation. When success is true, the JSON goes to mhandler as what 0; otherwise the
     * server's msg is shown as a toast. Parse errors are only printed.
     */
    public void saveCardInfo(String url) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("order_id", "" + order_id);
        map.put("address", "" + adress);
        map.put("car_no", "" + car_no);
        map.put("car_plate", "" + car_plate);
        map.put("battery_no", "" + battery_no);
        map.put("car_vin", "" + car_vin);
        VolleyRequestUtil.RequestPost(this, url, "aa", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    Log.d("cardjs", result.toString());
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        // Sending through mhandler queues handleMessage on the looper that created
                        // the handler, the main thread.
                        Message message = new Message();
                        message.what = 0;
                        message.obj = jsonObject;
                        mhandler.sendMessage(message);
                    } else {
                        ToastUtils.showToast(CardInfoActivity.this, "" + jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtils.showToast(CardInfoActivity.this, "网络请求失败");
            }
        });
    }

    @OnClick({R.id.iv_backimg, R.id.btn_save, R.id.lin_saomiao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_backimg:
                finish();
                break;
            // Checks run in this order and stop at the first empty field, so only one toast
            // appears. For example, with both name and address empty, only the name toast shows.
            // Each value is stored in its field before the next check, so a failed attempt can
            // still change the earlier fields.
            case R.id.btn_save:
                userName = etUsename.getText().toString();
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils.showToast(this, "姓名不能为空");
                    return;
                }
                adress = etAddress.getText().toString();
                if (TextUtils.isEmpty(adress)) {
                    ToastUtils.showToast(this, "家庭地址不能为空");
                    return;
                }
                idNum = etIdnumber.getText().toString();
                if (TextUtils.isEmpty(idNum)) {
                    ToastUtils.showToast(this, "身份证号不能为空");
                    return;
                }
                car_no = etBrandnum.getText().toString();
                if (TextUtils.isEmpty(car_no)) {
                    ToastUtils.showToast(this, "车牌号码不能为空");
                    return;
                }
                car_plate = etPlatenum.getText().toString();
                if (TextUtils.isEmpty(car_plate)) {
                    ToastUtils.showToast(this, "车辆型号不能为空");
                    return;
                }

                battery_no = etFadongNum.getText().toString();
                if (TextUtils.isEmpty(battery_no)) {
                    ToastUtils.showToast(this, "发动机号不能为空");
                    return;
                }

                car_vin = etCarVin.getText().toString();
                if (TextUtils.isEmpty(car_vin)) {
                    ToastUtils.showToast(this, "车辆号不能为空");
                    return;
                }
                // Reached only when all seven fields are non-empty.
                saveCardInfo("https://api.autoservice.example//api/contract/save-aqbzk.json");
                break;
            case R.id.lin_saomiao:
                // Asks the camera screen to save the photo to FileUtil's save file, the same path
                // onActivityResult passes to the recognizer.
                Intent intent = new Intent(this, CameraActivity.class);
                intent.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra("contentType",
                        "general");
                startActivityForResult(intent, REQUEST_CODE_VEHICLE_LICENSE);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                Intent in = new Intent(this, AgreementWebActivity.class);
                in.putExtra("title", "电子合同");
                in.putExtra("webUrl", "https://api.autoservice.example//api/contract/toDraw.htm?personName=" + encodeParam(userName) + "&idCardNo=" + encodeParam(idNum) + "&mouldType=" + encodeParam(mould_type) + "&contractNo=" + agreeEntity.getContract_id() + "&mobile_devices=android");
                startActivity(in);
                break;
        }
        return false;
    }

    /**
     * Applies UTF-8 form encoding to a query value; for example "a b" becomes "a+b".
     * String.valueOf turns null into the text "null" before encoding, and if UTF-8 were
     * unsupported the text is returned unencoded.
     */
    private static String encodeParam(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
